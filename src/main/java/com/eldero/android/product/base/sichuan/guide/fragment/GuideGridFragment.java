/*
 * One pager page that lists the sub-columns of the column passed in its arguments as a grid. Each
 * cell shows an image, a name, an optional rating, a button that adds or removes the column from a
 * selected set, and a tap area that opens the column. The columns returned by
 * ColumnDao.findSubColumns("9999") serve as that selected set. The set is read into
 * selectedColumns when arguments load, on each resume and before each toggle, and the toggle keeps
 * it between 4 and 8 entries. columns and selectedColumns are fragment fields that the inner
 * GridAdapter reads directly. onCreateView inflates the root view, onActivityCreated reads the
 * arguments and binds the adapter, and onResume redraws the grid.
 */
package com.eldero.android.product.base.sichuan.guide.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.InjectableFragment;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.ScreenUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.view.RoundCornerImageView;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.InfoListActivity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.sichuan.column.ColumnDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GuideGridFragment extends InjectableFragment {
    private GridView gridView;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private View rootView;
    private ColumnGroup.Resource column;
    private ColumnDao dataManager;
    private boolean initialized = false;
    private int position = 0;
    private GridAdapter adapter;
    private List<ColumnGroup.Resource> columns = new ArrayList<>();
    private List<ColumnGroup.Resource> selectedColumns = new ArrayList<>();

    /**
     * These are static and are recomputed inside every getView call, with the same formula
     * GuideRecyclerAdapter uses.
     */
    public static int itemWidth, itemHeight;

    private void loadArguments() {
        Bundle bundle = getArguments();
        // The keys match what GuidePagerAdapter.getItem writes. column must be present, because
        // its resource id is used right away.
        position = bundle.getInt("position", 0);
        column = bundle.getParcelable("colum");
        dataManager = new ColumnDao();
        columns = dataManager.findSubColumns(column.getResourceId());
        selectedColumns = dataManager.findSubColumns("9999");
    }

    private void initViews() {
        // rootView is set in onCreateView, which runs before onActivityCreated, so these lookups
        // find the inflated layout.
        gridView = (GridView) rootView.findViewById(R.id.them_grad_view);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pro_bar);
        setupAdapter();
    }


    private void initData() {

    }

    private void setupAdapter() {
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sc_check_guidde_gradview, container, false);
        return rootView;
    }

    public void loadImage(final ImageView rimg, String u) {
        rimg.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions options = new ImageOptions.Builder().setFailureDrawableId(R.drawable.quesheng_yuan).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        x.image().bind(rimg, u, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @TargetApi(16)
            @Override
            public void onFinished() {
                rimg.setBackground(null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        // The selected set is re-read on every resume, so selections changed while this page was
        // hidden are shown again. Passing the same columns list into updateColumns only forces a
        // redraw. Both dataManager and adapter exist at this point because onActivityCreated runs
        // before onResume.
        selectedColumns = dataManager.findSubColumns("9999");
        adapter.updateColumns(columns);
        super.onResume();
    }

    class GridAdapter extends BaseAdapter {

        /**
         * This replaces the enclosing fragment's columns field, which getCount, getItem and
         * getView all read.
         */
        public void updateColumns(List<ColumnGroup.Resource> newColumns) {
            columns = newColumns;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int arg0) {
            return columns.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            // A new row is inflated on every call and the supplied view is not reused. Each cell
            // therefore gets a fresh holder, fresh listeners and default widget states.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.thems_item, null);
            final ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.clickArea = (RelativeLayout) view.findViewById(R.id.dianji);
            viewHolder.title = (TextView) view.findViewById(R.id.title_txt);
            viewHolder.icon = (RoundCornerImageView) view.findViewById(R.id.icon_img);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            // The image is (screen width minus 70dp) / 2 wide and half as tall; for example, 435
            // by 217 pixels when the screen is 1080px and 70dp is 210px.
            itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dip2px(getActivity(), 70.0F)) / 2;
            itemHeight = itemWidth / 2;
            viewHolder.icon.getLayoutParams().width = itemWidth;
            viewHolder.icon.getLayoutParams().height = itemHeight;
            viewHolder.addButton = (ImageView) view.findViewById(R.id.dingyue);
            viewHolder.statusText = (TextView) view.findViewById(R.id.zhuangtai);
            view.setTag(viewHolder);

            // The hidden statusText holds the cell's state: "0" means not in the selected set and
            // "1" means in it. This handler reads that text to decide whether to add or remove.
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected set is re-read on each click, so the size checks below count
                    // any change made in another cell.
                    selectedColumns = dataManager.findSubColumns("9999");
                    if (((String) viewHolder.statusText.getText()).equals("0")) {
                        // Adding is allowed only below 8. For example, with 7 selected the add
                        // succeeds and the count becomes 8; at 8 the toast appears instead. The
                        // else-if condition is exactly the remaining case.
                        if (selectedColumns.size() < 8) {
                            // "0" is the code passed when adding and "1" when removing. The icon
                            // and status change only when the DAO reports success.
                            boolean isCollect = dataManager.updateColumnSelection(columns.get(position), "0");
                            if (isCollect) {
                                selectedColumns = dataManager.findSubColumns("9999");
                                viewHolder.addButton.setImageDrawable(getResources().getDrawable(R.drawable.sc_duerror));//删除图标
                                viewHolder.statusText.setText("1");
                            }
                        } else if (selectedColumns.size() > 7) {
                            Toast.makeText(getActivity(), "首页最多添加8个应用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Removal needs more than 4 entries, so the set never drops below 4. For
                        // example, 5 becomes 4, while with 4 only the toast shows.
                        if (selectedColumns.size() > 4) {
                            boolean isDel = dataManager.updateColumnSelection(columns.get(position), "1");
                            if (isDel) {
                                viewHolder.addButton.setImageDrawable(getResources().getDrawable(R.drawable.sc_dysuccess));//加号图标
                                viewHolder.statusText.setText("0");
                            }

                        } else {
                            Toast.makeText(getActivity(), "首页至少添加4个应用", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            });


            // Opening the column depends on its light-app type. An empty type opens
            // InfoListActivity with the column's other id, type "302" and its name as the title.
            // Type "1" opens a web view at its light-app URL, using the untitled variant when
            // isshowtopview is "1". Type "2" opens WrapFragmentActivity with type 88. Any other
            // type opens a titled web view at its interaction URL.
            viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(columns.get(position).getLightapptype())) {
                        intent.setClass(getActivity(), InfoListActivity.class);
                        intent.putExtra("ColId", columns.get(position).getOthercolid());
                        intent.putExtra("type", "302");
                        intent.putExtra("title", columns.get(position).getResourceName());
                        startActivity(intent);
                    } else if (columns.get(position).getLightapptype().equals("1")) {
                        //出webview
                        if (columns.get(position).getIsshowtopview().equals("1")) {
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        } else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", columns.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", columns.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else if (columns.get(position).getLightapptype().equals("2")) {
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", columns.get(position).getResourceName());
                        getActivity().startActivity(intent);


                    } else {//出互动页面
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", columns.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", columns.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            });

            ColumnGroup.Resource item = columns.get(position);

            // The cell starts as not selected, and the loop then marks it selected when any entry
            // in the set has the same resource name. Matching is by name, so two columns that
            // share a name are both shown as selected.
            viewHolder.statusText.setText("0");
            for (int j = 0; j < selectedColumns.size(); j++) {
                if (selectedColumns.get(j).getResourceName().equals(item.getResourceName())) {
                    viewHolder.addButton.setImageDrawable(getResources().getDrawable(R.drawable.sc_duerror));
                    viewHolder.statusText.setText("1");

                }
            }

            viewHolder.title.setText(item.getResourceName());

            // No else branch is needed, because the row was freshly inflated and cannot hold an
            // old image.
            if (!TextUtils.isEmpty(item.getCateimgUrl())) {
                loadImage(viewHolder.icon, item.getCateimgUrl());
            }
            // An empty rating hides the bar. Any other value must parse as a float, or
            // NumberFormatException is thrown.
            if (!item.getPingfen().equals("")) {
                float pingFen = Float.parseFloat(item.getPingfen());
                viewHolder.ratingBar.setRating(pingFen);
            } else {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }
            return view;
        }

        private class ItemViewHolder {
            private TextView title, statusText;
            private RoundCornerImageView icon;
            private ImageView addButton;
            private RelativeLayout clickArea;
            private RatingBar ratingBar;
        }
    }


}
