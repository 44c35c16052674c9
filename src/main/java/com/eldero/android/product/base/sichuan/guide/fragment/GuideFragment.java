/*
 * A screen that shows the column resources passed to it as tabs over a ViewPager, with one
 * GuideGridFragment per tab. newInstance puts the list into the arguments as a Serializable.
 * onActivityCreated, which runs after the view exists, then reads the list back, makes the back
 * button finish the host activity, and builds the pager and tabs. setupPager depends on
 * loadArguments having filled columns first, so the order in onActivityCreated matters.
 */
package com.eldero.android.product.base.sichuan.guide.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.android.platform.base.InjectableFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.sichuan.guide.adapter.GuidePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sc_check_guide)
public class GuideFragment extends InjectableFragment {

    @ViewInject(R.id.tab_layout)
    private XTabLayout tabLayout;
    @ViewInject(R.id.pager)
    private ViewPager viewPager;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;
    private List<ColumnGroup.Resource> columns = new ArrayList<>();

    private GuidePagerAdapter pagerAdapter;

    public static GuideFragment newInstance(List<ColumnGroup.Resource> csj) {
        Bundle args = new Bundle();
        // The cast requires the list to be a Serializable implementation such as ArrayList; any
        // other list type throws ClassCastException here.
        args.putSerializable("csj",(Serializable) csj);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        columns.clear();
        // This cast is unchecked; the value is the list that newInstance stored under "csj".
        columns = (List<ColumnGroup.Resource>) bundle.getSerializable("csj");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void initViews() {

    }

    public void setupPager(){
        // The child fragment manager makes the page fragments nested fragments of this one, so
        // they follow its lifecycle.
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager(), columns);
        // One page on each side of the current one stays created, so a neighbouring grid is not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // In fixed mode the tab strip divides its width among all tabs instead of scrolling, which
        // suits a small number of columns.
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        initViews();
        setupPager();
    }
}
