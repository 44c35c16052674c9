/*
 * Posts and updates one download notification under a fixed id, so each notifyProgress replaces
 * the previous notification instead of adding another. The builder is kept and reused, so complete
 * keeps the title and content intent from the last progress call. setOnlyAlertOnce keeps updates
 * after the first silent.
 */
package com.eldero.android.product.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * A notification that shows the progress of a download and then its end.
 */
public class ProgressNotifier {
    private static final int ID = 1001;
    private static final String CHANNEL = "download";
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public ProgressNotifier(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26; creating one that already exists does not add a
            // second.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download).setOnlyAlertOnce(true);
    }

    public void notifyProgress(String ticker, String title, int percent, PendingIntent intent) {
        builder.setTicker(ticker).setContentTitle(title).setContentText(percent + "%")
                .setProgress(100, percent, false).setContentIntent(intent);
        manager.notify(ID, builder.build());
    }

    public void complete() {
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("100%")
                .setProgress(0, 0, false);
        manager.notify(ID, builder.build());
    }
}
