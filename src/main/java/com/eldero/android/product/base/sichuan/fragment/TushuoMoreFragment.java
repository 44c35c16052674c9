/*
 * Shows a fixed list of resources supplied by the caller, and tapping a row opens that resource's
 * page. newInstance stores the list as a Serializable along with a title. onActivityCreated then
 * reads both back, wires the back and search buttons, and builds the BigPicAdapter, in that order.
 * No network loading or refresh happens here.
 */
package com.eldero.android.product.base.sichuan.fragment;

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
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.base.sichuan.adapter.BigPicAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图说页面显示更多的列表
 */
@SuppressLint({ "NewApi", "HandlerLeak"})
@ContentView(R.layout.sc_tushuo_genduo)
public class TushuoMoreFragment extends InjectableFragment {
    @ViewInject(R.id.ls_tushuo)
    private ListView listView;

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout topBackLayout;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.rl_search)
    private RelativeLayout searchEntry;
    private BigPicAdapter tushuoAdapter;

    private String title = "";
    private List<ColumnGroup.Resource> dataList = new ArrayList<>();

    public static TushuoMoreFragment newInstance(List<ColumnGroup.Resource> list, String title) {
        Bundle args = new Bundle();
        // The cast requires the caller's list to be serializable; the key "csj" must match the one
        // read in loadArguments.
        args.putSerializable("csj", (Serializable) list);
        args.putString("title", title);
        TushuoMoreFragment fragment = new TushuoMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindClickListeners() {
        topBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SC_SearchInfoActivity.class));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This override and onViewCreated only defer to the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    public void setupList() {
        // 创建一个适配器，然后进行setAdapter
        tushuoAdapter = new BigPicAdapter(getActivity(), dataList);
        listView.setAdapter(tushuoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dataList is the same list handed to the adapter, so the tapped position is used
                // directly as its index.
                ColumnGroup.Resource resourceBean = dataList.get(position);
                // Opens the tapped resource by its id and name, with 6 and an empty string as the
                // remaining arguments.
                WrapFragmentActivity.startZt(getActivity(), resourceBean.getResourceId(),
                        resourceBean.getResourceName(), 6, "");
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    public void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, title stays "" and dataList stays the empty ArrayList set at
            // declaration.
            title = args.getString("title");
            // dataList is replaced by the list stored in the arguments, and getSerializable
            // returns null if the "csj" key is absent.
            dataList = (List<ColumnGroup.Resource>) args.getSerializable("csj");
        }
        titleView.setText(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadArguments must run before setupList, because the adapter is built from the dataList
        // loaded here; the injected views are already used at this point.
        loadArguments();
        // 绑定事件
        bindClickListeners();
        // 列表
        setupList();


    }


    // This and the lifecycle overrides below only call the superclass.
    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
