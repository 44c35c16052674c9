package com.eldero.android.product.base.infolist.adapter;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    private final InfoListAdapter host;

    private AudioErrorListener(InfoListAdapter adapter) {
        this.host = adapter;
    }

    public static MediaPlayer.OnErrorListener create(InfoListAdapter adapter) {
        return new AudioErrorListener(adapter);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors are routed to onPlayerErrorSilently, and its result decides whether MediaPlayer
        // treats the error as handled.
        return this.host.onPlayerErrorSilently(mp, what, extra);
    }
}
