/*
 * Shows the cancellation notice screen. It restyles the opening characters of two layout texts
 * with the point_press colour and no underline, and makes the back area finish the activity. The
 * spans' onClick bodies are empty and neither TextView gets a movement method, so the spans change
 * only how the text is drawn.
 */
package com.eldero.android.product.base.cancellation;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

public class UserCancellationMsgActivity extends BaseActivity {
    @ViewInject(R.id.tv_cancellation_important)
    private TextView importantText;
    @ViewInject(R.id.tv_cancellation_remember)
    private TextView rememberText;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;

    @Override
    public void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_aancellation_msg;
    }

    @Override
    protected void initData() {
        SpannableString importantSpannable = new SpannableString(importantText.getText().toString()); //富文本
        ClickableSpan importantSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.point_press)); // 设置文本颜色
                ds.setUnderlineText(false);// 不显示下划线
            }
        };
        // Styles characters 0 up to 5, end exclusive; a text shorter than 5 characters makes
        // setSpan throw IndexOutOfBoundsException.
        importantSpannable.setSpan(importantSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        importantText.setText(importantSpannable);

        SpannableString rememberSpannable = new SpannableString(rememberText.getText().toString()); //富文本
        ClickableSpan rememberSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.point_press)); // 设置文本颜色
                ds.setUnderlineText(false);// 不显示下划线
            }
        };
        // Styles characters 0 up to 4, so this text needs at least 4 characters or setSpan throws.
        rememberSpannable.setSpan(rememberSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        rememberText.setText(rememberSpannable);

        backLayout.setOnClickListener(MsgBackClickListener.create(this));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by MsgBackClickListener; ignores the view and closes this screen.
     */
    void onNavigationClick(View view) {

        finish();
    }
}
