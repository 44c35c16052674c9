/*
 * Shows a clear icon as the right compound drawable while the field is focused and not empty, and
 * a tap on that icon empties the text.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.platform.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class EditTextWithDelete extends AppCompatEditText implements TextWatcher {

    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        deleteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edittext_delete);
        // The icon is a square 1.2 times the text size, e.g. 48 px for 40 px text.
        // setCompoundDrawables then uses these bounds as they are.
        int size = (int) (getTextSize() * 1.2f);
        deleteDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        setDeleteVisible(false);
    }

    private void setDeleteVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced, so left, top and bottom drawables set elsewhere are
        // kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDeleteVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon-wide strip just inside the right padding. With width 600,
        // padding 20 and a 48 px icon, x must be at least 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteDrawable.getBounds().width()) {
            // Clearing runs onTextChanged, which hides the icon, and returning true keeps the tap
            // from moving the cursor.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setDeleteVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
