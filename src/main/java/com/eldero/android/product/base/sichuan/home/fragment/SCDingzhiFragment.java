/*
 * Hosts a tabbed ViewPager whose pages come from a list of columns passed in through newInstance.
 * onActivityCreated copies that list from the arguments, makes the back button finish the
 * activity, then builds CheckGuidequanzeAdapter over the list and links the tab strip to the
 * pager. The layout and view fields are declared with xUtils annotations and must be bound before
 * onActivityCreated uses them.
 */
package com.eldero.android.product.base.sichuan.home.fragment;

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
import com.eldero.android.product.base.sichuan.home.adapt.CheckGuidequanzeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sc_check_guide)
public class SCDingzhiFragment  extends InjectableFragment {
    private CheckGuidequanzeAdapter adapter;
    @ViewInject(R.id.tab_layout)
    private XTabLayout tab_layout;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;

    /**
     * The cast to Serializable throws ClassCastException unless the given list implements it, as
     * ArrayList does.
     */
    public static SCDingzhiFragment newInstance(List<ColumnGroup.Resource> titles){
        Bundle bundle = new Bundle();
        bundle.putSerializable( "csj", (Serializable) titles);
        SCDingzhiFragment fragment = new SCDingzhiFragment();
        fragment.setArguments(bundle);
        return fragment;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        initWidget();
        initData();
    }

    private List<ColumnGroup.Resource> titles = new ArrayList<>();


    public void prepareParams() {
        Bundle bundle = getArguments();
        //        栏目标题
        titles.clear();
        // Copies the list from the arguments, so clearing the field on a rebuilt view leaves them whole.
        titles.addAll((List<ColumnGroup.Resource>) bundle.getSerializable("csj"));
        // The back button closes the whole host activity, not just this fragment.
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void initWidget() {}

    public void initData() {
        adapter = new CheckGuidequanzeAdapter(getChildFragmentManager(), titles);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // Fixed mode spreads the tabs evenly across the strip; the adapter is set beforehand so
        // setupWithViewPager builds the tabs from its page titles.
        tab_layout.setTabMode(XTabLayout.MODE_FIXED);
//        配置标准的顶部导航栏
        tab_layout.setupWithViewPager(pager);
    }

}
