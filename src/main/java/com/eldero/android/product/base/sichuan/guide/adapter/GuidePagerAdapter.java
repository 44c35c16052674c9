/*
 * Turns a list of column resources into ViewPager pages. Each page is a new GuideGridFragment
 * whose arguments carry the page index under "position" and the resource under "colum". The tab
 * title is that resource's name, and the page count follows the list size, so the list passed in
 * must not be null.
 */
package com.eldero.android.product.base.sichuan.guide.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.sichuan.guide.fragment.GuideGridFragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private List<ColumnGroup.Resource> columns = new ArrayList<>();


    public GuidePagerAdapter(FragmentManager fm, List<ColumnGroup.Resource> csj) {
        super(fm);
        this.columns = csj;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mf = new GuideGridFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // The key "colum" is the one GuideGridFragment.loadArguments reads back with
        // getParcelable, so both spellings must stay identical.
        args.putParcelable("colum", columns.get(position));
        mf.setArguments(args);
        return mf;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getResourceName();
    }
}
