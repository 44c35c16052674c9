/*
 * Builds one grid section of light-app entries for a parent resource and routes taps on its items.
 * LifeAddGradView inflates the section layout, gathers the children of the given resource from
 * ColumnRepository, and binds them to a LightAppAdapter. The item click listener debounces taps,
 * then opens a native info page, a web view or a fragment host depending on the item's
 * lightapptype. The static ISONECLASSIFYCOLUMN flag, read when a section is built, decides whether
 * its title shows.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.LightAppAdapter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    /**
     * Static, so one setting applies to every AddView; when true, sections are built without their
     * title.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;
    private Activity activity;
    public AddView(Activity context) {
        activity = context;
    }

    /**
     * Shared by every grid this instance builds, so a tap in one section also debounces taps in
     * another.
     */
    long lastClickTime = 0;
    /**
     * Overwritten by each LifeAddGradView call; the click handler reads its own per-call
     * moreEntities list, so earlier grids keep their items.
     */
    private List<ColumnGroup.Resource> columnEntityList = new ArrayList<>();
    //生活
    public View LifeAddGradView(ColumnGroup.Resource resource) {

        View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        TextView tv = (TextView) convertView.findViewById(R.id.class_title);
        String myid = resource.getResourceId();
        tv.setText(resource.getResourceName());
        if (ISONECLASSIFYCOLUMN) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        ArrayList<ColumnGroup.Resource> moreEntities = new ArrayList<>();
        ColumnRepository columnModel = new ColumnRepository();
        // The findChildren result is filtered again, so only entries whose parid equals this
        // resource's id reach the grid.
        columnEntityList = columnModel.findChildren(myid);
        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }
        BaseConfig.CanCliclk = true;
        MyGridView gn_gridview = (MyGridView) convertView.findViewById(R.id.apply_grid_view);
        LightAppAdapter gridAdapter = new LightAppAdapter(moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);
        gn_gridview.setOnItemClickListener((parent, view, position, id) -> {
            // A tap within 500 ms of the previous one is dropped, and each dropped tap restarts
            // the window. Taps at 1000, 1300, 1700 and 2300 ms open an item only at 1000 and 2300,
            // because 1300 and 1700 each fall within 500 ms of the tap before them.
            if (lastClickTime > 0) {
                long clickTime = SystemClock.uptimeMillis();
                if (clickTime - lastClickTime <= 500) {
                    lastClickTime = clickTime;
                    return;
                }
            }
            lastClickTime = SystemClock.uptimeMillis();
            Intent intent = new Intent();
            // An empty or null type means a native item: an InfoItem with fixed fields, whose
            // infoId is the item's spec, is handed to InfoClickRouter.
            if (TextUtils.isEmpty(moreEntities.get(position).getLightapptype())) {
                //原生
                InfoResult.InfoItem infoEntity = new InfoResult.InfoItem();
                infoEntity.setResName(moreEntities.get(position).getResourceName());
                infoEntity.setResourceId(moreEntities.get(position).getResourceId());
                infoEntity.setInfoType("1");
                infoEntity.setListType("1");
                infoEntity.setIscomment(1);
                infoEntity.setPoitype("0");
                infoEntity.setInfotitle(moreEntities.get(position).getResourceName());
                infoEntity.setInfoId(moreEntities.get(position).getSpec());
                InfoClickRouter.route(activity,infoEntity,"");
            } else {
                //type
                //1 H5
                if (moreEntities.get(position).getLightapptype().equals("1")) {
                    // One type-1 item, matched by its exact display name, takes the native route
                    // instead of a web view.
                    if (moreEntities.get(position).getResourceName().equals("微信")) {
                        InfoResult.InfoItem infoEntity = new InfoResult.InfoItem();
                        infoEntity.setResName(moreEntities.get(position).getResourceName());
                        infoEntity.setResourceId(moreEntities.get(position).getResourceId());
                        infoEntity.setInfoType("1");
                        infoEntity.setListType("1");
                        infoEntity.setIscomment(1);
                        infoEntity.setPoitype("0");
                        infoEntity.setInfotitle(moreEntities.get(position).getResourceName());
                        infoEntity.setInfoId(moreEntities.get(position).getSpec());
                        InfoClickRouter.route(activity,infoEntity,"");
                    } else {
                        // An isshowtopview of 1 selects NoTitleWebviewCheckForData and any other
                        // value selects TitleWebview. Both receive lightappurl as webviewurl and
                        // the item name as cordovawebviewtitle.
                        if (moreEntities.get(position).getIsshowtopview().equals("1")) {
                            intent.setClass(activity, NoTitleWebviewCheckForData.class);
                        } else {
                            intent.setClass(activity, TitleWebview.class);
                        }
                        intent.putExtra("webviewurl", moreEntities.get(position).getLightappurl());
                        intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
                        activity.startActivity(intent);
                    }
                } else if (moreEntities.get(position).getLightapptype().equals("2")) {
                    // Type 2 opens WrapFragmentActivity with the fixed type extra 88 and the item
                    // name as lightname.
                    intent.setClass(activity, WrapFragmentActivity.class);
                    intent.putExtra("type", 88);
                    intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                } else {
                    // Any other type opens TitleWebview on the item's hudongUrl rather than its
                    // lightappurl.
                    intent.setClass(activity, TitleWebview.class);
                    intent.putExtra("webviewurl", moreEntities.get(position).getHudongUrl());
                    intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
