/*
 * Routes MediaPlayer errors to the adapter's onPlayerError and returns its result; returning false
 * makes MediaPlayer go on to call its completion listener.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final InfoListAdapter host;

    private PlayerErrorListener(InfoListAdapter adapter) {
        this.host = adapter;
    }

    public static MediaPlayer.OnErrorListener create(InfoListAdapter adapter) {
        return new PlayerErrorListener(adapter);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return this.host.onPlayerError(mp, what, extra);
    }
}
