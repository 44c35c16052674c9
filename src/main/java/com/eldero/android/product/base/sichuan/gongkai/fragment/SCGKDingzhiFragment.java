/*
 * Builds a tabbed pager screen from a list of column resources and a heading passed in as fragment
 * arguments. The views are bound through the xutils annotations. onActivityCreated reads the
 * arguments into titles and hands that list to CheckGuidegongkaiAdapter, and TabLayout takes its
 * tabs from the pager. With exactly one resource the tab bar and the header row are hidden,
 * leaving a single page. The back row closes the host activity and the search row opens
 * SearchInfoActivity.
 */
package com.eldero.android.product.base.sichuan.gongkai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.InjectableFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.sichuan.gongkai.adapt.CheckGuidegongkaiAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sc_check_guide1)
public class SCGKDingzhiFragment extends InjectableFragment {
    @ViewInject(R.id.tab_layout)
    private TabLayout tab_layout;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    private CheckGuidegongkaiAdapter adapter;
    private List<ColumnGroup.Resource> titles = new ArrayList<>();
    @ViewInject(R.id.xinxigongkaititle)
    private TextView xinxigongkaititle;
    private String title;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;
    @ViewInject(R.id.rl_tou)
    private RelativeLayout rl_tou;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    /**
     * The list is cast to Serializable to go into the bundle, so the runtime list type must
     * implement it (an ArrayList does) or the cast throws ClassCastException.
     */
    public static SCGKDingzhiFragment newInstance(List<ColumnGroup.Resource>entity, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("csj", (Serializable) entity);
        bundle.putString("title", title);
        SCGKDingzhiFragment infoListFragment = new SCGKDingzhiFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // prepareParams must run before initData because the adapter is built from titles, which
        // prepareParams fills from the arguments.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        initWidget();
        initData();
    }
    public void prepareParams() {
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance. The clear stops a second onActivityCreated on
        // the same instance from appending a second copy of the resources.
        titles.clear();
        titles.addAll((List<ColumnGroup.Resource>) bundle.getSerializable("csj"));
        title = bundle.getString("title");
        xinxigongkaititle.setText(title);
        // With one resource a tab strip would show a single tab, so the bar and header row go and
        // the pager shows that one page alone.
        if(titles.size()==1){
            tab_layout.setVisibility(View.GONE);
            rl_tou.setVisibility(View.GONE);
        }
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchInfoActivity.class));
            }
        });
    }
    public void initWidget() {
    }
    public void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not the
        // activity's.
        adapter = new CheckGuidegongkaiAdapter(getChildFragmentManager(), titles);
        // Keeps one page on each side of the current page alive while swiping.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs are created from the adapter's page titles, and tab selection and paging stay
        // in sync.
        tab_layout.setupWithViewPager(pager);
    }
}
