package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A one-line prompt bar shown over the top of a list (e.g. "有5条数据更新"); the caller makes it
 * visible and hides it again.
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the message on the given background colour, with the given text colour and optional
     * left and right icons (0 for none).
     */
    public void showMessage(int bgColorRes, int leftIconRes, String message, int textColorRes, int rightIconRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
        setText(message);
    }

    /** The older name of showMessage. */
    public void showview(int bgColorRes, int leftIconRes, String message, int textColorRes, int rightIconRes) {
        showMessage(bgColorRes, leftIconRes, message, textColorRes, rightIconRes);
    }
}
