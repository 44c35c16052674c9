/*
 * Shows the comments of one resource and acts as the view side of the comment presenter contract.
 * start passes the title id, resource id and ctype as extras. initListeners reads them and asks
 * the presenter, created in initViews, for the first page. Pull-to-refresh reloads that page,
 * load-more pages by the id of the last comment, praise and submit actions go to the presenter,
 * and its callbacks update the adapter and the list's refresh and load states. A rightward
 * horizontal fling on the list closes the activity.
 */
package com.eldero.android.product.base.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.adapter.CommentAdapter;
import com.eldero.android.product.base.comment.mvp.CommentContract.CommentPresenter;
import com.eldero.android.product.base.comment.mvp.CommentContract.CommentView;
import com.eldero.android.product.base.comment.mvp.CommentData.CommentItem;
import com.eldero.android.product.base.comment.mvp.CommentPresenterImpl;
import com.eldero.android.product.view.WriteDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Comment 信息
 *
 */
public class CommentActivity extends BaseActivity<CommentPresenter> implements GestureDetector.OnGestureListener, View.OnTouchListener, CommentView {

	@ViewInject(R.id.comment_list)
	private SingleLayoutListView commentListView;

	@ViewInject(R.id.comment_progressbar)
	private ProgressBar progressBar;//加载进度
	@ViewInject(R.id.comment_nodata)
	private View noDataView;//无评论时默认显示
	private CommentAdapter adapter;
	private WriteDialog writeDialog;
	private GestureDetector gestureDetector;
	/**
	 * Minimum rightward travel for a closing fling, in the pixel units returned by
	 * DensityUtils.dip2px.
	 */
	private int minFlingDistance;
	/**
	 * Maximum vertical drift allowed for a fling to still count as a horizontal close gesture.
	 */
	private int maxFlingOffset;
	/**
	 * Set from the launch extras; an extra that is absent gives null from getStringExtra,
	 * replacing this "" default.
	 */
	private String titleId = "";
	private String resourceId = "";
	private String ctype ="";

	@Override
	public void initViews() {
		presenter = new CommentPresenterImpl();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_infolist;
	}

	@Override
	protected void initData() {
		titleView.setText(R.string.comment_title);
		commentListView.setCanLoadMore(true);
		commentListView.setAutoLoadMore(true);
		commentListView.setCanRefresh(true);
		// Touches on the list also go to the gesture detector so a fling can close the screen.
		commentListView.setOnTouchListener(this);
		adapter = new CommentAdapter(this);
		commentListView.setAdapter(adapter);

		commentListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshComments();
			}
		});

		commentListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});

		adapter.setOnPariseListener(new CommentAdapter.OnPariseListener() {
			@Override
			public void onPraise(String id, int position,boolean isPariseed) {
				praise(id, position,isPariseed);
			}
		});

		minFlingDistance = DensityUtils.dip2px(this, 40.0F);
		maxFlingOffset = DensityUtils.dip2px(this, 75.0F);
		gestureDetector = new GestureDetector(this, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	protected void initListeners() {
		Intent intent = getIntent();
		if (intent != null) {
			titleId = intent.getStringExtra("TITLE_ID");
			resourceId = intent.getStringExtra("RESOURCE_ID");
			ctype = intent.getStringExtra("CTYPE");
		}
		// This first load ends in showComments or showMessage, which hide the progress bar and end
		// the refresh state.
		presenter.loadComments(titleId, resourceId, ctype);
	}

	public static void start(Activity activity, String titleId, String resourceId, String ctype) {
		Intent intent = new Intent();
		intent.putExtra("TITLE_ID", titleId);
		intent.putExtra("RESOURCE_ID", resourceId);
		intent.putExtra("CTYPE", ctype);
		intent.setClass(activity, CommentActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Comments already praised only show a toast and are never sent again.
	 */
	void praise(String id, int position, boolean praised) {
		if (praised) {
			Toast.makeText(getApplicationContext(), getString(R.string.parise_already), Toast.LENGTH_SHORT).show();
		} else {
			// Only comments not yet praised reach the presenter. The position is passed along so
			// showPraised can update the same row.
			presenter.praiseComment(id, "", 3, position);
		}
	}

	public void writeOnClick(View v) {
		writeDialog = new WriteDialog(CommentActivity.this);
		writeDialog.show();
		// 提交方法
		writeDialog.setOnSubmitListener(new WriteDialog.OnSubmitListener() {
			@Override
			public void onSubmit(String content) {
				submitComment(content);
			}
		});
	}

	/**
	 * Empty text shows the first toast, and whitespace-only text shows the second; otherwise the
	 * trimmed text is sent, so "  hi " goes out as "hi".
	 */
	private void submitComment(String content) {
		if (!"".equals(content)) {
			String doing = content.trim();
			if (!"".equals(doing)) {
				presenter.submitComment(titleId, resourceId, doing, "", ctype);
			} else {
				Toast.makeText(CommentActivity.this, getString(R.string.comment_toast_two), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CommentActivity.this, getString(R.string.comment_toast_one), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pages by cursor: the id of the last loaded comment tells the presenter where to continue.
	 * With no comments there is no cursor, so load-more is ended at once.
	 */
	void loadMore() {
		if (adapter.getComments().size() > 0) {
			String id = adapter.getComments().get(adapter.getCount() - 1).getId();
			presenter.loadMoreComments(titleId, resourceId, id, ctype);
		} else {
			// 结束加载更多
			commentListView.onLoadMoreComplete();
		}
	}

	void refreshComments() {
		presenter.loadComments(titleId, resourceId, ctype);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null) {
			// Closes only on a mostly horizontal drag to the right. With thresholds of 80 and 150
			// px, a fling moving 120 px right and 30 px down closes the screen, while one moving
			// 120 px left does not.
			if (e2.getX() - e1.getX() > minFlingDistance && Math.abs(velocityX) > 5 && Math.abs(e2.getY() - e1.getY()) < maxFlingOffset) {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every callback here returns false, so the detector reports the touch as unhandled and
		// the list keeps its own scrolling and pull gestures.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void showComments(List<CommentItem> comments) {
		adapter.setComments(comments);
		// An empty message is passed so the progress and refresh state end and the empty view is
		// updated, with no toast.
		showMessage("");
	}

	@Override
	public void showPraised(int position) {
		adapter.praise(position);
	}

	@Override
	public void showFailure(String message) {
		// The write dialog is closed on any failure, so the user is not left in it after an error.
		if (writeDialog != null) {
			writeDialog.dismiss();
		}
		Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showSubmitResult(String message, boolean setRefresh) {
		if (writeDialog != null) {
			writeDialog.dismiss();
		}
		Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
		// After a successful submit the first page is reloaded, so the new comment appears.
		if (setRefresh) {
			presenter.loadComments(titleId, resourceId, ctype);
		}
	}

	@Override
	public void showMoreComments(List<CommentItem> comments) {
		// The failed flag is cleared before load-more completes, so the list does not keep showing
		// an earlier failure.
		commentListView.setLoadFailed(false);
		commentListView.onLoadMoreComplete();
		adapter.addComments(comments);
	}

	@Override
	public void showErrorMessage(String msg) {
		commentListView.setLoadFailed(true);
		// 结束加载更多
		commentListView.onLoadMoreComplete();
	}

	/**
	 * 显示提示信息
	 */
	@Override
	public void showMessage(String message) {
		progressBar.setVisibility(View.GONE);// 进度条结束
		commentListView.onRefreshComplete();// 刷新完毕
		if (message != null && !"".equals(message)) {
			Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
		}
		progressBar.setVisibility(View.GONE);// 进度条结束
		// 如果评论list数量大于0，则显示数据，否则显示无数据
		if (adapter.getComments().size() > 0) {
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}
	}

}
