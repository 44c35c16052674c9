/*
 * Turns each column into a pager page: a new ArticleListFragment built from the column's
 * othercolid and common type, titled with its resource name. The list is held by reference, so its
 * size sets the page count.
 */
package com.eldero.android.product.base.sichuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<ColumnGroup.Resource> columns = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<ColumnGroup.Resource> columns) {
        super(fm);
        this.columns = columns;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for positions that have no fragment held yet, so later changes
        // to a column do not reach an existing page.
        return ArticleListFragment.newInstance(columns.get(position).getOthercolid(), columns.get(position).getCommonType(), 0);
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
