/*
 * Binds images from URLs or local paths to ImageViews through xUtils.
 */
package com.eldero.android.platform.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads images from URLs and local paths into ImageViews through xUtils' image manager.
 */
public class ImageLoader {
    /**
     * Built by init; loadImage passes it on, so init has to run first for center-crop scaling.
     */
    private static ImageOptions options;

    public static void init() {
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    /**
     * The callback receives the drawable, or the failure, of this one load.
     */
    public static void load(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, callback);
    }

    public static void load(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public static void display(String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void loadImage(String path, ImageView imageView) {
        // Unlike load, this applies the shared center-crop options.
        x.image().bind(imageView, path, options);
    }
}
