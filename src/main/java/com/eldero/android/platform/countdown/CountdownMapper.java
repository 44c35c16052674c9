package com.eldero.android.platform.countdown;

import rx.functions.Func1;

/**
 * Callback method for onTick values of timer OBSERVABLE
 */
final class CountdownMapper implements Func1<Long, Integer> {

    private final int start;

    private CountdownMapper(int start) {
        this.start = start;
    }

    /**
     * is the creator for CountDownMapper class
     */
    public static Func1 of(int start) {
        return new CountdownMapper(start);
    }


    /**
     * The argument is the interval tick index, counted in seconds rather than milliseconds. The
     * result is start minus that index.
     */
    @Override
    public Integer call(final Long elapsedSeconds) {
        return Countdown.subtract(start, elapsedSeconds);
    }
}
