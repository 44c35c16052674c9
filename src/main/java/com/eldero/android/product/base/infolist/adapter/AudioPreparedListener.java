/*
 * Waits for a MediaPlayer to finish preparing, then hands that prepared player and the row
 * position fixed at creation to the adapter's startItemPlayback, so playback starts only after
 * preparation.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.media.MediaPlayer;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final InfoListAdapter host;
    private final int position;

    private AudioPreparedListener(InfoListAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    public static MediaPlayer.OnPreparedListener create(InfoListAdapter adapter, int position) {
        return new AudioPreparedListener(adapter, position);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.host.startItemPlayback(this.position, mp);
    }
}
