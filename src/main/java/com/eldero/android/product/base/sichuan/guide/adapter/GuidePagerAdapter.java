package com.eldero.android.product.base.sichuan.guide.adapter;

import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.q;

import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.sichuan.guide.fragment.GuideGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one GuideGridFragment page per column and uses the column's resource name as the tab
 * title.
 */
public class GuidePagerAdapter extends q {
    private List<ColumnGroup.Resource> columns = new ArrayList<>();


    public GuidePagerAdapter(m fm, List<ColumnGroup.Resource> csj) {
        super(fm);
        // The caller's list is held by reference, not copied.
        this.columns = csj;
    }

    @Override
    public h a(int position) {
        h mf = new GuideGridFragment();
        Bundle args = new Bundle();
        // The keys "position" and "colum" must match what GuideGridFragment.loadArguments reads.
        args.putInt("position", position);
        args.putParcelable("colum", columns.get(position));
        mf.b(args);
        return mf;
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
