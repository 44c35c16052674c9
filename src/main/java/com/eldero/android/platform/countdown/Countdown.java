/*
 * Builds a stream that counts whole seconds down to zero and delivers each value on the Android
 * main thread. Interval ticks 0, 1, 2… pass through CountdownMapper, which calls subtract to get
 * start minus elapsed.
 */
package com.eldero.android.platform.countdown;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * MODULE NOTES:
 * <p/>
 * Main Count Down functionality
 */
public class Countdown {

    public static Observable<Integer> countdown(int secondsToFinish) {
        if (secondsToFinish < 0) secondsToFinish = 0;

        // take(n + 1) keeps ticks 0..n, so a start of 3 emits 3, 2, 1, 0. A negative start is
        // clamped to 0 first and emits only 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(secondsToFinish + 1)
                .map(CountdownMapper.of(secondsToFinish))  // start - TimeElapsed
                .observeOn(AndroidSchedulers.mainThread());
    }

    static Integer subtract(int startNumber, Long elapsedTime) {
        return startNumber - elapsedTime.intValue();
    }
}
