/*
 * Shows the write_dialog layout and, on each tap of write_submit, hands the field's text to the
 * listener set by setOnSubmitListener. The dialog stays open after submitting.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eldero.android.product.R;

/**
 * 写评论对话框：输入框与发表按钮，发表时把输入的原文交给监听者
 */
public class WriteDialog extends Dialog {

    public interface OnSubmitListener {
        void onSubmit(String content);
    }

    private OnSubmitListener listener;

    public WriteDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.write_dialog);
        final EditText contentEdit = (EditText) findViewById(R.id.write_content);
        findViewById(R.id.write_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing; the text is passed as typed, untrimmed
                // and possibly empty.
                if (listener != null) {
                    listener.onSubmit(contentEdit.getText().toString());
                }
            }
        });
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }
}
