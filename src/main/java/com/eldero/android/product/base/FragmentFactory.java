/*
 * Maps column resources and home channel items to the Fragment that shows them. Column resources
 * always go through createFragment. Channel type "1" also goes through createFragment, channel
 * type "0" picks a tree or list column fragment directly, and any other channel type gets
 * MineFragment. createFragment checks the name first, then the resource type, then either the
 * invent type or the common type. Every path returns a fragment; an unmatched code leaves a plain
 * empty Fragment.
 */
package com.eldero.android.product.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.home.MineFragment;
import com.eldero.android.product.base.column.fragment.ColumnGridFragment;
import com.eldero.android.product.base.column.fragment.ColumnListFragment;
import com.eldero.android.product.base.column.fragment.ColumnTreeFragment;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.infolist.ui.WaterfallListFragment;
import com.eldero.android.product.base.infolist2.ColumnInfoListFragment;
import com.eldero.android.product.base.jssdk.WebViewFragment;
import com.eldero.android.product.base.sichuan.light.fragment.LightColumnFragment;
import com.eldero.android.product.base.sichuan.fragment.PublicServiceFragment;
import com.eldero.android.product.base.sichuan.guide.fragment.SichuanHomeFragment;
import com.eldero.android.product.base.zt.fragment.ZtFragment;

/**
 * 各 Fragment 的构建工厂
 */

public class FragmentFactory {

    /**
     * Unpacks a column resource into createFragment's arguments, so the argument order must match
     * createFragment's parameter list.
     */
    public static Fragment createColumnFragment(ColumnGroup.Resource resource) {
        return  createFragment(resource.getResourceId(), resource.getResourceName(), resource.getResourceType(), resource.getCommonType(), resource.getIssearch(), resource.getBannerid(), resource.getInventtype(), resource.getHudongUrl());
    }

    public static Fragment createChannelFragment(HomeItem channel) {
        Fragment fragment = new Fragment();
        String type = channel.getType();

        // A null or empty issearch becomes 0. Any other value must parse as an integer or parseInt
        // throws; for example "1" gives 1.
        int isSearch = (channel.getIssearch() == null || "".equals(channel.getIssearch())) ? 0 : Integer.parseInt(channel.getIssearch());
        // Java throws NullPointerException when switching on a null string, so the channel type
        // must be set.
        switch(type){
            case "0":
                channel.getInventtype();
                String channelType = channel.getChanneltype(); // 1 树形 2列表
                // A channeltype other than "1" or "2" keeps the plain Fragment created above.
                if("1".equals(channelType)){
                    //树形栏目fragment
                    fragment = ColumnTreeFragment.newInstance(channel.getId());
                }else if("2".equals(channelType)){
                    //列表栏目fragment
                    fragment = ColumnListFragment.newInstance(channel.getId());
                }
                break;
            case "1":
                // Channel fields reuse createFragment, with coltype as the resource type and
                // lightappurl as the web address.
                fragment = createFragment(channel.getId(),  channel.getName(), channel.getColtype(), channel.getCommontype(), isSearch, channel.getBannerid(), channel.getInventtype(), channel.getLightappurl());
                break;
            default:
                fragment = new MineFragment();
                break;
        }
        return fragment;
    }

   public static Fragment createFragment(String id, String name, String type, String commonType, int isSearch, String bannerId, String inventType, String url) {
        Fragment fragment = new Fragment();
        // The name 首页 takes priority over every type code, and the id is passed twice to
        // SichuanHomeFragment.
        if ("首页".equals(name)) {
            fragment = SichuanHomeFragment.newInstance(id, bannerId, isSearch, id);
        } else {
            // type must be non-null, as must inventType or commonType for the branch taken, under
            // the same string-switch rule.
            switch (type) {
                // Type "1" branches on the invent type. For example, inventType "202" with url U
                // returns a WebViewFragment whose arguments hold U under webviewurl, the same
                // result as type "3".
                case "1":
                    switch (inventType) {
                        case "1":
                            fragment = ColumnGridFragment.newInstance(id);
                            break;
                        case "2":
                            fragment = ColumnInfoListFragment.newInstance(id);
                            break;
                        // "3" and "201" both give the infolist2 InfoListFragment for the id.
                        case "3":
                            fragment = com.eldero.android.product.base.infolist2.InfoListFragment.newInstance(id);
                            break;
                        case "201":
                            fragment = com.eldero.android.product.base.infolist2.InfoListFragment.newInstance(id);
                            break;
                        case "202":
                            WebViewFragment webViewFragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("webviewurl", url);
                            webViewFragment.setArguments(bundle);
                            fragment = webViewFragment;
                            break;

                        case "203":
                            fragment = PublicServiceFragment.newInstance(id, bannerId, isSearch, id, name);
                            break;
                        case "204":
                            fragment = LightColumnFragment.newInstance(id, name);
                            break;
                        default:
                            break;
                    }
                    break;
                // Type "2" branches on the common type. Any code other than "2", "3" or "4" falls
                // to ArticleListFragment, which also receives the common type.
                case "2":
                    switch (commonType) {
                        case "2":
                            fragment = com.eldero.android.product.base.infolist.ui.InfoListFragment.newInstance(id, bannerId, isSearch);
                            break;
                        case "3":
                            fragment = ZtFragment.newInstance(id);
                            break;
                        case "4":
                            fragment = WaterfallListFragment.newInstance(id, isSearch);
                            break;
                        default:
                            fragment = com.eldero.android.product.base.infolist.ui.ArticleListFragment.newInstance(id, commonType, isSearch);
                            break;
                    }

                    break;
                case "3":
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("webviewurl", url);
                    webViewFragment.setArguments(bundle);
                    fragment = webViewFragment;
                    break;
                // An unknown type code returns the empty Fragment created at the top.
                default:
                    break;
            }
        }
        return fragment;
    }
}
