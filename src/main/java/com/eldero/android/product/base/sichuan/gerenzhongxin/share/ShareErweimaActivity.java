/*
 * Shows the share page address as a QR code. onCreate inflates the layout, makes the back_rl view
 * close the screen, and puts a 480 by 480 bitmap from qrCode into erweima_img. If encoding fails,
 * the stack trace is printed and the image is left unset.
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.eldero.android.product.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The app's share page as a QR code to scan.
 */
public class ShareErweimaActivity extends Activity {
	static final String SHARE_URL = "http://203.0.113.10/jmportal/app/fx/fx/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_share_erweima);
		findViewById(R.id.back_rl).setOnClickListener(v -> finish());
		try {
			((ImageView) findViewById(R.id.erweima_img)).setImageBitmap(qrCode(SHARE_URL, 480));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	static Bitmap qrCode(String text, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// One int per pixel in row-major order, so for size 480 the array holds 230,400 colours
		// and pixel (x, y) sits at y * size + x.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// A set module in the matrix is drawn black, and every other pixel white.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
