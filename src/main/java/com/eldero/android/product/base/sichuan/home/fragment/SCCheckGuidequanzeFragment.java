/*
 * Shows the child columns of a parent column as a grid, and marks each cell by whether that column
 * is among the entries SCColumnModel returns for "9999". The user can toggle that membership or
 * open the column. onActivityCreated reads the arguments and loads both lists, then builds
 * CheckAdapter, which reads classifyList and shoucangList straight from the fragment. onResume
 * reloads shoucangList and redraws, so marks follow changes made elsewhere. Every toggle checks
 * size limits against a fresh query, and tapping a cell routes by the column's light-app type to a
 * column list, a web view or a native screen.
 */
package com.eldero.android.product.base.sichuan.home.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.InjectableFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.sichuan.home.mvp.SCColumnModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SCCheckGuidequanzeFragment extends InjectableFragment {

    /**
     * Kept from onCreateView; findViewById looks up its children, so it must run after the view
     * has been inflated.
     */
    private View root;
    private GridView them_grad_view;
    private LinearLayout loading;
    private Button btn_reload;
    private LinearLayout ll_net_bad;
    private LinearLayout ll_message_bad;
    private ProgressBar pro_bar;
    private Handler handler;
    private CheckAdapter adapter;
    private boolean isrequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        root =inflater.inflate(R.layout.sc_check_guidde_gradview, container, false);
        return root;
    }

    @Override
    public void onResume() {
        // Re-queries the selected set so marks reflect toggles made on other screens, then hands
        // classifyList back so notifyDataSetChanged rebuilds every cell; this runs after
        // onActivityCreated, so adapter is already built.
        shoucangList = scColumnModel.queryAllcol("9999");
        adapter.change(classifyList);
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: prepareParams fills classifyList before showView builds the adapter whose
        // getCount and getView read it.
        prepareParams();
        findViewById();
        initData();
    }

    private SCColumnModel scColumnModel;
    private ColumnGroup.Resource parentColumn;
    private int index = 0;
    private String cateId;

    /**
     * Shared with CheckAdapter, which reads these fields directly rather than holding its own
     * copy; change replaces classifyList.
     */
    private List<ColumnGroup.Resource> classifyList = new ArrayList<>();
    /**
     * getView compares each cell against these entries by resource name to pick its mark; reloaded
     * on resume and at the start of every toggle.
     */
    private List<ColumnGroup.Resource> shoucangList = new ArrayList<>();

    private void prepareParams() {
        // Arguments must carry a parcelable under "colum", because its resource id selects the
        // grid's columns; "position" falls back to 0 when absent.
        index = getArguments().getInt("position",0);
        parentColumn = getArguments().getParcelable("colum");
        scColumnModel = new SCColumnModel();
        classifyList = scColumnModel.queryAllcol(parentColumn.getResourceId());
        shoucangList = scColumnModel.queryAllcol("9999");
    }


    private void findViewById() {
        them_grad_view = (GridView) root.findViewById(R.id.them_grad_view);
        loading = (LinearLayout) root.findViewById(R.id.loading);
        pro_bar = (ProgressBar) root.findViewById(R.id.pro_bar);
        showView();
    }

    private void initData() {

    }

    private void showView() {
        adapter = new CheckAdapter();
        them_grad_view.setAdapter(adapter);
        // Grid-level clicks do nothing; opening and toggling are handled by listeners that getView
        // sets on each cell's own views.
        them_grad_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 图片加载 放图片的位置
     *
     * @param image1
     * @param url
     */
    public void loadImage3_2(final ImageView image1, String url) {
        // The placeholder background shows while the image loads; onFinished clears it whatever
        // the outcome, so it does not stay behind the loaded or failure drawable.
        image1.setBackgroundResource(R.drawable.quesheng_yuan);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.quesheng_yuan)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(image1, url, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Runs after success, error or cancel alike; setBackground needs API 16, hence the
            // annotation.
            @TargetApi(16)
            @Override
            public void onFinished() {
                image1.setBackground(null);
            }
        });
    }

    /**
     * Each row is one entry of the fragment's classifyList; getView also reads and reloads
     * shoucangList through the fragment.
     */
    class CheckAdapter extends BaseAdapter {

        /**
         * Swaps the backing list and redraws; onResume passes the current classifyList just to
         * refresh the marks.
         */
        public void change(List<ColumnGroup.Resource> list) {
            classifyList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is never reused, so no mark
            // or listener carries over from another position.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.thems_item, null);
            final ViewHolderPic viewHolderPic = new ViewHolderPic();
            viewHolderPic.dianji = (RelativeLayout) convertView.findViewById(R.id.dianji);
            viewHolderPic.title = (TextView) convertView.findViewById(R.id.title_txt);
            viewHolderPic.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
            viewHolderPic.dingyue_img = (ImageView) convertView.findViewById(R.id.dingyue);
            viewHolderPic.text = (TextView) convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(viewHolderPic);
            viewHolderPic.dingyue_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hidden text view holds the cell's state, "1" when the column is selected
                    // and "0" otherwise; shoucangList is re-queried first so the limits count the
                    // stored set, not the one loaded when the cell was drawn.
                    shoucangList = scColumnModel.queryAllcol("9999");
                    if (((String) viewHolderPic.text.getText()).equals("0")) {//添加订阅
                        // Adding needs fewer than 8 selected: with 7 the add goes ahead to 8, with
                        // 8 the else-if shows a toast instead; the two conditions together cover
                        // every size.
                        if (shoucangList.size() < 8) {
                            // Passing "0" asks the model to add this column; the image and state
                            // change only if the model reports success, after which the selected
                            // set is reloaded.
                            boolean updated = scColumnModel.updateColumnSelection(classifyList.get(position), "0");
                            if (updated) {
                                //订阅成功
                                shoucangList = scColumnModel.queryAllcol("9999");
                                viewHolderPic.dingyue_img.setImageDrawable(getResources().getDrawable(R.drawable.sc_duerror));
                                viewHolderPic.text.setText("1");
                            }
                        } else if (shoucangList.size() > 7) {
                            Toast.makeText(getActivity(), "首页最多添加8个应用", Toast.LENGTH_SHORT).show();
                        }
                    } else {  // 取消订阅
                        // Removal needs more than 4 selected: with 5 it goes ahead, with 4 or
                        // fewer a toast is shown and nothing changes.
                        if (shoucangList.size() > 4) {
                            // Passing "1" asks the model to remove the column; shoucangList is not
                            // reloaded here, but the next click reloads it before checking limits.
                            boolean updated = scColumnModel.updateColumnSelection(classifyList.get(position), "1");
                            if (updated) {
                                //取消成功
                                viewHolderPic.dingyue_img.setImageDrawable(getResources().getDrawable(R.drawable.sc_dysuccess));
                                viewHolderPic.text.setText("0");
                            }
                        } else {
                            Toast.makeText(getActivity(), "首页至少添加3个应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Routes by light-app type: empty opens a column list, "1" an external URL, "2" a
            // native screen, and any other value the entry's hudong URL in a titled web view.
            viewHolderPic.dianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if( TextUtils.isEmpty(classifyList.get(position).getLightapptype())){      //轻应用类型为空，说明是普通栏目
                        List<ColumnGroup.Resource> titles =new ArrayList<>();
                        titles.add(classifyList.get(position));
                        // Passes a one-element list holding only this column, titled with its
                        // name.
                        WrapFragmentActivity.startWithZtListTitled(getActivity(),titles,classifyList.get(position).getResourceName());
                    }else if(classifyList.get(position).getLightapptype().equals("1")){//轻应用外链
                        // An isshowtopview of "1" picks the web view without a title bar; any
                        // other value gets the titled one.
                        if (classifyList.get(position).getIsshowtopview().equals("1")) {   //等于1时打开无标题栏页面
                            intent.setClass(getActivity(), NoTitleWebviewCheckForData.class);
                        } else {
                            intent.setClass(getActivity(), TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", classifyList.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", classifyList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    } else if(classifyList.get(position).getLightapptype().equals("2")){ //如果等于2 是原生轻应用的活动的方式
                        intent.setClass(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("type", 88);
                        intent.putExtra("lightname", classifyList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }else{//如果不等于1也不等于2 轻应用内链
                        intent.setClass(getActivity(), TitleWebview.class);
                        intent.putExtra("webviewurl", classifyList.get(position).getHudongUrl());
                        intent.putExtra("cordovawebviewtitle", classifyList.get(position).getResourceName());
                        getActivity().startActivity(intent);
                    }
                }
            });
            final ColumnGroup.Resource entity = classifyList.get(position);
            // State starts at "0" and flips to "1" when any selected entry has the same resource
            // name; matching is by name, so two columns sharing a name both show as selected.
            viewHolderPic.text.setText("0");
            for (int i = 0; i < shoucangList.size(); i++) {
                if (shoucangList.get(i).getResourceName().equals(entity.getResourceName())) {
                    viewHolderPic.dingyue_img.setImageDrawable(getResources().getDrawable(R.drawable.sc_duerror));
                    viewHolderPic.text.setText("1");
                }
            }
            viewHolderPic.title.setText(entity.getResourceName());
            // Cells without an image URL keep the icon the layout gives them; no placeholder is
            // applied.
            if(!TextUtils.isEmpty(entity.getCateimgUrl())){
                loadImage3_2(viewHolderPic.icon_img, entity.getCateimgUrl());
            }
            return convertView;
        }

        /**
         * Holds one cell's views so its click listeners can update that cell's image and state
         * text.
         */
        private class ViewHolderPic {
            private RelativeLayout dianji;
            private ImageView icon_img;
            private TextView title;
            private ImageView dingyue_img;
            private TextView text;
        }
    }
}
