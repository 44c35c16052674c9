/*
 * Opens the screen for a tapped list item, chosen by its info type. "4" opens the photo browser,
 * "6" a video article, "8" and "9" the topic wrapper activity, "7" a map or street view, "5" a
 * titled web view, and any other value the article screen. The from string is passed on to each
 * target.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

/**
 * 列表页，信息点击路由
 */

public class InfoClickRouter {

    public static void route(Context context, InfoResult.InfoItem entity, String from) {
        String infoType = entity.getInfoType();

        // infoType must be non-null, since Java's string switch throws on null.
        switch (infoType) {
            case "4":
                PhotoBrowseActivity.start(context, entity, from);
                break;
            case "6":
                ArticleActivity.startVideo(context, entity, infoType, entity.getUrl(), entity.getImageurl(), from);
                break;
            case "8":
                // Types "8" and "9" open WrapFragmentActivity with TYPE 2 and 1, which bindZt maps
                // to an article list and a column tree.
                WrapFragmentActivity.startZt(context, entity.getZtid(),entity.getZname(), 2, from);
                break;
            case "9":
                WrapFragmentActivity.startZt(context, entity.getZtid(),entity.getZname(), 1, from);
                break;
            case "7":
                String poitype = entity.getPoitype();
                String poiLocation = entity.getPoiLocation();
                // poitype "3" opens street view with both parts parsed as doubles, so "1.5,2.5"
                // gives 1.5 and 2.5, and a non-numeric part makes parseDouble throw. The break
                // keeps this case from reaching the map launch below.
                if ("3".equals(poitype)) {
                    if (poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")) {
                        String[] split = poiLocation.split(",");
                        LBSStreetActivity.launch(context, Double.parseDouble(split[0]), Double.parseDouble(split[1]), from);
                    }
                    break;
                }

                // Other POI types pass the two parts as strings, together with the address, to the
                // map screen. A location without a comma opens nothing.
                if (poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")) {
                    LBSMapActivity.launch(context, poiLocation.split(",")[0], poiLocation.split(",")[1], entity.getAddress(), from);
                }
                break;
            case "5":
                //文章类型的外链
                Intent intent = new Intent();
                intent.putExtra("webviewurl", entity.getUrl());
                intent.putExtra("cordovawebviewtitle", entity.getInfotitle());
                intent.putExtra("isgoback", "9");
                intent.putExtra("from", from);
                intent.setClass(context, TitleWebview.class);
                // A push can start this from a receiver context, which needs a new task to start
                // an activity.
                if ("push".equals(from)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
                break;
            default:
                ArticleActivity.start(context, entity, from);
        }
    }
}
