/*
 * Timer task that once a second posts to the UI thread to write the elapsed/total text into one
 * audio row's time view.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.widget.TextView;

import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import java.util.TimerTask;

class TitleRefresher extends TimerTask {
	final InfoListAdapter host;
	final TextView timeView;

	TitleRefresher(InfoListAdapter host, TextView timeView) {
		this.host = host;
		this.timeView = timeView;
	}

	final void refresh(TextView tv_longtime) {
		if (InfoListAdapter.mediaPlayer != null) {
			host.playSeconds = InfoListAdapter.mediaPlayer.getCurrentPosition() / 1000;
		}
		String text = host.formatTime(host.playSeconds, host.duration);
		// Past the duration, such as 181 s of 180, it clears all flags, stops timers and redraws.
		if (host.playSeconds <= host.duration) {
			tv_longtime.setText(text);
		} else {
			for (InfoItem item : host.items) {
				item.isAudioPlaying = false;
			}
			host.cancelTimers();
			host.playSeconds = 0;
			host.notifyDataSetChanged();
		}

	}

	@Override
	public void run() {
		host.activity.runOnUiThread(() -> refresh(timeView));
	}
}
