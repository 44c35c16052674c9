/*
 * A list adapter for comment rows. It binds each CommentItem's name, relative time, address,
 * praise count, content, client label and avatar into a recycled row, and looks up child views
 * through ViewUtil.findViewCached. A tap on the praise area passes the comment id, row position
 * and current praised state to the OnPariseListener. After the server accepts a praise,
 * praise(position) raises the stored count, marks the item as praised and redraws the list.
 * setComments replaces the backing list and addComments appends to it.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.util.DateUtil;
import com.eldero.android.platform.util.ViewUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.mvp.CommentData.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private OnPariseListener listener;
	/**
	 * setComments keeps the caller's list object itself, so later addComments calls and praise
	 * updates change that same list. getComments returns it live.
	 */
	private List<CommentItem> comments = new ArrayList<CommentItem>();

	public interface OnPariseListener {
		/**
		 * 点赞回调<br>
		 * 
		 * @param id
		 *            要点赞的评论ID
		 * @param position
		 *            点击点赞按钮的位置
		 * @param isPariseed
		 *            是否已经点赞过
		 */
		void onPraise(String id, int position, boolean isPariseed);
	}

	/**
	 * 加载圆形用户头像，读取不到时默认图片为：mine_user_avatar<br>
	 * 
	 * @param imageUrl
	 *            图片URL
	 * @param imageView
	 *            ImageView控件
	 */
	private void loadAvatar(String imageUrl, ImageView imageView) {
		// The avatar is drawn circular and center-cropped, and the default avatar is shown when
		// loading fails.
		ImageOptions options = new ImageOptions.Builder()
		// 圆形
				.setCircular(true)
				// 失败显示的图片的资源ID
				.setFailureDrawableId(R.drawable.mine_user_avatar)
				// 是否裁剪
				.setCrop(true)
				// 设置淡入效果
				.setFadeIn(true)
				// 是否忽略Gif格式
				.setIgnoreGif(false)
				// 图片缩放模式
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				// 构建
				.build();
		// 绑定显示图片的控件、图片的URL
		x.image().bind(imageView, imageUrl, options);
	}

	@SuppressLint("HandlerLeak")
	public CommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever the list is replaced.
		return position;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	/**
	 * 点赞后点赞数加一，刷新列表<br>
	 * 
	 * @param position
	 */
	public void praise(int position) {
		// Applies the praise locally with no reload. An empty or null count becomes 1, and "12"
		// becomes "13". The item is then flagged "true" so the next bind shows the done icon.
		String praiseamount = comments.get(position).getPraiseCount();
		int count = 0;
		if (null != praiseamount && !"".equals(praiseamount)) {
			count = Integer.parseInt(praiseamount);
		}
		count += 1;
		comments.get(position).setPraiseCount(count + "");
		comments.get(position).setPraised("true");
		notifyDataSetChanged();
	}

	public void setOnPariseListener(OnPariseListener listener) {
		this.listener = listener;
	}

	public void setComments(List<CommentItem> comments) {
		// Replaces the list as a whole and redraws, which is used for first loads and refreshes.
		this.comments = comments;
		notifyDataSetChanged();
	}

	public void addComments(List<CommentItem> comments) {
		// Appends the next page to the end, keeping the existing rows and their positions.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// comment的属性
		CommentItem item = comments.get(position);
		final String id = item.getId();
		String pic = item.getAvatarUrl();
		String name = item.getName();
		String time = item.getTime();
		String address = item.getAddress();
		String parisenum = item.getPraiseCount();
		String content = item.getContent();
		String clienttype = item.getClientType();
		// 是否已点赞
		final String praised = item.getPraised();
		// A new row is inflated only when there is no recycled one, so every field below is set on
		// each bind to clear the old row's values.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
		}
		// 控件
		ImageView headimage = ViewUtil.findViewCached(convertView, R.id.comment_item_head);
		ImageView headimagegone = ViewUtil.findViewCached(convertView, R.id.head_gone);
		TextView user = ViewUtil.findViewCached(convertView, R.id.comment_item_name);
		TextView timetext = ViewUtil.findViewCached(convertView, R.id.comment_item_time);
		TextView addresstext = ViewUtil.findViewCached(convertView, R.id.comment_item_address);
		TextView parisenumtext = ViewUtil.findViewCached(convertView, R.id.comment_item_parisenum);
		LinearLayout parisetext = ViewUtil.findViewCached(convertView, R.id.comment_item_parise);
		TextView contenttext = ViewUtil.findViewCached(convertView, R.id.comment_item_content);
		TextView clienttypetext = ViewUtil.findViewCached(convertView, R.id.comment_item_clienttype);
		ImageView pariseImg = ViewUtil.findViewCached(convertView, R.id.comment_item_pariseimg);
		// 赋值
		if (null != name && !"".equals(name)) {
			user.setText(name);
		} else {
			user.setText(R.string.comment_visitor);
		}
		// 评论时间显示为相对时间
		if (null != time && !"".equals(time)) {
			// The stored time is parsed as a long and shown relative to now; an empty time leaves
			// the text blank.
			timetext.setText(DateUtil.formatRelativeTime(Long.parseLong(time)));
		} else {
			timetext.setText("");
		}
		addresstext.setText(address);
		// A count of "0" or null shows nothing, so only nonzero counts appear.
		if (null != parisenum && !"0".equals(parisenum)) {
			parisenumtext.setText(parisenum);
		} else {
			parisenumtext.setText("");
		}
		contenttext.setText(content);
		// Client types 2, 3 and 4 have a label; any other clears the recycled row's.
		if ("2".equals(clienttype)) {
			clienttypetext.setText(R.string.comment_ios_client);
		} else if ("3".equals(clienttype)) {
			clienttypetext.setText(R.string.comment_android_client);
		} else if ("4".equals(clienttype)) {
			clienttypetext.setText(R.string.comment_ipad_client);
		} else {
			clienttypetext.setText("");
		}
		// 已经点赞
		if ("true".equals(praised)) {
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			parisetext.setEnabled(false);
		} else {
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			parisetext.setEnabled(true);
		}
		loadAvatar(pic, headimage);
		// A new listener is set on every bind. It captures this row's id, position and praised
		// state, so a recycled row reports the item it now shows.
		parisetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					if ("true".equals(praised)) {
						listener.onPraise(id, position, true);
					} else {
						listener.onPraise(id, position, false);
					}
				}
			}
		});
		return convertView;
	}

}
