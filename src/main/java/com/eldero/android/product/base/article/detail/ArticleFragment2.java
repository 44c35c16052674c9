/*
 * Shows one news item as HTML in a WebView, with a toolbar for back, comments, share, font size
 * and favorite. initData reads the item from the arguments, sets which controls are visible,
 * restores the saved font level and builds the WebView. initListeners then asks the presenter for
 * the favorite state and the article. The presenter's callbacks (onLoaded, showWarning,
 * showFavorite, showCommentCount, onDetailLoaded) update the views. The chosen font level becomes
 * an argument to the page's doZoom script. Horizontal flings on the scroll view trigger the
 * comment or back controls, and share images are cached as files under a share directory.
 */
package com.eldero.android.product.base.article.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.BitmapSaver;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.listener.Loadable;
import com.eldero.android.product.base.article.ArticleJsBridge;
import com.eldero.android.product.base.article.data.ArticleContent;
import com.eldero.android.product.base.article.data.ArticleContract;
import com.eldero.android.product.base.article.data.ArticlePresenterImpl;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.view.MyScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One object receives both user input (clicks, gestures) and presenter results, so the view fields
 * below are shared by the input handlers and the presenter callbacks.
 */
public class ArticleFragment2 extends BaseFragment<ArticleContract.ArticlePresenter> implements GestureDetector.OnGestureListener, View.OnClickListener, Loadable, ArticleContract.ArticleView {
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout networkErrorLayout;
    @ViewInject(R.id.article_sv)
    private MyScrollView articleScrollView;
    @ViewInject(R.id.content_back)
    private ImageView backButton;
    @ViewInject(R.id.conment_article)
    private LinearLayout commentLayout;
    @ViewInject(R.id.content_comment)
    private TextView commentButton;
    @ViewInject(R.id.content_share)
    private Button shareButton;
    @ViewInject(R.id.font_set)
    private Button fontButton;
    @ViewInject(R.id.content_collect)
    private Button collectButton;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentCountText;
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentContainer;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout webContainer;
    @ViewInject(R.id.nodata_tv)
    private TextView noDataText;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar loadingProgress;
    private JCVideoPlayerStandard videoPlayer;
    WebView webView;

    /**
     * Comes from the arguments under "INFO_ENTITY" or from onDetailLoaded; setupViews, the click
     * handlers and onFling dereference it without a null check, so it must be set before they run.
     */
    private InfoResult.InfoItem infoEntity;
    /**
     * Ends in "/share/", so file names are appended directly, for example sharePath + "42.png". It
     * stays null if prepareSharePicture failed before assigning it.
     */
    private String sharePath;
    private boolean collected;

    /**
     * Starts as an empty object so a share tap before onLoaded reads its url and title from an
     * instance instead of null.
     */
    private ArticleContent articleDetail = new ArticleContent();

    private GestureDetector gestureDetector;
    /**
     * Pixel values derived from dp in initData, so the fling thresholds scale with screen density.
     */
    private int minSwipeDistance, maxSwipeOffset;//最小滑动距离，最大轴向偏移量
    /**
     * Text passed to the page's doZoom. It stays empty until a font index from 0 to 2 is mapped,
     * and it keeps its old value for any other index.
     */
    String fontZoomArg = "";
    /**
     * fontPos is the committed level stored under "font_pos"; pendingFontPos holds the dialog's
     * current choice until it is confirmed.
     */
    private int fontPos;
    private int pendingFontPos;

    /**
     * The item goes into the arguments Bundle as a Parcelable, where initData reads it back.
     */
    public static ArticleFragment2 newInstance(InfoResult.InfoItem infoEntity){
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFO_ENTITY", infoEntity);
        ArticleFragment2 fragment = new ArticleFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initData() {
        // Runs first so sharePath is set before any share tap.
        prepareSharePicture();
        // Thresholds are computed before setupViews attaches the detector to the scroll view.
        minSwipeDistance = DensityUtils.dip2px(getActivity(), 40.0F);
        maxSwipeOffset = DensityUtils.dip2px(getActivity(), 75.0F);
        gestureDetector = new GestureDetector(getActivity(), this);
        gestureDetector.setIsLongpressEnabled(true);

        // The item must be read before setupViews, because setupViews calls getIscomment on it
        // when comments are enabled.
        Bundle bundle = getArguments();
        if(bundle != null){
            infoEntity = bundle.getParcelable("INFO_ENTITY");
        }

        setupViews();
        initWebView();
    }

    @Override
    protected void initListeners() {
        // Nothing is requested without an item; the results come back through showFavorite and
        // then onLoaded or showWarning.
        if(infoEntity !=null){
            presenter.queryFavorite(infoEntity.getInfoId());
            presenter.loadArticle(infoEntity);
        }
    }

    @Override
    public void refresh() {
        getActivity().finish();
    }

    @Override
    public void showCommentCount(String count) {
        commentCountText.setText(count);
        commentCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWarning(String warningMsg) {
        loadingProgress.setVisibility(View.GONE);
        if (warningMsg.contains("http")) {
            webView.loadUrl(warningMsg);
        }else {
            if(NetworkUtils.isConnected(getActivity())){
                noDataText.setVisibility(View.VISIBLE);
            }else{
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        presenter = new ArticlePresenterImpl();
    }

    @Override
    public void showFavorite(boolean isCollected) {
        this.collected = isCollected;
        if (this.collected) {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    /**
     * Comment controls appear only when the global flag is on and the item's iscomment equals 1;
     * share appears only when its flag is on. Listeners are attached here, so a repeat call
     * replaces them.
     */
    private void setupViews(){
        if (ApiConfig.enableComment){
            //判断该资讯是否可以评论
            if(infoEntity.getIscomment() == 1){
                commentContainer.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            }else{
                commentContainer.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        }else {
            commentContainer.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }

        if (ApiConfig.enableShare){
            shareButton.setVisibility(View.VISIBLE);
        }else {
            shareButton.setVisibility(View.GONE);
        }

        // The value is cast to Integer, so "font_pos" must hold an int; the default 1 maps to
        // textSizeLarge.
        fontPos = (Integer) PrefsUtil.get("font_pos", 1);
        pendingFontPos = fontPos;
        // The same index-to-size mapping appears in onFontSizeSelected, so the two must stay in
        // step: 0 is XLarge, 1 is Large, 2 is Normal.
        switch (fontPos) {
            case 0:
                fontZoomArg = ApiConfig.textSizeXLarge;
                break;
            case 1:
                fontZoomArg = ApiConfig.textSizeLarge;
                break;
            case 2:
                fontZoomArg = ApiConfig.textSizeNormal;
                break;
            default:
                break;
        }

        backButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Hooks the detector into the scroll view, which is how flings reach onFling.
        articleScrollView.setGestureDetector(gestureDetector);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webView = new WebView(App.getAppContext());
        webContainer.addView(webView);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings websettings = webView.getSettings();
        websettings.setSavePassword(false);
        websettings.setDomStorageEnabled(true);
        //setUseWideViewPort方法设置webview推荐使用的窗口，使html界面自适应屏幕
        websettings.setUseWideViewPort(true);
        //setLoadWithOverviewMode方法是设置webview加载的页面的模式，也设置为true
        websettings.setLoadWithOverviewMode(true);
        websettings.setLoadsImagesAutomatically(true);
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient(){
            //Android5.0调用系统文件选择器
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser request that is still open is answered with null first, so the page's
                // earlier request does not stay waiting when a new one replaces it.
                if(fileCallback !=null){
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                fileCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the value onActivityResult checks on API 21 and above.
                    startActivityForResult(intent, 100);

                } catch(Exception e) {
                    // Returning false after clearing the callback tells the WebView that no
                    // chooser was shown.
                    fileCallback = null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Zoom is reapplied after every finished load, including in-page navigations. For
                // example, with font level 0 this runs doZoom with ApiConfig.textSizeXLarge.
                webView.loadUrl("javascript:doZoom('" + fontZoomArg + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if(url.startsWith("js://")){
                    Uri uri = Uri.parse(url);
                    ArticleJsBridge webAppInterface = new ArticleJsBridge(getActivity());
                    webAppInterface.execute(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                    return true;
                }
                // Document and archive links open a confirm dialog, and on confirmation the URL is
                // handed to another app via ACTION_VIEW. The match is case-sensitive, so ".PDF"
                // falls through to the WebView.
                if(url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")||url.endsWith(".pdf")||
                        url.endsWith(".xlsx")||url.endsWith(".docx")||url.endsWith(".pptx")||url.endsWith(".rar")||url.endsWith(".zip")){
                    //文件下载
                    new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
                    return true;
                }
                // Image links are consumed without loading anything. The suffix has no dot, so any
                // URL ending in "jpg" or "png" matches.
                if (url.endsWith("jpg") || url.endsWith("png")) {
                    return true;
                }
                // mailto goes to an external app, and every other URL loads in this same WebView.
                // Returning true in each branch keeps the WebView from applying its own default
                // handling.
                if(url.startsWith("mailto:")){//邮件
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else{
                    webView.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Removes the view from its container before calling destroy. Only the current webView
     * reference is handled, and a null reference is skipped.
     */
    private void destroyWebView(){
        if(webView != null){
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back: //返回
                // Tapping back or flinging right (via performClick) finishes the host activity,
                // which closes the article.
                onStop();
                getActivity().finish();
                break;
            case R.id.content_share: //分享
                // The image download runs asynchronously and is not awaited, so the share sheet
                // gets whatever file is on disk at that moment.
                downloadShareImage();
                String shareUrl = articleDetail.getUrl();
                String title = articleDetail.getTitle();
                OnekeyShare oks = new OnekeyShare();
                //指定分享的标题
                oks.setTitle(title);
                oks.setTitleUrl(shareUrl);
                //指定分享文本
                String text = title + shareUrl;
                oks.setText(text);
                // An item with an image uses "<infoId>.png" under sharePath, for example
                // ".../share/42.png"; otherwise it uses the default.png set up by
                // prepareSharePicture.
                if (infoEntity.getImageurl() !=null && !"".equals(infoEntity.getImageurl())){
                    oks.setImagePath(sharePath + infoEntity.getInfoId() + ".png");
                }else {
                    oks.setImagePath(sharePath + "default.png");
                }
                // Passes the whole stored string, while downloadShareImage uses only the part
                // before the first comma.
                if(StringUtils.isNotEmpty(infoEntity.getImageurl())){
                    oks.setImageUrl(infoEntity.getImageurl());
                }
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(getActivity());
                break;
            case R.id.font_set:
                //更改字体大小
                onFontSizeSelected(null, fontPos);
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(R.array.article_fontsize, fontPos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onFontSizeSelected(dialog, which);
                            }
                        })
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onFontSizeConfirm(dialog, which);
                            }
                        })
                        .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; fontPos and the stored preference
                                // stay unchanged.
                                dismissDialog(dialog, which);
                            }
                        })
                        .show();
                break;
            case R.id.content_collect: // 收藏
                // The toggle updates the flag, the button and the toast right after calling the
                // presenter, without waiting for its result.
                if (collected) {
                    presenter.cancelFavorite(infoEntity.getInfoId());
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
            case R.id.content_comment:// 评论
                // Both comment controls open the same screen with the item's id, its resource id
                // and the fixed argument "1".
                CommentActivity.start(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.conment_article:// 评论
                CommentActivity.start(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * Commits the pending level, persists it so setupViews restores it next time, and applies it
     * at once using the fontZoomArg that onFontSizeSelected already set.
     */
    final void onFontSizeConfirm(DialogInterface dialog, int which){
        fontPos = pendingFontPos;
        PrefsUtil.put("font_pos" , fontPos);
        webView.loadUrl("javascript:doZoom('" + fontZoomArg + "')");
        dialog.dismiss();
    }

    /**
     * The index follows the R.array.article_fontsize order. The dialog argument is not touched, so
     * null is accepted. An index outside 0–2 is still stored as pending but leaves fontZoomArg as
     * it was.
     */
    final void onFontSizeSelected(DialogInterface dialog, int which){
        pendingFontPos = which;
        switch (pendingFontPos) {
            case 0:
                fontZoomArg = ApiConfig.textSizeXLarge;
                break;
            case 1:
                fontZoomArg = ApiConfig.textSizeLarge;
                break;
            case 2:
                fontZoomArg = ApiConfig.textSizeNormal;
                break;
            default:
                break;
        }
    }

    /**
     * Pending file-chooser callback for API 21 and above. It is set in onShowFileChooser and
     * cleared once answered, because each callback is answered only once.
     */
    public ValueCallback<Uri[]> fileCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On API 21 and above, code 100 is answered with parseResult, which yields null when the
        // user cancels. Below 21, code 200 gets one Uri, which is null unless the result is
        // RESULT_OK with data; any other code there shows a toast.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100 && fileCallback !=null){
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileCallback = null;
            }
        }else {
            if (requestCode == 200) {
                if (legacyFileCallback != null) {
                    Uri result = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    legacyFileCallback.onReceiveValue(result);
                    legacyFileCallback = null;
                }
            }else {
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Single-Uri callback for the pre-21 path; onActivityResult answers it for request code 200
     * and then clears it.
     */
    private ValueCallback<Uri> legacyFileCallback;

    @Override
    public void onLoaded(ArticleContent articleContent, String html) {
        articleDetail = articleContent;
        loadingProgress.setVisibility(View.GONE);
        // 显示视图
        networkErrorLayout.setVisibility(View.GONE);

        fontButton.setEnabled(true);
        collectButton.setEnabled(true);
        shareButton.setEnabled(true);
        commentButton.setEnabled(true);
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    @Override
    public void onDetailLoaded(InfoResult.InfoItem infoEntity) {
        this.infoEntity = infoEntity;
        setupViews();
        initWebView();
        initListeners();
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > minSwipeDistance && Math.abs(velocityX) > 5.0F) { //向左滑
            // 移动了足够的水平距离 , X轴的速度大于5
            if (Math.abs(e1.getY() - e2.getY()) < maxSwipeOffset) {  // 移动的角度
                //出现评论界面
                if(ApiConfig.enableComment){
                    if(infoEntity.getIscomment() == 1){
                        commentButton.performClick();
                    }
                }
            }
        }else if(e2.getX() - e1.getX() > minSwipeDistance){
            if (Math.abs(e1.getY() - e2.getY()) < maxSwipeOffset) {
                backButton.performClick();
            }
        }
        return false;
    }

    private void downloadShareImage(){
        // Downloads only the first URL of the comma-separated list to "<infoId>.png". An existing
        // file is not fetched again, and the empty callbacks mean a failed download leaves no file
        // and shows nothing.
        if (infoEntity.getImageurl() !=null && !"".equals(infoEntity.getImageurl())){
            String allImage = infoEntity.getImageurl();
            String[] allImages = allImage.split(",");
            String imageUrl = allImages[0];
            String fiePath = sharePath + infoEntity.getInfoId() + ".png";
            File imageFile = FileUtils.newFile(fiePath);
            if(!FileUtils.isFileExists(imageFile)){
                RequestParams params = new RequestParams(imageUrl);
                params.setSaveFilePath(fiePath);
                x.http().get(params, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }

    private void prepareSharePicture(){
        // Only the directory's existence is checked, so the logo is saved as "default" only when
        // the share directory does not exist yet. Any exception is printed and swallowed.
        try {
            File cacheDir = CacheDirUtil.getCacheDirectory(Environment.DIRECTORY_PICTURES);
            sharePath = cacheDir.getAbsolutePath() +"/share/";
            File shareDir = new File(sharePath);
            if(!shareDir.exists()){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapSaver.saveBitmap(bitmap, sharePath, "default");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView();
        if(videoPlayer != null){
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if(videoPlayer != null){
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        }
    }
}
