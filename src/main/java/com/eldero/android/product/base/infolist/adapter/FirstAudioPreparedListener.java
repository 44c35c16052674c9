/*
 * Carries the prepared event from a MediaPlayer back to the adapter. create captures one row's
 * title view, image view and position, and onPrepared passes them, with the prepared player, to
 * InfoListAdapter.startFirstPlayback.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * MediaPlayer reports only itself when it is prepared, so the row's views and position are
 * captured here and handed to startFirstPlayback.
 */
final class FirstAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final InfoListAdapter host;
    private final TextView titleView;
    private final ImageView imageView;
    private final int position;

    private FirstAudioPreparedListener(InfoListAdapter adapter, TextView titleView, ImageView imageView, int position) {
        this.host = adapter;
        this.titleView = titleView;
        this.imageView = imageView;
        this.position = position;
    }

    /**
     * Returns the interface type, and with the constructor private this is how other classes get
     * an instance.
     */
    public static MediaPlayer.OnPreparedListener create(InfoListAdapter adapter, TextView titleView,
                                                 ImageView imageView, int position) {
        return new FirstAudioPreparedListener(adapter, titleView, imageView, position);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.host.startFirstPlayback(this.titleView, this.imageView, this.position, mp);
    }
}
