/*
 * Shows a set of columns as tabs over a pager, with a title, a back button and a search button.
 * newInstance packs the column list and the title into the arguments. onActivityCreated then runs
 * initData, which reads them back and wires the buttons, and initTabs, which builds a
 * TabPagerAdapter on the child fragment manager from the same list. initTabs must run after
 * initData, because the adapter keeps a reference to the list that initData sets.
 */
package com.eldero.android.product.base.sichuan.fragment;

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
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.base.sichuan.adapter.TabPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sc_check_guide1)
public class ColumnFragment extends InjectableFragment{

	private TabPagerAdapter adapter;

	private List<ColumnGroup.Resource> columns = new ArrayList<>();
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout topBackLayout;
    @ViewInject(R.id.rl_tou)
    private RelativeLayout headerLayout;
    @ViewInject(R.id.rl_search)
    private RelativeLayout searchLayout;
	@ViewInject(R.id.tab_layout)
	private TabLayout tabLayout;
	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	@ViewInject(R.id.xinxigongkaititle)
	private TextView titleText;
	private String title;
	public static ColumnFragment newInstance(List<ColumnGroup.Resource> list, String title){

		Bundle arg = new Bundle();
		// The cast needs the list to be Serializable, such as an ArrayList; any other List type
		// throws ClassCastException here.
		arg.putSerializable("csj",(Serializable)list);
		arg.putString("title",title);
		ColumnFragment fragment = new ColumnFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater,container,savedInstanceState);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view,savedInstanceState);
    }

    public void initData(){
        Bundle args = getArguments();
    	columns.clear();
        // columns now refers to the list taken from the arguments; the clear above only emptied
        // the initial list.
        columns = (List<ColumnGroup.Resource>)args.getSerializable("csj");
        title = args.getString("title");
        titleText.setText(title);
        // With a single column the tab strip and the header are hidden, leaving only the pager's
        // one page.
        if(columns.size() == 1){
            tabLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }

        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().startActivity(new Intent(getActivity(), SC_SearchInfoActivity.class));
            }
        });
    }

	public void initListeners(){

	}

	public void initTabs(){
		adapter = new TabPagerAdapter(getChildFragmentManager(), columns);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
		// MODE_FIXED gives every tab an equal share of the width; setupWithViewPager takes each
		// tab's text from getPageTitle.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initListeners();
		initTabs();
	}
}
