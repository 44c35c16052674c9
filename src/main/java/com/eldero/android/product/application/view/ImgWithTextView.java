/*
 * A compound view that inflates the img_with_text layout into this LinearLayout and exposes its
 * image and title through setters. Callers configure one icon-with-label widget without reaching
 * into the inner views.
 */
package com.eldero.android.product.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

public class ImgWithTextView extends LinearLayout {


	private ImageView image;


	private TextView title;


	public ImgWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflate the widget layout
		LayoutInflater.from(context).inflate(R.layout.img_with_text, this, true);

		image = findViewById(R.id.img);

		title = findViewById(R.id.title_tv);

		// Clickable and focusable, so the whole row takes taps and focus as one control rather
		// than through its children.
		setClickable(true);
		setFocusable(true);
	}


	public ImageView getmImageView(){
		return image;
	}


	public void setImgResource(int resId) {
		image.setImageResource(resId);
	}


	public void setText(String text) {
		title.setText(text);
	}

	public void setTextColor(int color) {
		title.setTextColor(color);
	}


	public void setTextSize(float size) {
		title.setTextSize(size);
	}

}
