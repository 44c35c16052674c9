/*
 * Shows a fixed list of column resources passed in through arguments and opens the chosen one in
 * WrapFragmentActivity. newInstance stores the list and title in a Bundle; onActivityCreated then
 * reads them, sets up the back and search buttons, and builds the adapter. Nothing is fetched
 * here: the rows shown are exactly the list given to newInstance.
 */
package com.eldero.android.product.base.sichuan.gongkai.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.InjectableFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.sichuan.gongkai.adapt.SCTushuoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sc_tushuo_genduo)
@SuppressLint({"NewApi", "HandlerLeak"})
public class SCtushuoFragment extends InjectableFragment {

    private String tutitle="";
    // Starts empty so the adapter has a list even when no arguments were set; prepareParams
    // replaces it with the list from the Bundle.
    private List<ColumnGroup.Resource> tushuolist=new ArrayList<ColumnGroup.Resource>();
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.ls_tushuo)
    private ListView listView;
    private SCTushuoAdapter adapter;
    public static SCtushuoFragment newInstance(List<ColumnGroup.Resource> csj,String title) {
        Bundle args = new Bundle();
        // The cast is checked at run time, so the list passed in must be a Serializable List
        // implementation or this throws ClassCastException.
        args.putSerializable("csj", (Serializable) csj);
        args.putString("title",title);
        SCtushuoFragment fragment = new SCtushuoFragment();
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
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // prepareParams must come before initView: the adapter keeps the list reference it is
        // given, so building it first would leave it showing the empty starting list while clicks
        // read the replaced one.
        prepareParams();
        setListeners();
        initView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    private void setListeners(){
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchInfoActivity.class ));
            }
        });
    }
    @SuppressLint("HandlerLeak")
     public void initView() {
        adapter=new SCTushuoAdapter(getActivity(), tushuolist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header view here, so position indexes tushuolist directly;
                // for example, tapping the third row opens tushuolist.get(2) by its resource id
                // and name.
                ColumnGroup.Resource resource = tushuolist.get(position);
                WrapFragmentActivity.startZt(getActivity(),resource.getResourceId(),resource.getResourceName(),6,"");
            }
        });
    }
    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        Bundle bundle = getArguments();
        // Without a Bundle, the title stays empty and the list stays the empty starting list, so
        // the screen shows no rows.
        if (bundle != null) {
            tutitle=bundle.getString("title");
            tushuolist= (List<ColumnGroup.Resource>) bundle.getSerializable("csj");
        }
        title.setText(tutitle);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
