/*
 * Binds a list of InfoItem records to fifteen row types and runs one shared MediaPlayer for the
 * audio rows. getItemViewType turns each item's listType string, and for two of the types whether
 * it has an image, into a type code. getView then inflates or reuses the matching layout, splits
 * the comma-separated image field, and fills in text, read colour, image sizes and images. An
 * audio tap goes through clickAudio into playAudio, which pauses, resumes or reloads the static
 * player. The prepared callbacks set playState and the item's isAudioPlaying flag, and a
 * TitleRefresher timer task writes the elapsed/total text once a second, so the play fields are
 * shared by these methods, the timer and getView's audio case.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.util.DateUtil;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.data.InfoResult.InfoItem;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Lint's API-level check is suppressed for the whole class, so calls such as View.setBackground in
 * the image callbacks are not flagged against the minimum SDK.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Read once from preferences in the constructor. When true, loadImage and loadImageWithDefault
	 * show only their placeholder backgrounds and start no download. A later change to the
	 * preference is not seen until a new adapter is built.
	 */
	private Boolean saveFlowEnabled;
	/**
	 * Type codes 0 to 14 must stay below getViewTypeCount. ListView keeps one recycle pool per
	 * code and passes getView a convertView only from the pool of the same code, which is what
	 * makes the holder casts in getView hold.
	 */
	private final int onlyTitleType = 0;
	private final int titleTimeType = 1;
	private final int noPicType = 2;
	private final int leftPicType = 3;
	private final int rightPicType = 4;
	private final int threePicType = 5;
	private final int bigPicType = 6;
	private final int leftOneRightTwoType = 7;
	private final int leftTwoRightOneType = 8;
	private final int commentPicType = 9;
	private final int bigVideoType = 10;
	private final int leftVideoType = 11;
	private final int titleTimeIType = 12;
	private final int audioType = 13;
	private final int columnMoreType = 14;

	/**
	 * Used to inflate rows, resolve colours and screen sizes and show toasts. TitleRefresher also
	 * uses it to post work to the UI thread.
	 */
	Activity activity;
	/**
	 * setItems replaces this reference with the caller's own list, so later changes the caller
	 * makes to that list show up here, and addItems appends to whatever list is current. The
	 * isAudioPlaying flags on these items decide how audio rows are drawn.
	 */
	List<InfoItem> items = new ArrayList<InfoItem>();
	/**
	 * Must be set before a column-more row's "more" view is tapped, because notifyResourceClick
	 * calls it directly.
	 */
	private OnResourceClickListener resourceClickListener;
	/**
	 * Timer and task are both null whenever no progress refresh is running. cancelTimers clears
	 * them together and startProgressTimer creates them lazily.
	 */
	private Timer progressTimer;
	private TimerTask progressTimerTask;

	public InfoListAdapter(Activity activity) {
		this.activity = activity;
		// PrefsUtil.get returns an Object; the cast expects the stored value to be a Boolean, with
		// false passed as the default.
		this.saveFlowEnabled = (Boolean) PrefsUtil.get(
				"issetting_saveflowopen", false);
	}

	/**
	 * Receives the resource id of a column-more row when its "more" text is tapped.
	 */
	public interface OnResourceClickListener {
		public void onResourceClick(String resourceId);
	}

	void notifyResourceClick(InfoItem item, View view) {
		resourceClickListener.onResourceClick(item.getResourceId());
	}

	/**
	 * Formats two second counts as mm:ss/mm:ss, padding each part to two digits. Example: begin 75
	 * and end 200 give 01:15/03:20. Minutes are not capped, so 6000 seconds prints as 100:00.
	 */
	String formatTime(int begin, int end) {
		String beginMinutes = String.valueOf(begin / 60);
		if (beginMinutes.length() == 1) {
			beginMinutes = "0" + beginMinutes;
		}
		String beginSeconds = String.valueOf(begin % 60);
		if (beginSeconds.length() == 1) {
			beginSeconds = "0" + beginSeconds;
		}
		String endMinutes = String.valueOf(end / 60);
		if (endMinutes.length() == 1) {
			endMinutes = "0" + endMinutes;
		}
		String endSeconds = String.valueOf(end % 60);
		if (endSeconds.length() == 1) {
			endSeconds = "0" + endSeconds;
		}
		return beginMinutes + ":" + beginSeconds + "/" + endMinutes + ":"
				+ endSeconds;
	}

	/**
	 * Length of the current track in whole seconds, set from getDuration()/1000 when playback
	 * starts; a 185400 ms track gives 185.
	 */
	int duration;
	/**
	 * Static, so one player is shared by every adapter instance. It is null until the first audio
	 * tap, then released and replaced each time a different row is loaded.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Row index last passed to playAudio, -1 before any tap. It is compared with the tapped
	 * position to choose between toggling the same track and loading a new one.
	 */
	private int playingPosition = -1;
	// 0 未播放, 1 播放中, 2 暂停
	private int playState = 0;
	/**
	 * Elapsed seconds of the current track. TitleRefresher updates it, and it is reset to 0 when a
	 * track starts or fails.
	 */
	int playSeconds = 0;

	public void setResourceClickListener(OnResourceClickListener listener) {
		this.resourceClickListener = listener;
	}

	public void setItems(List<InfoItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * After setItems this appends to the caller's own list, so that list must accept addAll.
	 */
	public void addItems(List<InfoItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public List<InfoItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot, not an item; after setItems
		// the same id can refer to a different item.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One more than the highest type code, columnMoreType = 14. A new row type needs a new
		// code and a higher count here.
		return 15;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps listType "1" to "14" onto codes 0 to 13 in order. Types "4" and "5" need an image
		// and fall back to titleTimeType when imageurl is null or empty. Any other non-empty
		// listType also becomes titleTimeType, while a null or empty one marks a column-more
		// header (14). Example: listType "5" with imageurl "" returns 1, not 4.
		InfoItem item = items.get(position);
		String imageurl = item.getImageurl();
		String listType = item.getListType();

		if ("1".equals(listType)) {
			return onlyTitleType;
		} else if ("2".equals(listType)) {
			return titleTimeType;
		} else if ("3".equals(listType)) {
			return noPicType;
		} else if ("4".equals(listType)) {
			if (imageurl != null && !"".equals(imageurl)) {
				return leftPicType;
			} else {
				return titleTimeType;
			}
		} else if ("5".equals(listType)) {
			if (imageurl != null && !"".equals(imageurl)) {
				return rightPicType;
			} else {
				return titleTimeType;
			}
		} else if ("6".equals(listType)) {
			return threePicType;
		} else if ("7".equals(listType)) {
			return bigPicType;
		} else if ("8".equals(listType)) {
			return leftOneRightTwoType;
		} else if ("9".equals(listType)) {
			return leftTwoRightOneType;
		} else if ("10".equals(listType)) {
			return commentPicType;
		} else if ("11".equals(listType)) {
			return bigVideoType;
		} else if ("12".equals(listType)) {
			return leftVideoType;
		} else if ("13".equals(listType)) {
			return titleTimeIType;
		} else if ("14".equals(listType)) {
			return audioType;
		} else {
			if (listType != null && !"".equals(listType))
				return titleTimeType;
			else
				return columnMoreType;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Most cases follow the holder pattern: they inflate the layout and cache its children in
		// the tag only when convertView is null, and otherwise reuse the tag. A reused view still
		// shows its previous row, so each case must set every child it uses, including branches
		// that reset colours or icons.
		int listviewtype = getItemViewType(position);
		final InfoItem item = items.get(position);
		String infotitle = item.getInfotitle();
		String infotitleSubtext = item.getTitleSubtext();
		String time = "";
		try {
			// The time field is parsed as a long and shown in relative form. If parsing or
			// formatting throws, the raw string is shown instead; an empty value leaves time as
			// "".
			if (!StringUtils.isEmpty(item.getTime()))
				time = DateUtil.formatRelativeTime(Long.parseLong(item
						.getTime()));

		} catch (Exception e) {
			e.printStackTrace();
			time = item.getTime();
		}
		String type = item.getInfoType();
		String poitype = item.getPoitype();// 地点类型

		// 图片地址处理
		String imageurl = item.getImageurl();
		String imageurl2 = "";
		String imageurl3 = "";
		String bigImageUrl = "";
		// A comma-separated imageurl is split into up to three urls for the multi-image layouts,
		// and entries past the third are ignored. bigImageUrl is the first url with every
		// "_middle" replaced by "_big". Example: "a_middle.jpg,b.jpg" gives imageurl
		// "a_middle.jpg", imageurl2 "b.jpg" and bigImageUrl "a_big.jpg".
		if (imageurl == null || "".equals(imageurl)) {
			imageurl = "";
		} else {
			if (imageurl.contains(",")) {
				String[] images = imageurl.split(",");
				int len = images.length;
				bigImageUrl = images[0].replaceAll("_middle", "_big");

				// String.split drops trailing empty strings, so "a.jpg," yields one entry and
				// takes this branch.
				if (len == 1) {
					imageurl = images[0];
				} else if (len == 2) {
					imageurl = images[0];
					imageurl2 = images[1];
				} else if (len >= 3) {
					imageurl = images[0];
					imageurl2 = images[1];
					imageurl3 = images[2];
				} else {
					imageurl = "";
				}

			} else {
				// With no comma the whole string is the only url, and imageurl2 and imageurl3 stay
				// "", so the second and third image views get an empty url.
				imageurl = item.getImageurl();
				bigImageUrl = imageurl.replaceAll("_middle", "_big");
			}

		}

		boolean isRead = item.isRead();
		String source = item.getSource();
		int commentcount = item.getCommentcount();
		String url = item.getUrl();
		switch (listviewtype) {
		case onlyTitleType:
			OnlyTitleHolder onlyTitleHolder = null;
			if (convertView == null) {
				onlyTitleHolder = new OnlyTitleHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_onlytitle, parent, false);
				onlyTitleHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				convertView.setTag(onlyTitleHolder);
			} else {
				onlyTitleHolder = (OnlyTitleHolder) convertView.getTag();
			}
			onlyTitleHolder.title.setText(item.getInfotitle());
			// The else branch matters: a recycled row may still carry the read colour of the item
			// it showed before.
			if (isRead) {
				onlyTitleHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				onlyTitleHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}
			break;
		case titleTimeType:
			TitleTimeHolder titleTimeHolder = null;
			if (convertView == null) {
				titleTimeHolder = new TitleTimeHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_titletime, parent, false);
				titleTimeHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				titleTimeHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				titleTimeHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				titleTimeHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(titleTimeHolder);
			} else {
				titleTimeHolder = (TitleTimeHolder) convertView.getTag();
			}

			// setTypeIcon either puts an info-type icon on the time view and blanks its text, or
			// clears the icon and shows the relative time.
			setTypeIcon(type, poitype, time, titleTimeHolder.time);
			titleTimeHolder.title.setText(infotitle);
			titleTimeHolder.source.setText(source);
			if (isRead) {
				titleTimeHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				titleTimeHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}
			break;
		case noPicType:
			NoPicHolder noPicHolder = null;
			if (convertView == null) {
				noPicHolder = new NoPicHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_nopic, parent, false);
				noPicHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				noPicHolder.content = (TextView) convertView
						.findViewById(R.id.infolist_item_content);
				noPicHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				noPicHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(noPicHolder);
			} else {
				noPicHolder = (NoPicHolder) convertView.getTag();
			}
			setTypeIcon(type, poitype, time, noPicHolder.time);
			// Titles longer than 25 characters are cut to the first 25 plus "…"; a 30-character
			// title shows 25 characters and the ellipsis.
			if (infotitle.length() > 25) {
				noPicHolder.title.setText(infotitle.subSequence(0, 25) + "…");
			} else {
				noPicHolder.title.setText(infotitle);
			}
			noPicHolder.content.setText(infotitleSubtext);
			if (isRead) {
				noPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				noPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			break;
		case leftPicType:
			LeftPicHolder leftHolder = null;
			if (convertView == null) {
				leftHolder = new LeftPicHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic, parent, false);
				leftHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				leftHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				leftHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				leftHolder.image = (ImageView) convertView
						.findViewById(R.id.infolist_item_image);
				convertView.setTag(leftHolder);
			} else {
				leftHolder = (LeftPicHolder) convertView.getTag();
			}

			setTypeIcon(type, poitype, time, leftHolder.time);
			leftHolder.title.setText(infotitle);
			leftHolder.source.setText(source);
			if (isRead) {
				leftHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				leftHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			loadImage(leftHolder.image, imageurl);
			break;
		case rightPicType:
			RightPicHolder rightPicHolder = null;
			if (convertView == null) {
				rightPicHolder = new RightPicHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_rightpic, parent, false);
				rightPicHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				rightPicHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				rightPicHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				rightPicHolder.image = (ImageView) convertView
						.findViewById(R.id.infolist_item_image);
				rightPicHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(rightPicHolder);
			} else {
				rightPicHolder = (RightPicHolder) convertView.getTag();
			}

			setTypeIcon(type, poitype, time, rightPicHolder.time);
			rightPicHolder.title.setText(infotitle);
			rightPicHolder.source.setText(source);
			if (isRead) {
				rightPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				rightPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			loadImage(rightPicHolder.image, imageurl);
			break;
		case threePicType:
			ThreePicHolder threePicHolder = null;
			if (convertView == null) {
				threePicHolder = new ThreePicHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_threepic, parent, false);
				threePicHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				threePicHolder.image1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				threePicHolder.image2 = (ImageView) convertView
						.findViewById(R.id.imageView2);
				threePicHolder.image3 = (ImageView) convertView
						.findViewById(R.id.imageView3);
				threePicHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				threePicHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				threePicHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(threePicHolder);
			} else {
				threePicHolder = (ThreePicHolder) convertView.getTag();
			}
			setTypeIcon(type, poitype, time, threePicHolder.time);
			threePicHolder.title.setText(infotitle);
			if (isRead) {
				threePicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				threePicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			threePicHolder.source.setText(source);
			int width = DensityUtils.getScreenWidth(activity);
			// Each of the three images is as wide as its slot, and its height is two thirds of a
			// third of the screen width less 50dp. Example: on a 1080 px screen where 50dp is 150
			// px, (1080 − 150) / 3 = 310, × 2 = 620, / 3 = 206 px. Integer division drops the
			// remainder at each step.
			int height = (width - DensityUtils.dip2px(activity, 50)) / 3 * 2 / 3;
			LinearLayout.LayoutParams imagelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			threePicHolder.image1.setLayoutParams(imagelp);
			threePicHolder.image2.setLayoutParams(imagelp);
			threePicHolder.image3.setLayoutParams(imagelp);
			loadImage(threePicHolder.image1, imageurl);
			// For a single-url item, imageurl2 and imageurl3 are "", so only the first view gets a
			// picture.
			loadImage(threePicHolder.image2, imageurl2);
			loadImage(threePicHolder.image3, imageurl3);

			break;
		case bigPicType:
			BigPicHolder bigPicHolder = null;
			if (convertView == null) {
				bigPicHolder = new BigPicHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigpic, parent, false);
				bigPicHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_first_text);
				bigPicHolder.image = (ImageView) convertView
						.findViewById(R.id.infolist_item_first_img);
				convertView.setTag(bigPicHolder);
			} else {
				bigPicHolder = (BigPicHolder) convertView.getTag();
			}

			bigPicHolder.title.setText(infotitle);
			if (isRead) {
				bigPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				bigPicHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			// The box is the screen width less dip2px(0), and half that tall, so a 1080 px result
			// gives 1080 × 540.
			int screenwidth = DensityUtils.getScreenWidth(activity)
					- DensityUtils.dip2px(activity, 0f);
			LinearLayout.LayoutParams bigimagelp = new LinearLayout.LayoutParams(
					screenwidth, screenwidth / 2);
			bigPicHolder.image.setLayoutParams(bigimagelp);
			// Uses the "_big" url from the split above, with the 2:1 placeholder and FIT_XY
			// scaling.
			loadImageWithDefault(bigPicHolder.image, bigImageUrl);
			break;
		case leftOneRightTwoType:
			LeftOneRightTwoHolder leftOneRightTwoHolder = null;
			if (convertView == null) {
				leftOneRightTwoHolder = new LeftOneRightTwoHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftonerighttwo, parent, false);
				leftOneRightTwoHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				leftOneRightTwoHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				leftOneRightTwoHolder.bigImage = (ImageView) convertView
						.findViewById(R.id.bigimage);
				leftOneRightTwoHolder.smallImage1 = (ImageView) convertView
						.findViewById(R.id.small1);
				leftOneRightTwoHolder.smallImage2 = (ImageView) convertView
						.findViewById(R.id.small2);
				convertView.setTag(leftOneRightTwoHolder);
			} else {
				leftOneRightTwoHolder = (LeftOneRightTwoHolder) convertView
						.getTag();
			}
			leftOneRightTwoHolder.title.setText(infotitle);
			if (isRead) {
				leftOneRightTwoHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				leftOneRightTwoHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			// These rows set the time text directly without setTypeIcon, so they never show an
			// info-type icon.
			leftOneRightTwoHolder.time.setText(time);
			// 计算得到三张图片的大小
			int screenWidth = DensityUtils.getScreenWidth(activity);
			// The big image takes two thirds of the width left after 40dp, at a 3:2 width to
			// height. The two small images take half the big width and share its height less a
			// 10dp gap. Example: on a 1080 px screen where 40dp is 120 px and 10dp is 30 px, big =
			// 640 × 426 and each small = 320 × 198.
			int threeBigImagewidth = (screenWidth - DensityUtils.dip2px(
					activity, 40)) * 2 / 3;
			int threeBigImageheight = threeBigImagewidth * 2 / 3;
			int threeSmallImagewidth = threeBigImagewidth / 2;
			int threeSmallImageheight = (threeBigImageheight - DensityUtils
					.dip2px(activity, 10)) / 2;
			LinearLayout.LayoutParams bigImab = new LinearLayout.LayoutParams(
					threeBigImagewidth, threeBigImageheight);
			LinearLayout.LayoutParams smallImab = new LinearLayout.LayoutParams(
					threeSmallImagewidth, threeSmallImageheight);
			leftOneRightTwoHolder.bigImage.setLayoutParams(bigImab);
			leftOneRightTwoHolder.smallImage1.setLayoutParams(smallImab);
			leftOneRightTwoHolder.smallImage2.setLayoutParams(smallImab);

			loadImage(leftOneRightTwoHolder.bigImage, imageurl);
			loadImage(leftOneRightTwoHolder.smallImage1, imageurl2);
			loadImage(leftOneRightTwoHolder.smallImage2, imageurl3);

			break;
		case leftTwoRightOneType:
			LeftTwoRightOneHolder leftTwoRightOneHolder = null;
			if (convertView == null) {
				leftTwoRightOneHolder = new LeftTwoRightOneHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_lefttworightone, parent, false);
				leftTwoRightOneHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				leftTwoRightOneHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				leftTwoRightOneHolder.smallImage1 = (ImageView) convertView
						.findViewById(R.id.small1);
				leftTwoRightOneHolder.smallImage2 = (ImageView) convertView
						.findViewById(R.id.small2);
				leftTwoRightOneHolder.bigImage = (ImageView) convertView
						.findViewById(R.id.bigimage);
				convertView.setTag(leftTwoRightOneHolder);
			} else {
				leftTwoRightOneHolder = (LeftTwoRightOneHolder) convertView
						.getTag();
			}
			leftTwoRightOneHolder.title.setText(infotitle);
			if (isRead) {
				leftTwoRightOneHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				leftTwoRightOneHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			leftTwoRightOneHolder.time.setText(time);
			// 计算得到三张图片的大小
			int screenWidth1 = DensityUtils.getScreenWidth(activity);
			// Same sizing as the left-one-right-two case. The views are found by the same ids, so
			// only the layout file decides which side the big image is on.
			int threeBigImagewidth1 = (screenWidth1 - DensityUtils.dip2px(
					activity, 40)) * 2 / 3;
			int threeBigImageheight1 = threeBigImagewidth1 * 2 / 3;
			int threeSmallImagewidth1 = threeBigImagewidth1 / 2;
			int threeSmallImageheight1 = (threeBigImageheight1 - DensityUtils
					.dip2px(activity, 10)) / 2;
			LinearLayout.LayoutParams bigImab1 = new LinearLayout.LayoutParams(
					threeBigImagewidth1, threeBigImageheight1);
			LinearLayout.LayoutParams smallImab1 = new LinearLayout.LayoutParams(
					threeSmallImagewidth1, threeSmallImageheight1);
			leftTwoRightOneHolder.bigImage.setLayoutParams(bigImab1);
			leftTwoRightOneHolder.smallImage1.setLayoutParams(smallImab1);
			leftTwoRightOneHolder.smallImage2.setLayoutParams(smallImab1);

			loadImage(leftTwoRightOneHolder.bigImage, imageurl);
			loadImage(leftTwoRightOneHolder.smallImage1, imageurl2);
			loadImage(leftTwoRightOneHolder.smallImage2, imageurl3);

			break;
		case commentPicType:
			CommentHolder commentHolder = null;
			if (convertView == null) {
				commentHolder = new CommentHolder();
				// Reuses the left-picture layout but has its own type code and holder. Its source
				// view shows the comment count instead of the source.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic, parent, false);
				commentHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				commentHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				commentHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				commentHolder.image = (ImageView) convertView
						.findViewById(R.id.infolist_item_image);
				commentHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(commentHolder);
			} else {
				commentHolder = (CommentHolder) convertView.getTag();
			}
			setTypeIcon(type, poitype, time, commentHolder.time);
			commentHolder.title.setText(infotitle);
			if (commentcount > 0) {
				// 12 comments read "12评"; a count of zero or less leaves the view empty so a
				// recycled row shows no old count.
				commentHolder.source.setText(commentcount + "评");
			} else {
				commentHolder.source.setText("");
			}

			if (isRead) {
				commentHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				commentHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}

			loadImage(commentHolder.image, imageurl);
			break;
		case bigVideoType:
			BigVideoHolder bigVideoHolder = null;
			if (convertView == null) {
				bigVideoHolder = new BigVideoHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigvideo, parent, false);

				bigVideoHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_first_text);
				bigVideoHolder.video = (JCVideoPlayerStandard) convertView
						.findViewById(R.id.infolist_item_video);

				convertView.setTag(bigVideoHolder);
			} else {
				bigVideoHolder = (BigVideoHolder) convertView.getTag();
			}
			bigVideoHolder.title.setText(infotitle);
			// Sets a static field of the player class, shared by all its instances, so any of them
			// goes full screen in sensor landscape. It is reassigned on every bind of this row
			// type.
			JCVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			// Called on every bind so a recycled player takes the new row's url; the title
			// argument is empty.
			bigVideoHolder.video.setUp(url, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
			// The start button becomes a 60dp square pinned to the bottom-left corner. The 20
			// margins are raw pixels, not dp.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.setMargins(20, 0, 0, 20);
			bigVideoHolder.video.startButton.setLayoutParams(layoutParams);
			bigVideoHolder.video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail uses the "_big" url and goes through ImageLoader rather than
			// loadImage, so the saveFlowEnabled setting does not apply to it.
			ImageLoader.load(bigImageUrl, bigVideoHolder.video.thumbImageView);

			break;
		case leftVideoType:
			LeftVideoHolder leftVideoHolder = null;
			if (convertView == null) {
				leftVideoHolder = new LeftVideoHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftvideo, parent, false);
				leftVideoHolder.title = (TextView) convertView
						.findViewById(R.id.infolist_item_title);
				leftVideoHolder.time = (TextView) convertView
						.findViewById(R.id.infolist_item_time);
				leftVideoHolder.source = (TextView) convertView
						.findViewById(R.id.infolist_item_source);
				leftVideoHolder.image = (ImageView) convertView
						.findViewById(R.id.infolist_item_image);
				leftVideoHolder.icon = (ImageView) convertView
						.findViewById(R.id.infotype_icon);
				convertView.setTag(leftVideoHolder);
			} else {
				leftVideoHolder = (LeftVideoHolder) convertView.getTag();
			}
			setTypeIcon(type, poitype, time, leftVideoHolder.time);
			leftVideoHolder.title.setText(infotitle);
			leftVideoHolder.source.setText(source);
			if (isRead) {
				leftVideoHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_isread));
			} else {
				leftVideoHolder.title.setTextColor(ContextCompat.getColor(activity,
						R.color.list_title_color));
			}
			loadImage(leftVideoHolder.image, imageurl);
			break;

		case titleTimeIType:
			// This row type ignores convertView and inflates a new row on every call.
			// ViewUtil.findViewCached then looks up children on that new view.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.infolist_item_titletime_i, parent, false);

			TextView title = (TextView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_title);
			TextView itime = (TextView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_time);
			TextView itag = (TextView) ViewUtil
					.findViewCached(convertView, R.id.item_state);
			ImageView iicon = (ImageView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_image);
			title.setText(infotitle);
			itime.setText(time);
			String tagcolor = item.getTagcolor();
			String tagname = item.getTagname();
			loadImage(iicon, imageurl);
			// The tag shows only for a non-empty tagname. In that case tagcolor must be a string
			// Color.parseColor accepts, such as "#FF8800", or the call throws
			// IllegalArgumentException.
			if (tagname != null && !tagname.equals("")) {
				itag.setVisibility(View.VISIBLE);
				itag.setText(tagname);
				itag.setTextColor(Color.parseColor(tagcolor));
			} else {
				itag.setVisibility(View.GONE);
			}

			break;
		case audioType:
			final String audiourl = item.getAudiourl();

			// Audio rows are also inflated fresh on each call. The click lambda captures this
			// row's iv_audio and tv_longtime, which playAudio and startFirstPlayback update
			// directly.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.infolist_item_leftpic_audio, parent, false);
			TextView title2 = (TextView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_title);
			TextView time2 = (TextView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_time);
			ImageView icon2 = (ImageView) ViewUtil.findViewCached(convertView,
					R.id.infolist_item_image);
			RelativeLayout iv_audio_layout = (RelativeLayout) ViewUtil.findViewCached(
					convertView, R.id.rl_iv_audio);
			final ImageView iv_audio = (ImageView) ViewUtil.findViewCached(convertView,
					R.id.iv_audio);
			String audiotime = item.getAudiotime();
			final TextView tv_longtime = (TextView) ViewUtil.findViewCached(convertView,
					R.id.audio_longtime);
			// Starts with the item's audiotime text; for the active row it is overwritten below
			// with progress.
			tv_longtime.setText(audiotime);
			iv_audio_layout.setOnClickListener(v -> clickAudio(audiourl,
					position, iv_audio, tv_longtime, v));
			// Only a row flagged by startItemPlayback or startFirstPlayback shows live state.
			// Those flags are set only after a player is prepared, so mediaPlayer is non-null
			// here. While it plays, the timer is cancelled and restarted so that it writes into
			// this new tv_longtime rather than the view from the previous bind. When paused, the
			// last progress is shown and the timer stays stopped.
			if (item.isAudioPlaying) {
				if (mediaPlayer.isPlaying()) {
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					cancelTimers();
					startProgressTimer(tv_longtime);
				} else {
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					tv_longtime.setText(formatTime(playSeconds, duration));
					cancelTimers();
				}

			} else {
				// Unflagged rows show the audio_state_playing image.
				iv_audio.setImageResource(R.drawable.audio_state_playing);
			}

			title2.setText(infotitle);
			time2.setText(time);
			loadImage(icon2, imageurl);
			break;
		case columnMoreType:
			// The column-more header does reuse convertView. Its click listener is set on every
			// bind so that it captures the current item.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_column_more, parent, false);
			}
			TextView classTitle = (TextView) convertView
					.findViewById(R.id.class_title);
			TextView classMore = (TextView) convertView
					.findViewById(R.id.class_more);
			classTitle.setText(item.getResName());
			// Forwards the item's resource id to resourceClickListener.
			classMore.setOnClickListener(v -> notifyResourceClick(item, v));
			break;
		}
		return convertView;
	}

	public void loadImage(ImageView imageView, String imageUrl) {
		// The general_default_imagebg3_2 placeholder is set as the background first, so the view
		// shows it even when saveFlowEnabled skips the download. Otherwise xUtils binds the url
		// with CENTER_CROP and the same placeholder as its failure drawable.
		imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);
		if (!saveFlowEnabled) {
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setFailureDrawableId(R.drawable.general_default_imagebg3_2)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
			x.image().bind(imageView, imageUrl, imageOptions,
					new Callback.CommonCallback<Drawable>() {
						@Override
						public void onSuccess(Drawable result) {
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
						}

						@Override
						public void onCancelled(
								Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
							// Clearing the background once the load ends keeps the placeholder
							// from staying behind the loaded or failure image.
							imageView.setBackground(null);
						}
					});
		}

	}

	/**
	 * Same flow as loadImage, but with the general_default_imagebg2_1 placeholder and FIT_XY,
	 * which stretches the image to fill the 2:1 box set for big-picture rows.
	 */
	private void loadImageWithDefault(ImageView imageView, String imageUrl) {
		imageView
				.setBackgroundResource(R.drawable.general_default_imagebg2_1);
		if (!saveFlowEnabled) {
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setFailureDrawableId(
							R.drawable.general_default_imagebg2_1)
					.setImageScaleType(ImageView.ScaleType.FIT_XY).build();
			x.image().bind(imageView, imageUrl, imageOptions,
					new Callback.CommonCallback<Drawable>() {
						@Override
						public void onSuccess(Drawable result) {
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
						}

						@Override
						public void onCancelled(
								Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
							imageView.setBackground(null);
						}
					});
		}

	}

	/**
	 * Holders cache the child views of one row type, so findViewById runs only when a row is first
	 * inflated. Each is stored as the row's tag and read back by its case in getView.
	 */
	private class OnlyTitleHolder {
		private TextView title = null;
	}

	private class TitleTimeHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView icon = null;
	}

	private class NoPicHolder {
		private TextView title = null;
		private TextView content = null;
		private TextView time = null;
		private ImageView icon = null;
	}

	private class LeftPicHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	private class RightPicHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	private class ThreePicHolder {
		private TextView title = null;
		private ImageView image1 = null;
		private ImageView image2 = null;
		private ImageView image3 = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView icon = null;
	}

	private class BigPicHolder {
		private TextView title = null;
		private ImageView image = null;
	}

	private class LeftOneRightTwoHolder {
		private TextView title = null;
		private TextView time = null;
		private ImageView bigImage = null;
		private ImageView smallImage1 = null;
		private ImageView smallImage2 = null;
	}

	private class LeftTwoRightOneHolder {
		private TextView title = null;
		private TextView time = null;
		private ImageView smallImage1 = null;
		private ImageView smallImage2 = null;
		private ImageView bigImage = null;
	}

	private class CommentHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	private static class BigVideoHolder {
		private TextView title = null;
		private JCVideoPlayerStandard video = null;
	}

	private static class LeftVideoHolder {
		private TextView title = null;
		private TextView time = null;
		private TextView source = null;
		private ImageView image = null;
		private ImageView icon = null;
	}

	/**
	 * Keyed on infoType. Types "5", "6", "7", "8" and "9" put a left drawable on the time view and
	 * blank its text; for "7", poitype "3" picks the street icon and anything else the map icon.
	 * Any other type clears the drawable and shows the time, which is needed because the view may
	 * come from a row that had an icon.
	 */
	private void setTypeIcon(String type, String poitype, String time,
			TextView timeView) {
		if ("5".equals(type)) {
			timeView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.info_link_icon, 0, 0, 0);
			timeView.setText("");
		} else if ("6".equals(type)) {
			timeView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.info_video_icon, 0, 0, 0);
			timeView.setText("");
		} else if ("7".equals(type)) {
			// 地图微件分点类型和街景类型
			if ("3".equals(poitype)) {
				timeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.info_lbsstreet_icon, 0, 0, 0);
				timeView.setText("");
			} else {
				timeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.info_lbsmap_icon, 0, 0, 0);
				timeView.setText("");
			}
		} else if ("8".equals(type) || "9".equals(type)) {
			timeView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.info_topic_icon, 0, 0, 0);
			timeView.setText("");
		} else {
			timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			timeView.setText(time);
		}
	}

	/**
	 * 播放音频
	 * 
	 * @param url
	 */
	private void playAudio(String url, int playPosition,
			final ImageView iv_audio, final TextView tv_longtime) {
		Uri myUri = Uri.parse(url);
		// First tap ever: create and prepare the player. When it is ready, startFirstPlayback starts
		// it and updates the tapped row's views directly.
		if (mediaPlayer == null) {
			// This first player reports errors through onPlayerError, which shows a toast; players
			// made later use onPlayerErrorSilently. Until onPrepared runs, playState is still 0,
			// so a second tap during preparation takes the reload branch.
			mediaPlayer = new MediaPlayer();

			try {
				mediaPlayer.setDataSource(activity, myUri);
			} catch (IOException e) {
				e.printStackTrace();
				onPlayerError(mediaPlayer, 0, 0);
				return;
			}

			// Preparation runs asynchronously. The tapped row's views are captured now, and
			// startFirstPlayback updates them when the track is ready.
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(mp -> startFirstPlayback(
							tv_longtime, iv_audio, playPosition, mp));
			mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(
					mp, what, extra));
		} else {
			// 如果之前有播放
			// 如果当前播放和之前一样
			if (playPosition == playingPosition && playState != 0) {

				// Toggle on the same row. Playing (1) pauses, shows audio_state_initial and stops
				// the timer. Paused (2) resumes, shows the stop image and restarts the timer on
				// this row's text view. isAudioPlaying stays set either way, so a rebind shows the
				// same state.
				if (playState == 1) {
					mediaPlayer.pause();

					playState = 2;
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					cancelTimers();
				} else {
					mediaPlayer.start();

					playState = 1;
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					startProgressTimer(tv_longtime);
				}

			} else { // 不一样重新加载
				// Another row, or the same row with nothing playing (state 0, e.g. after an error
				// reset the player): stop a running player, release it, then prepare a new one.
				// When it is ready, startItemPlayback flags the new row and refreshes the list, and
				// getView restarts the timer for it.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// The old player is released before its reference is replaced. The timer is
				// cancelled so it no longer writes progress into the old row.
				mediaPlayer.release();
				cancelTimers();
				mediaPlayer = new MediaPlayer();

				try {
					mediaPlayer.setDataSource(activity, myUri);
				} catch (IOException e) {
					e.printStackTrace();
					onPlayerErrorSilently(mediaPlayer, 0, 0);
					return;
				}
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(mp -> startItemPlayback(
								playPosition, mp));
				mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerErrorSilently(
						mp, what, extra));
			}

		}
		// Recorded after either branch once a player is loading, so the next tap on this row takes
		// the toggle branch.
		playingPosition = playPosition;
	}

	/**
	 * With no network it shows a toast and does nothing else; an empty url shows a different
	 * toast; otherwise playAudio handles the tap. The network check runs first, so an offline tap
	 * on a row with no url shows the network message.
	 */
	final void clickAudio(String url, int playPosition,
			final ImageView iv_audio, final TextView tv_longtime,
			View v) {
		// 无网络
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity.getApplicationContext(),
					"当前网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		// 没有音频文件
		if (StringUtils.isEmpty(url)) {
			Toast.makeText(activity.getApplicationContext(),
					"音频文件不存在", Toast.LENGTH_SHORT).show();
		} else {
			playAudio(url, playPosition, iv_audio, tv_longtime);
		}

	}

	/**
	 * Acts only on a running player: it pauses, sets state 2 and stops the timer. isAudioPlaying
	 * stays set, so the row redraws as paused, and a later tap on it resumes through the toggle
	 * branch.
	 */
	public void pauseAudio() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playState = 2;
				cancelTimers();
			}
		}

	}

	/**
	 * Resets the shared player to idle, clears every row's flag and the progress, redraws, and
	 * shows a failure toast. Returning false from an OnErrorListener makes MediaPlayer go on to
	 * call its OnCompletionListener, which this adapter never sets. playingPosition is not
	 * changed, but with playState 0 the next tap on any row takes the reload branch.
	 */
	final boolean onPlayerError(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		playState = 0;
		for (InfoItem item : items) {
			item.isAudioPlaying = false;
		}
		playSeconds = 0;
		notifyDataSetChanged();
		Toast.makeText(activity.getApplicationContext(),
				"音频播放失败", Toast.LENGTH_SHORT).show();

		return false;
	}

	/**
	 * Same reset as onPlayerError, without the toast; it handles errors for every player created
	 * after the first.
	 */
	final boolean onPlayerErrorSilently(MediaPlayer mp, int what, int extra) {
		mediaPlayer.reset();
		playState = 0;
		for (InfoItem item : items) {
			item.isAudioPlaying = false;
		}
		playSeconds = 0;
		notifyDataSetChanged();
		return false;
	}

	/**
	 * Starts a refresh every 1000 ms, with the first run at once, only if no task exists. A second
	 * call while one runs keeps the old task and its old TextView, which is why getView calls
	 * cancelTimers before calling this.
	 */
	public void startProgressTimer(TextView title) {
		if (progressTimer == null) {
			progressTimer = new Timer();
		}

		if (progressTimerTask == null) {
			progressTimerTask = new TitleRefresher(this, title);

			progressTimer.schedule(progressTimerTask, 0, 1000);
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so both references are nulled and the next
	 * startProgressTimer builds new ones.
	 */
	final void cancelTimers() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTimerTask != null) {
			progressTimerTask.cancel();
			progressTimerTask = null;
		}
	}

	/**
	 * Prepared callback for a reloaded track. It starts playback, stores the duration in whole
	 * seconds, moves the isAudioPlaying flag to the new row and redraws. getView then sees a
	 * flagged row with a running player and starts the timer on that row's new view.
	 */
	void startItemPlayback(int playPosition, MediaPlayer mp) {
		mediaPlayer.start();

		duration = mediaPlayer.getDuration() / 1000;
		playState = 1;
		for (InfoItem item : items) {
			item.isAudioPlaying = false;
		}
		// Skips flagging if the list has shrunk below the tapped position since the tap.
		if (playPosition < items.size())
			items.get(playPosition).isAudioPlaying = true;

		playSeconds = 0;
		notifyDataSetChanged();

	}

	/**
	 * Prepared callback for the first player. It updates the captured row views directly instead
	 * of redrawing, then flags the row so later rebinds keep its playing state.
	 */
	void startFirstPlayback(TextView tv_longtime,
			ImageView iv_audio, int playPosition, MediaPlayer mp) {
		mediaPlayer.start();

		duration = mediaPlayer.getDuration() / 1000;
		playState = 1;
		playSeconds = 0;
		startProgressTimer(tv_longtime);
		iv_audio.setImageResource(R.drawable.audio_state_stop);
		if (playPosition < items.size())
			items.get(playPosition).isAudioPlaying = true;
	}
}
