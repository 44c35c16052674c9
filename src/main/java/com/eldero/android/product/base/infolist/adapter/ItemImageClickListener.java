/*
 * Each row gets its own instance through create, so the URL, position and views are fixed when the
 * listener is built. A recycled row view therefore needs a new listener to carry its new position
 * and URL.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds one row's audio URL, position, image view and title view, so a click reaches the adapter's
 * clickAudio along with the clicked view.
 */
final class ItemImageClickListener implements View.OnClickListener {
    private final InfoListAdapter host;
    private final String audioUrl;
    private final int position;
    /**
     * The image and title views are passed through unchanged, so clickAudio alone decides how to
     * update them.
     */
    private final ImageView imageView;
    private final TextView titleView;

    private ItemImageClickListener(InfoListAdapter adapter, String audioUrl, int position, ImageView pButton,
                                   TextView titleText) {
        this.host = adapter;
        this.audioUrl = audioUrl;
        this.position = position;
        this.imageView = pButton;
        this.titleView = titleText;
    }

    public static View.OnClickListener create(InfoListAdapter adapter, String audioUrl, int position,
                                       ImageView pButton, TextView titleText) {
        return new ItemImageClickListener(adapter, audioUrl, position, pButton, titleText);
    }

    @Override
    public void onClick(View v) {
        host.clickAudio(this.audioUrl, this.position, this.imageView, this.titleView, v);
    }
}
