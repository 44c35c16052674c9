/*
 * Builds one pager page per column resource, titled with the resource's name. Each page is a fresh
 * SCCheckGuidequanzeFragment whose arguments carry the page position under "position" and the
 * resource itself under "colum". The caller's list is kept by reference, so the page count follows
 * that list.
 */
package com.eldero.android.product.base.sichuan.home.adapt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.sichuan.home.fragment.SCCheckGuidequanzeFragment;

import java.util.ArrayList;
import java.util.List;

public class CheckGuidequanzeAdapter extends FragmentPagerAdapter {
    /**
     * Replaced by the constructor argument; a null list makes getCount throw.
     */
    private List<ColumnGroup.Resource> titles = new ArrayList<>();
    private String catid;
    private String fuwu;

    public CheckGuidequanzeAdapter(FragmentManager fm, String catid, List<ColumnGroup.Resource> titles, String fuwu) {
        super(fm);
        this.catid = catid;
        this.titles = titles;
        this.fuwu = fuwu;
    }
    /**
     * Leaves catid and fuwu null.
     */
    public CheckGuidequanzeAdapter(FragmentManager fm,List<ColumnGroup.Resource> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override public int getCount() {
        return titles.size();
    }

    @Override public CharSequence getPageTitle(int position) {
        return titles.get(position).getResourceName();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so the
     * arguments are set once per page.
     */
    @Override public Fragment getItem(int position) {

        Fragment fragment = new SCCheckGuidequanzeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The fragment receives the same Resource instance the title came from, so title and page
        // content stay matched by position.
        bundle.putParcelable("colum", titles.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }
}
