/*
 * Shows a category's columns as a vertical stack of grade panels built by LightGradePanel, with
 * data coming from a WeatherPresenter. newInstance creates the fragment with a category id and
 * title, and initData reads them back. initListeners asks the presenter to load and refresh that
 * category, and each retry tap does the same again. The presenter answers through showColumns,
 * which rebuilds the stack, or through showEmpty, which shows the no-network layout when the
 * device is offline.
 */
package com.eldero.android.product.base.sichuan.light.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.light.click.LightGradePanel;
import com.eldero.android.product.base.light.mvp.WeatherContract;
import com.eldero.android.product.base.light.mvp.WeatherPresenterImpl;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LightColumnFragment extends BaseFragment<WeatherContract.WeatherPresenter> implements WeatherContract.WeatherView{

	@ViewInject(R.id.rl_wuwangluo) private RelativeLayout noNetworkLayout;
	@ViewInject(R.id.top_biaoti) private TextView titleView;
	@ViewInject(R.id.no_wife) private Button retryButton;
	@ViewInject( R.id.scrollview) private ScrollView scrollView;
	@ViewInject(R.id.add_grad_view) private LinearLayout container;
	private LightGradePanel viewBuilder;
	private String cateId;
	private String title;
	private WeakHandler handler;
	private RxPermissions permissions;

	public static LightColumnFragment newInstance(String cateId, String title){
		LightColumnFragment fragment = new LightColumnFragment();
		Bundle args = new Bundle();
		args.putString("CATE_ID", cateId);
		args.putString("title",title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void showColumns(List<ColumnGroup.Resource> resources) {
		noNetworkLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		container.removeAllViews();
		if (resources != null && resources.size() > 0){
			for (ColumnGroup.Resource resource : resources){
				// Static flag read by the panel: titles are hidden when there is only one
				// resource. Every iteration sets the same value, before each view is built.
				LightGradePanel.hideTitles = resources.size() <= 1;
				// The resource with exactly this name gets the alternate grade view.
				if (resource.getResourceName().equals("查询业务")){
					//查询业务eq字符串判断
					container.addView(viewBuilder.createAltGradeView(resource));
				}else {
					container.addView(viewBuilder.createGradeView(resource));
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sclight_list_fragment;
	}

	@Override
	protected void initData() {
		handler = new WeakHandler(this);
		permissions = new RxPermissions(getActivity());
		Bundle extra = getArguments();
		if (extra != null){
			// A missing id becomes an empty string, while a missing title stays null.
			cateId = extra.getString("CATE_ID", "");
			title = extra.getString("title");
		}
		titleView.setText(title);
		viewBuilder = new LightGradePanel(getActivity());
	}

	@Override
	protected void initListeners() {
		// initExtra is an empty hook, run before the first load.
		initExtra();
		presenter.loadColumns(cateId);
		presenter.refreshColumns(cateId);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.loadColumns(cateId);
				presenter.refreshColumns(cateId);
			}
		});
	}

	public void initExtra(){

	}

	@Override public void initViews() {
		presenter = new WeatherPresenterImpl();
	}

	/**
	 * Holds the fragment only weakly and defines no message handling of its own.
	 */
	private static class WeakHandler extends Handler {

		private WeakReference<LightColumnFragment> fragment;

		private WeakHandler(LightColumnFragment fragment) {
			this.fragment = new WeakReference<LightColumnFragment>(fragment);
		}

	}

	@Override public void showEmpty() {
		// When the network is available, an empty result changes nothing on screen and the
		// previous content stays.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (handler != null){
			// Passing null removes every pending callback and message, so none run after the
			// fragment is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
