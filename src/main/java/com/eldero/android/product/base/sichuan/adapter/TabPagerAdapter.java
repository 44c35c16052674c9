package com.eldero.android.product.base.sichuan.adapter;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.q;

import com.eldero.android.product.base.column.model.entity.ResourceBean;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from the given list, held by reference and not copied, so the caller's later changes
 * to it change page count and titles.
 */
public class TabPagerAdapter extends q {

    private List<ResourceBean> columns = new ArrayList<>();

    public TabPagerAdapter(m fm, List<ResourceBean> columns) {
        super(fm);
        this.columns = columns;
    }

    @Override
    public h a(int position) {
        h f = new h();
        // Each page gets a new ArticleListFragment built from that column's othercolid and
        // commonType.
        f = ArticleListFragment.newInstance(columns.get(position).getOthercolid(), columns.get(position).getCommonType(), 0);
        return f;
    }


    @Override
    public int b() {
        return columns.size();
    }

    @Override
    public CharSequence c(int position) {
        return columns.get(position).getResourceName();
    }

}
