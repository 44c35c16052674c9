/*
 * A share screen in which each platform row stores a platform name and then runs share(). share()
 * initialises ShareSDK, writes the app logo to a cache folder as default.png and opens a one-key
 * share dialog with fixed title, text, link and that image. The QR-code row opens
 * ShareErweimaActivity instead, and the back row finishes the screen. The static cacheDir is
 * shared by every instance and is recomputed on every share.
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.product.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SCShareActivity extends Activity implements View.OnClickListener {
	private RelativeLayout sinaWeiboLayout;
	private RelativeLayout wechatMomentsLayout;
	private RelativeLayout wechatLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout qzoneLayout;
	private RelativeLayout qrCodeLayout;
	private RelativeLayout backLayout;
	/**
	 * Set by onClick just before share(); while it is null, share() does not call setPlatform.
	 */
	private String platformName;
	/**
	 * Folder for the shared image, ending in "/"; it is set only by prepareCacheDir, so share()
	 * must call that before building the image path.
	 */
	private String imageDir;
	public static String cacheDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_share_to_friend);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// peekDecorView returns null until the window's decor exists, so the keyboard is hidden
		// only once there is a window token to pass.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void initViews() {
		// The ids do not follow the row order: relativeLayout_05 is the QR-code row and
		// relativeLayout_06 is QZone.
		sinaWeiboLayout = (RelativeLayout) findViewById(R.id.relativeLayout_01);
		wechatLayout = (RelativeLayout) findViewById(R.id.relativeLayout_02);
		wechatMomentsLayout = (RelativeLayout) findViewById(R.id.relativeLayout_03);
		qqLayout = (RelativeLayout) findViewById(R.id.relativeLayout_04);
		qrCodeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_05);
		qzoneLayout = (RelativeLayout) findViewById(R.id.relativeLayout_06);
		backLayout = (RelativeLayout) findViewById(R.id.back_rl);

		sinaWeiboLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatMomentsLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		qzoneLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	/**
	 * The name gets ".png" appended and is joined to the folder with no separator, so strDirName
	 * must end in "/": for example, imageDir ".../default/" with "default" gives
	 * ".../default/default.png". A null bitmap returns false. An existing file is deleted first,
	 * and any stream exception also returns false.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String strDirName, String strFileName) {
		if (null == bitmap) {
			return false;
		}

		strFileName += ".png";
		File fileDir = new File(strDirName);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(strDirName + strFileName);
		if (file.exists()) {
			file.delete();
		}

		boolean bResult;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			bResult = true;
		} catch (FileNotFoundException e) {
			bResult = false;
		} catch (IOException e) {
			bResult = false;
		}
		return bResult;
	}

	private void share() {
		ShareSDK.initSDK(this);
		prepareCacheDir();
		OnekeyShare oks = new OnekeyShare();
		if (platformName != null) {
			oks.setPlatform(platformName);
		}

		// Matches the file that saveBitmap writes: imageDir + "default" + ".png".
		String image = imageDir + "default.png";
		oks.setTitle("四川交通");
		oks.setTitleUrl("http://203.0.113.10/jmportal/app/fx/fx/index.html");
		// 新浪微博的分享文本后附带链接
		if (platformName != null && "SinaWeibo".equals(platformName)) {
			oks.setText("我在“四川交通”发现了很多方便的功能，快下载一起使用吧！" + "http://203.0.113.10/jmportal/app/fx/fx/index.html");
		} else {
			oks.setText("我在“四川交通”发现了很多方便的功能，快下载一起使用吧！");
		}
		oks.setImagePath(image);
		oks.setUrl("http://203.0.113.10/jmportal/app/fx/fx/index.html");
		oks.setSilent(false);
		oks.show(this);
	}

	private void prepareCacheDir() {
		try {
			// API levels above 7 use CacheDirUtil's pictures cache; older levels build the path
			// from external storage. Both fall back to a fixed sdcard path on exception. If
			// CacheDirUtil returns null, cacheDir keeps whatever value it had before.
			if (Build.VERSION.SDK_INT > 7) {
				try {
					File sdDir = CacheDirUtil.getCacheDirectory(Environment.DIRECTORY_PICTURES);
					if (sdDir != null) {
						cacheDir = sdDir.getAbsolutePath() + "/";
					}
				} catch (Exception e) {
					e.printStackTrace();
					cacheDir = "/mnt/sdcard/Android/data/" + getPackageName() + "/cache/";
				}
			} else {
				try {
					cacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache/";
				} catch (Exception e) {
					e.printStackTrace();
					cacheDir = "/mnt/sdcard/Android/data/" + getPackageName() + "/cache/";
				}
			}

			// 创建一个目录
			imageDir = cacheDir + "default/";
			File destDir = new File(imageDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
            // 目录存在时保存默认分享图片
			if ((new File(imageDir)).exists()) {
				Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
				saveBitmap(logo, imageDir, "default");
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() != R.id.back_rl) {
		}
		// Five rows set a platform name and share. The QR-code row and the back row leave
		// platformName untouched.
		switch (view.getId()) {
			case R.id.relativeLayout_01:{
				platformName = "SinaWeibo";
				share();
			}break;
			case R.id.relativeLayout_02:{
				platformName = "Wechat";
				share();
			}break;
			case R.id.relativeLayout_03:{
				platformName = "WechatMoments";
				share();
			}break;
			case R.id.relativeLayout_04: {
				platformName = "QQ";
				share();
			}break;
			case R.id.relativeLayout_06: {
				platformName = "QZone";
				share();
			}break;
			case R.id.relativeLayout_05: {
				Intent intent = new Intent();
				intent.setClass(this, ShareErweimaActivity.class);
				startActivity(intent);
			}break;
			case R.id.back_rl: {
				finish();
			}break;
		}
	}
}
