/*
 * Runs the account-cancellation screen. It loads the logged-in user and turns part of the
 * agreement text into a link that opens UserCancellationMsgActivity. It also wires the back area
 * and the cancel button. The cancel button opens a confirmation dialog, and confirming dismisses
 * it, asks the presenter to log out, removes a stored preference and calls
 * userModel.cancelAccount. On success a second dialog appears whose button closes this activity;
 * on error a toast shows the message and the screen stays open. presenter is built in initViews
 * and userModel and userInfo in initData, and the confirm handler reads all three.
 */
package com.eldero.android.product.base.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.CancellationPresenterImpl;
import com.eldero.android.product.application.mvp.contract.CancellationPresenter;
import com.eldero.android.product.application.mvp.contract.CancellationView;
import com.eldero.android.product.base.ToastUtil;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

import org.xutils.view.annotation.ViewInject;

public class UserCancellationMainActivity extends BaseActivity<CancellationPresenter> implements CancellationView {

    @ViewInject(R.id.tv_cancellation_agree)
    private TextView agreeText;
    @ViewInject(R.id.btn_user_cancellation)
    private Button cancelButton;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;
    /**
     * Captured once in initData; the confirm handler passes its login id and type to cancelAccount
     * and its type to requestLogout.
     */
    UserInfo userInfo;

    UserModel userModel;

    @Override
    public void onSuccess(UserInfo userInfo) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void initViews() {
        // The confirm handler calls requestLogout on this presenter, so it must be set before that
        // tap.
        presenter = new CancellationPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cancellation_main;
    }

    @Override
    protected void initData() {
        userModel = new UserModel();
        userInfo = userModel.getLoginUser();
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // link would be drawn but not clickable.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // Copies the text the layout already put in agreeText into a span-capable string, which
        // replaces that text at setText below.
        SpannableString spannableString = new SpannableString(agreeText.getText().toString()); //富文本
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(UserCancellationMainActivity.this, UserCancellationMsgActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, so the colour and underline
                // settings after it win.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.point_press)); // 设置文本颜色
                ds.setUnderlineText(false);// 不显示下划线
            }
        };
        // The link covers characters 24 up to 34, end exclusive. If the text has fewer than 34
        // characters, setSpan throws IndexOutOfBoundsException. INCLUSIVE_INCLUSIVE lets text
        // inserted at either boundary join the span.
        spannableString.setSpan(clickableSpan, 24, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreeText.setText(spannableString);

        backLayout.setOnClickListener(MainBackClickListener.create(this));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh dialog from dialog_user_cancellation; nothing is kept
                // between taps.
                final AlertDialog.Builder builder = new AlertDialog.Builder(UserCancellationMainActivity.this);
                View view = LayoutInflater.from(UserCancellationMainActivity.this).inflate(R.layout.dialog_user_cancellation, null);
                TextView cancel = view.findViewById(R.id.tv_cancel);
                TextView sure = view.findViewById(R.id.tv_sure);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                // Outside touches do not close it; the back key still can, since setCancelable
                // keeps its default.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Width is 300 dp converted to pixels; the height is the layout constant itself.
                dialog.getWindow()
                        .setLayout(com.eldero.android.platform.util.DensityUtils.dip2px(UserCancellationMainActivity.this, 300),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                // The cancel option only dismisses; no logout or account call is made.
                cancel.setOnClickListener(DismissClickListener.create(dialog));
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss, logout and removing the stored "productheadurl" preference all
                        // run before cancelAccount reports back, so on failure logout has already
                        // been called.
                        dialog.dismiss();
                        presenter.requestLogout(userInfo.getType());
                        PrefsUtil.remove("productheadurl");
                        userModel.cancelAccount(userInfo.getLoginid(), userInfo.getType(), new UserContract.UserCallback() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // These locals shadow the outer builder, view, sure and dialog,
                                // and the parameter shadows the userInfo field, so everything in
                                // this method refers to the success dialog from
                                // dialog_user_cancellation_sure.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(UserCancellationMainActivity.this);
                                View view = LayoutInflater.from(UserCancellationMainActivity.this).inflate(R.layout.dialog_user_cancellation_sure, null);
                                TextView sure = view.findViewById(R.id.tv_sure);
                                builder.setView(view);
                                final AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                dialog.getWindow()
                                        .setLayout(com.eldero.android.platform.util.DensityUtils.dip2px(UserCancellationMainActivity.this, 300),
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Ends the cancellation screen once the success dialog
                                        // closes, so it cannot be confirmed again from here.
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(String msg) {
                                // Only a toast is shown; the confirmation dialog is already gone
                                // and the screen stays open, so the cancel button can be tapped
                                // again.
                                ToastUtil.showToast(UserCancellationMainActivity.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Package-private so MainBackClickListener can call it; the view argument is ignored.
     */
    void onNavigationClick(View view) {

        finish();
    }
}
