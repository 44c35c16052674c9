/*
 * Shows one article in a WebView, with a bottom bar for comments, font size, favorites and
 * sharing, and a video player for some articles. initData reads the arguments. When a resource id
 * is present, it first asks the presenter for the item detail, and onDetailLoaded then builds the
 * views and the WebView and sends the requests. Otherwise the views and WebView are built at once,
 * and the requests go out when initListeners runs with webView set. Presenter results come back
 * through onLoaded, showFavorite, showCommentCount and showWarning. A font choice stays tentative
 * until the dialog is confirmed, and ArticleWebViewClient applies fontSizeValue to each page once
 * it finishes loading.
 */
package com.eldero.android.product.base.article.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.BitmapSaver;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.listener.Loadable;
import com.eldero.android.product.base.article.data.ArticleContent;
import com.eldero.android.product.base.article.data.ArticleContract;
import com.eldero.android.product.base.article.data.ArticlePresenterImpl;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.view.MyScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ArticleFragment extends BaseFragment<ArticleContract.ArticlePresenter> implements GestureDetector.OnGestureListener, View.OnClickListener,  Loadable, ArticleContract.ArticleView {
    /**
     * Starts as an empty object rather than null, so a share tap before onLoaded reads its url and
     * title without failing.
     */
    private ArticleContent articleContent = new ArticleContent();

    private InfoResult.InfoItem infoEntity; //文章实体
    private String resourceId;//资源id
    /**
     * Pending file-chooser answer for API 21 and up; set in onShowFileChooser and cleared once
     * onActivityResult delivers request 100.
     */
    public ValueCallback<Uri[]> uploadCallback;
    /**
     * Set by initShareDir to a path ending in "/share/"; share images are looked up as shareDir
     * plus infoId plus ".png", with "default.png" as the fallback.
     */
    private String shareDir;

    //左右滑动最小距离
    private int swipeMinDistance;
    //滑动时上下方向最大允许偏移
    private int swipeMaxOffset;
    /**
     * Created in initData before setupViews hands it to scrollView, so flings over the scrolling
     * article reach onFling.
     */
    private GestureDetector gestureDetector;

    @ViewInject(R.id.content_back)
    private ImageView backButton;//返回按钮
    @ViewInject(R.id.conment_article)
    private LinearLayout commentArticleLayout;//文章内容底部评论框
    @ViewInject(R.id.content_comment)
    private TextView commentText; //评论按钮
    @ViewInject(R.id.content_share)
    private Button shareButton; //分享按钮
    @ViewInject(R.id.font_set)
    private Button fontButton;
    @ViewInject(R.id.content_collect)
    private Button collectButton;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumText; //评论数量
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentContainer;  //文章内容底部评论框布局
    @ViewInject(R.id.article_sv)
    private MyScrollView scrollView;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout webContainer;
    @ViewInject(R.id.nodata_tv)
    private TextView noDataText;
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout noNetworkLayout;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar loadingBar;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoStub;

    private JCVideoPlayerStandard videoPlayer;
    /**
     * Package-private so ArticleWebViewClient can run doZoom on it; null until initWebView runs,
     * which initListeners checks.
     */
    WebView webView;
    private String fromSource; //文章页面的来源
    private String videoUrl;
    private String videoImg;
    private String infoType;
    /**
     * Saved font index: 0 is the largest and 2 is normal, with 1 as the default when nothing is
     * stored.
     */
    private int fontPos;
    /**
     * Index picked in the open dialog; it is copied to fontPos and saved only in onFontConfirm.
     */
    private int tempFontPos;
    private boolean collected;
    /**
     * Answered in onActivityResult for request 200 below API 21, then cleared.
     */
    private ValueCallback<Uri> legacyUploadCallback;
    /**
     * The size string passed to the page's doZoom; ArticleWebViewClient reads it after every page
     * load.
     */
    String fontSizeValue = "";

    /**
     * Packs the arguments under the keys that initData reads back; the entity travels as a
     * Parcelable.
     */
    public static ArticleFragment newInstance(InfoResult.InfoItem entity, String resourceId, String infoType, String videoUrl, String videoImg, String from) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFO_ENTITY", entity);
        bundle.putString("RESOURCE_ID", resourceId);
        bundle.putString("INFO_TYPE", infoType);
        bundle.putString("VIDEO_URL", videoUrl);
        bundle.putString("VIDEO_IMG", videoImg);
        bundle.putString("FROM", from);

        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    //供字号对话框的取消按钮调用
    static void hideDialog(DialogInterface dialog,int which) {
        hideDialog2(dialog, which);
    }

    /**
     * Needs infoEntity to be set, because getIscomment is read on it. The comment bar appears only
     * when ApiConfig.enableComment is on and iscomment is 1. With no saved preference, fontPos is
     * 1 and fontSizeValue becomes textSizeLarge; a stored index outside 0 to 2 leaves
     * fontSizeValue as it was.
     */
    private void setupViews() {
        if (ApiConfig.enableComment && infoEntity.getIscomment() == 1) {
            commentContainer.setVisibility(View.VISIBLE);
            commentArticleLayout.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
            commentArticleLayout.setVisibility(View.GONE);
        }
        if (ApiConfig.enableShare) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        fontPos = (int) PrefsUtil.get("font_pos", 1);
        tempFontPos = fontPos;
        switch (fontPos) {
            case 0:
                fontSizeValue = ApiConfig.textSizeXLarge;//设置js级别
                break;
            case 1:
                fontSizeValue = ApiConfig.textSizeLarge;
                break;
            case 2:
                fontSizeValue = ApiConfig.textSizeNormal;
                break;
        }
        backButton.setOnClickListener(this);
        commentArticleLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        scrollView.setGestureDetector(gestureDetector);
    }

    /**
     * ViewStub.inflate works only once, so this must run at most once per view. The fullscreen
     * orientation is a static on JCVideoPlayer and so applies to every player.
     */
    private void initVideo() {
        videoPlayer = (JCVideoPlayerStandard) videoStub.inflate();
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        videoPlayer.setUp(videoUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // setMargins takes pixels, so these 20s are not scaled by density, unlike the 60dp size.
        lp.setMargins(20, 0, 0, 20);
        videoPlayer.startButton.setLayoutParams(lp);
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.display(videoImg, videoPlayer.thumbImageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built in code with the application context and added to webContainer, so releaseWebView
        // can detach and destroy it.
        webView = new WebView(App.getAppContext());
        webContainer.addView(webView);
        //去除系统默认注入的不安全js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 0 is fully transparent, so the container's background shows behind the page.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);//设置是否保存密码
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true); //自动加载图片
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //无缓存
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        // Any earlier pending request is answered with null before the new callback is stored, so
        // no previous chooser is left waiting. If the picker cannot start, the callback is dropped
        // and false is returned, telling WebView the request was not handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                uploadCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is what onActivityResult matches for this path.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    uploadCallback = null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });

        // The client keeps this fragment to reach its activity, webView and fontSizeValue.
        webView.setWebViewClient(new ArticleWebViewClient(this));
    }

    /**
     * Runs from both onDestroyView and onDestroy; the view is removed from its container before
     * destroy.
     */
    private void releaseWebView() {
        if (null != webView) {
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }
    /**
     * imageurl is a comma-separated list and only its first entry is downloaded. For example,
     * "a.jpg,b.jpg" with infoId 42 saves a.jpg to shareDir + "42.png". An existing file skips the
     * download. The request runs in the background through xUtils and reports no result.
     */
    private void saveShareImage() {
        if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
            String[] images = infoEntity.getImageurl().split(","); //从分享中获取的图片
            String shareURL = shareDir + infoEntity.getInfoId() + ".png";
            if (FileUtils.isFileExists(FileUtils.newFile(shareURL))) {//如果已经有了新闻，就返回不去保存了
                return;
            } else {
                RequestParams params = new RequestParams(images[0]);
                params.setSaveFilePath(shareURL);
                x.http().get(params, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }


                });
            }
        }
    }

    /**
     * On first use writes the app logo into the share folder under the name "default", which the
     * share action uses when an article has no image. Any exception is printed and swallowed,
     * leaving shareDir as it was.
     */
    private void initShareDir() {
        try {
            shareDir = CacheDirUtil.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/";
            File defaultImaFile = new File(shareDir);
            if (!defaultImaFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapSaver.saveBitmap(bitmap, shareDir, "default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 关闭页面
     */
    private void closePage() {
        // A page opened from a push starts the home activity by class name before finishing.
        if ("push".equals(fromSource)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(getActivity().getPackageName(),ApiConfig.homeActivityClass);
            intent.setComponent(componentName);
            startActivity(intent);
        }
        getActivity().finish();
    }

    private static void hideDialog2(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Saves the tentative index and applies fontSizeValue to the page already on screen. Later
     * loads pick it up in onPageFinished.
     */
    final void onFontConfirm(DialogInterface dialog, int which) {
        fontPos = tempFontPos;
        PrefsUtil.put("font_pos", fontPos);
        webView.loadUrl("javascript:doZoom('" + fontSizeValue + "')");
        dialog.dismiss();
    }

    /**
     * Maps index to size string at once, so onFontConfirm only has to persist it. onClick also
     * calls this with fontPos to reset fontSizeValue to the saved choice before the dialog opens.
     */
    final void onFontSelected(DialogInterface dialog, int which) {
        tempFontPos = which;
        switch (which) {
            case 0:
                fontSizeValue = ApiConfig.textSizeXLarge;
                break;
            case 1:
                fontSizeValue = ApiConfig.textSizeLarge;
                break;
            case 2:
                fontSizeValue = ApiConfig.textSizeNormal;
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100 && uploadCallback != null) {
                uploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadCallback = null;
            }
        } else {
            if (requestCode == 200) {
                if (null != legacyUploadCallback) {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    legacyUploadCallback.onReceiveValue(result);
                    legacyUploadCallback = null;
                }
            } else {
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoaded(ArticleContent entity, String content) {
        articleContent = entity;
        loadingBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        fontButton.setEnabled(true);
        collectButton.setEnabled(true);
        shareButton.setEnabled(true);
        commentText.setEnabled(true);
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");//显示数据
    }

    @Override
    public void onDetailLoaded(InfoResult.InfoItem infoItem) {
        infoEntity = infoItem;
        setupViews();
        initWebView();
        initListeners();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initData() {
        initShareDir();
        swipeMinDistance = DensityUtils.dp2px(getActivity(), 40);
        swipeMaxOffset = DensityUtils.dp2px(getActivity(), 75);
        gestureDetector = new GestureDetector(getActivity(), this);
        gestureDetector.setIsLongpressEnabled(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSource = bundle.getString("FROM");
            infoEntity = bundle.getParcelable("INFO_ENTITY");
            resourceId = bundle.getString("RESOURCE_ID", "");
            infoType = bundle.getString("INFO_TYPE", "");
            videoUrl = bundle.getString("VIDEO_URL", "");
            videoImg = bundle.getString("VIDEO_IMG", "");
        }

        if (resourceId != null && !"".equals(resourceId)) {
            presenter.requestInfoDetail(infoEntity.getInfoId(), resourceId);
        } else {
            setupViews();
            initWebView();
        }
        // Runs after either branch, so the player is set up before any detail arrives.
        if (infoType != null && "6".equals(infoType)) {
            initVideo();
        }
    }

    @Override
    protected void initListeners() {
        if (infoEntity != null && webView != null) {
            presenter.queryFavorite(infoEntity.getInfoId());
            presenter.requestCommentCount(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
            presenter.requestArticle(infoEntity);
        }
    }


    @Override
    public void refresh() {
        //如果是视频文章在此处理
        if (videoPlayer != null) {
            if (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd() != null && fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd().currentScreen == JCVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
                videoPlayer.backButton.performClick();
            } else {
                closePage();
            }
        } else {
            closePage();
        }
    }

    @Override
    public void showCommentCount(String count) {
        commentNumText.setText(count);
        commentNumText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWarning(String s) {
        loadingBar.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        presenter = new ArticlePresenterImpl();
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        // Stores the state that the collect toggle in onClick flips.
        collected = isFavorite;
        if (collected) {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back:
                onStop();
                getActivity().finish();
                break;
            case R.id.conment_article:
                CommentActivity.start(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.content_comment:
                CommentActivity.start(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.font_set:
                onFontSelected(null, fontPos);
                new android.support.v7.app.AlertDialog.Builder(getActivity()).setSingleChoiceItems(R.array.article_fontsize, fontPos, FontSizeListener.create(this)).setPositiveButton(R.string.sure, FontConfirmListener.create(this)).setNegativeButton(R.string.cancle, FontDialogCancelListener.getInstance()).show();
                break;
            case R.id.content_collect:
                if (collected) {
                    presenter.removeFavorite(infoEntity.getInfoId());
                    collected = false;
                    collectButton.setBackgroundResource(R.drawable.article_collectbtn);
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.favorite_cancle), Toast.LENGTH_SHORT).show();
                } else {
                    presenter.addFavorite(infoEntity);
                    collected = true;
                    collectButton.setBackgroundResource(R.drawable.article_collectbtn_press);
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.favorite_success), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.content_share:
                saveShareImage();
                String url = articleContent.getUrl();
                String title = articleContent.getTitle();
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(url);
                oks.setText(title + url);
                if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
                    oks.setImagePath(shareDir + infoEntity.getInfoId() + ".png");
                } else {
                    oks.setImagePath(shareDir + "default.png");
                }
                if (infoEntity.getImageurl() != null) {
                    oks.setImageUrl(infoEntity.getImageurl().split(",")[0]);
                }
                oks.setUrl(url);
                oks.setSilent(false);
                oks.show(getActivity());
                break;
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向左滑动
        if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > 5.0) {
            if (Math.abs(e1.getY() - e2.getY()) < swipeMaxOffset) {
                if (ApiConfig.enableComment && infoEntity.getIscomment() == 1) {
                    commentText.performClick();
                }
            }
            // 向右滑动
        } else if (e2.getX() - e1.getX() > swipeMinDistance) {
            if (Math.abs(e1.getY() - e2.getY()) < swipeMaxOffset) {
                backButton.performClick();
            }
        }
        return false;
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
        if (null != videoPlayer) {
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        if (null != videoPlayer) {
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }
}
