/*
 * Feedback screen where the user writes an opinion with optional contact text and submits it
 * through the presenter. It also lists earlier opinions, with pull-to-refresh and load-more. The
 * activity acts as the contract's view: the OpinionModel presenter reports back through the
 * onSubmit, onRefresh and onLoadMore callbacks, and these update the list, the inputs and the
 * progress dialog. A text watcher rejects emoji by restoring the text from before the edit. The
 * presenter from initViews and the adapter from initData must both exist before initListeners
 * makes the first request.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.KeyboardUtils;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionListAdapter;
import com.eldero.android.product.application.model.OpinionContract;
import com.eldero.android.product.application.model.OpinionItem;
import com.eldero.android.product.application.mvp.OpinionModel;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OpinionActivity extends BaseActivity<OpinionContract.Presenter> implements OpinionContract.View {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView listView;
    @ViewInject(R.id.et_opinion)
    private EditText opinionEdit;
    @ViewInject(R.id.et_contact)
    private EditText contactEdit;
    @ViewInject(R.id.tv_opinionsize)
    private TextView sizeText;
    @ViewInject(R.id.top_rl)
    private RelativeLayout topLayout;
    @ViewInject(R.id.queding)
    private RelativeLayout submitLayout;

    private ProgressDialog progressDialog;
    private OpinionListAdapter listAdapter;

    /**
     * Text from before the latest edit. It is not overwritten while an emoji is pending, so it
     * holds the last accepted text.
     */
    private String lastText;
    /**
     * Set in onTextChanged and read in afterTextChanged. It describes only the latest edit.
     */
    private boolean containsEmoji = false;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // While an emoji is pending this is skipped. The restoring setText in afterTextChanged
            // runs this watcher again, and lastText must keep the accepted text during that pass.
            if (!containsEmoji) {
                lastText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only pure insertions are checked, scanning from the insert start to the end of the
            // whole text. For example, typing into "ab" at start 2 checks from index 2 on. A
            // change that replaces or deletes characters clears the flag without checking.
            if (before == 0) {
                CharSequence inputStr = s.subSequence(start, s.length());
                containsEmoji = StringUtils.containsEmoji(inputStr.toString());
            } else {
                containsEmoji = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (containsEmoji) {
                // Puts back the pre-edit text and moves the cursor to its end. This setText
                // re-enters the watcher, which clears the flag because the change replaces
                // characters.
                opinionEdit.setText(lastText);
                opinionEdit.setSelection(lastText.length());
                opinionEdit.invalidate();
                Toast.makeText(OpinionActivity.this, "不支持表情输入", Toast.LENGTH_SHORT).show();
            } else {
                int length = s.length();
                // The counter shows what remains of 140, e.g. 25 typed gives 115. Above 140 the
                // label is not updated.
                if (length <= 140) {
                    sizeText.setText("还可以输入" + (140 - length) + "字");
                    sizeText.setTextColor(Color.BLACK);
                }
            }
        }
    };

    /**
     * Toolbar menu handler. It returns true for every item, marking the click as handled, but only
     * the submit item acts.
     */
    boolean handleMenuItem(MenuItem item){
        if(item.getItemId() == R.id.toolbar_submit){
            submitOpinion();
        }
        return  true;
    }

    /**
     * Content is trimmed before the empty check, so whitespace-only input is rejected. Contact is
     * sent as typed and may be empty. The dialog shown here is dismissed by onSubmitSuccess or
     * onSubmitFailed.
     */
    private void submitOpinion() {
        String content = opinionEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString();
        if ("".equals(content)) {
            Toast.makeText(OpinionActivity.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            KeyboardUtils.hideKeyboard(OpinionActivity.this);
            progressDialog = ProgressDialog.show(OpinionActivity.this, "", getString(R.string.please_wait_opinion));
            progressDialog.setCanceledOnTouchOutside(true);
            presenter.submitOpinion(content, contact);
        }
    }

    final void refreshOpinions() {
        presenter.requestOpinions();
    }

    /**
     * Paging uses time: the time of the last loaded item is passed to the presenter as the cursor.
     * With an empty list there is no cursor, so the load-more state is simply ended.
     */
    final void loadMoreOpinions(){
        if (listAdapter.getItems().size() > 0) {
            presenter.requestMoreOpinions(listAdapter.getItems().get(listAdapter.getCount() - 1).getTime());
        } else {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onSubmitSuccess(String message) {
        // The submitted content was non-empty, so clearing it runs the text watcher, which resets
        // the counter to 140.
        opinionEdit.setText("");
        contactEdit.setText("");
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // 提交成功后刷新
        presenter.requestOpinions();
    }

    @Override
    public void onSubmitFailed(String message) {
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefreshSuccess(List<OpinionItem> opinionItems) {
        listView.onRefreshComplete();
        // Replaces the whole list, whereas onLoadMoreSuccess appends.
        listAdapter.setItems(opinionItems);
    }

    @Override
    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    @Override
    public void onLoadMoreSuccess(List<OpinionItem> opinionItems) {
        // Clears any failure state left by an earlier failed load.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        listAdapter.addItems(opinionItems);
    }

    @Override
    public void onLoadMoreFailed() {
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void initViews() {
        // Every later presenter call relies on it being set here.
        presenter = new OpinionModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sc_product_opinion;
    }

    @Override
    protected void initData() {
        toolbar.inflateMenu(R.menu.menu_feedback);
        toolbar.setOnMenuItemClickListener(this::handleMenuItem);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOpinion();
            }
        });
        opinionEdit.addTextChangedListener(textWatcher);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(this::loadMoreOpinions);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnRefreshListener(this::refreshOpinions);
        listAdapter = new OpinionListAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initListeners() {
        // First request for the opinion list. The presenter and listAdapter must already be set by
        // this point.
        presenter.requestOpinions();
    }
}
