/*
 * Feeds a fragment pager with article-list pages for a list of column resources passed in by the
 * caller. That one list drives the page count, the tab titles and the page contents together.
 */
package com.eldero.android.product.base.sichuan.gongkai.adapt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per entry. Each page is an ArticleListFragment built from that entry's resource id and
 * common type, and it is titled with the resource name.
 */
public class CheckGuidegongkaiAdapter extends FragmentPagerAdapter {
    private List<ColumnGroup.Resource> titles = new ArrayList<>();

    private String catid;
   private String fuwu;
    public CheckGuidegongkaiAdapter(FragmentManager fm, String catid,List<ColumnGroup.Resource> mentity,String fuwu) {
        super(fm);
        this.catid =catid;
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // getCount and the titles; a null list makes getCount throw.
        this.titles = mentity;
        this.fuwu=fuwu;

    }

    public CheckGuidegongkaiAdapter(FragmentManager fm, List<ColumnGroup.Resource> mentity) {
        super(fm);
        this.titles = mentity;

    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getResourceName();
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each call creates a new instance.
        Fragment fragment = ArticleListFragment.newInstance(titles.get(position).getResourceId(),titles.get(position).getCommonType(),0);

        return fragment;
    }
}
