/*
 * Builds the personal-centre screen. initViews creates a MinePresenter; initData wires the click
 * listeners and restores the push, data-saving and font-size choices from PrefsUtil; initListeners
 * asks the presenter for user info and cache size, reads the login type and registers
 * PushStateReceiver. The presenter answers through showUserInfo and showCacheSize, while onResume
 * re-derives the header from UserModel's login user. Push switching goes through XGPushManager:
 * turning it on is confirmed in the registration callback via PushStateHandler, turning it off by
 * the broadcast PushStateReceiver handles. Avatar pictures come back in onActivityResult and their
 * path is kept under "productheadurl".
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.mine;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineContract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.cancellation.UserCancellationMainActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.sichuan.gerenzhongxin.share.SCShareActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Personal-centre screen. The visibility of logoutButton doubles as the logged-in flag: it is
 * VISIBLE after showUserInfo or when userModel has a login user, and GONE after logout. While
 * it is GONE, the avatar and subscribe entries open a login screen.
 */
public class MineFragment extends BaseFragment<MineContract.Presenter> implements View.OnClickListener, MineContract.View {

    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout avatarLayout;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeLayout;
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout favorLayout;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageLayout;
    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackLayout;
    @ViewInject(R.id.home_right_setting)
    private RelativeLayout settingLayout;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;
    @ViewInject(R.id.clear_cache_rl)
    private RelativeLayout clearCacheLayout;
    @ViewInject(R.id.home_user_cancellation)
    private RelativeLayout cancellationLayout;
    @ViewInject(R.id.home_fenxiang)
    private RelativeLayout shareLayout;

    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImage;
    @ViewInject(R.id.push_chooseimg)
    private ImageView pushCheckImage;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflowCheckImage;

    @ViewInject(R.id.home_right_user_name)
    private TextView userNameText;
    @ViewInject(R.id.xiao)
    private TextView smallFontText;
    @ViewInject(R.id.zhong)
    private TextView mediumFontText;
    @ViewInject(R.id.da)
    private TextView largeFontText;
    @ViewInject(R.id.cache_size_tv)
    private TextView cacheSizeText;
    @ViewInject(R.id.tv_user)
    private TextView userText;

    @ViewInject(R.id.home_right_logout)
    private Button logoutButton;
    /**
     * Read from "login_type" in initListeners with default "2"; goLogin maps "1" to "4" onto the
     * four login activities.
     */
    private String loginType;
    /**
     * Mirrors the "issetting_pushopen" preference; pushClick reads it to decide between
     * registering and unregistering.
     */
    private Boolean pushOpen;
    /**
     * Mirrors "issetting_saveflowopen"; only saveflowClick changes it, writing the new value back
     * each time.
     */
    private Boolean saveflowOpen;

    /**
     * Null until showUserInfo runs or onResume finds a login user; logout and the subscribe entry
     * call methods on it.
     */
    private UserInfo userInfo;
    /**
     * Replaced on every pushClick; closed by the registration callback or by PushStateReceiver.
     */
    private ProgressDialog pushProgressDialog;
    /**
     * Created for each clear-cache click and closed when showCacheSize reports the new size.
     */
    private ProgressDialog clearCacheDialog;
    /**
     * Registered on the activity in initListeners and unregistered in onDestroyView.
     */
    private PushStateReceiver updateReceiver;
    private PushStateHandler pushHandler;
    /**
     * Source of the current login user for onResume; created in initData.
     */
    private UserModel userModel;

    /**
     * Loads path into view as a circle, center-cropped with fade-in; if loading fails the default
     * avatar drawable is shown. The path is either a stored "productheadurl" value or a local file
     * path from onActivityResult.
     */
    private void loadAvatar( String path, ImageView view) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true) //设置圆形显示
                .setFailureDrawableId(com.eldero.android.product.R.drawable.mine_user_avatar) //加载失败要显示的图片
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(view, path, options);
    }

    /**
     * The arguments bundle is empty; nothing in this class reads arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     *  根据登录方式跳转到不同的访问地址
     */
    private void goLogin() {
        // The target class depends on the stored login type, e.g. the default "2" opens
        // UserCommonLogin and "4" opens UserGroupLogin; a value outside "1" to "4" leaves the
        // intent without a class.
        Intent intent = new Intent();
        if ("2".equals(loginType)) {
            intent.setClass(getActivity(), UserCommonLogin.class);
        }else if ("1".equals(loginType)) {
            intent.setClass(getActivity(), UserPhoneLogin.class);
        }else if ("3".equals(loginType)) {
            intent.setClass(getActivity(), UserSocialLogin.class);
        }else if ("4".equals(loginType)) {
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    /**
     * Runs from the confirm button of the logout dialog. userInfo is set by showUserInfo or
     * onResume whenever the button shows, and its type goes to the presenter.
     */
    final void logout(DialogInterface dialog, int which) {
        // The presenter is told first, using the type of the current userInfo; the stored avatar
        // path is then removed so a later showUserInfo or onResume does not reload the old
        // picture. Hiding logoutButton is what switches the avatar and subscribe entries to
        // goLogin.
        presenter.logout(userInfo.getType());
        PrefsUtil.remove("productheadurl");
        logoutButton.setVisibility(View.GONE);
        cancellationLayout.setVisibility(View.GONE);
        avatarImage.setImageResource(R.drawable.mine_user_avatar);
        userNameText.setText("立即登录");
        dialog.dismiss();
    }

    /**
     * Highlights the button matching "font_pos" and resets the other two to the unselected
     * background and theme colour.
     */
    private void updateFontButtons() {
        // Default 1 means medium when nothing is stored. The mapping is inverted against the
        // button names: 0 selects largeFontText (R.id.da) and 2 selects smallFontText (R.id.xiao),
        // matching what onClick writes; any other value leaves the buttons as they are.
        int font_pos = (Integer) PrefsUtil.get("font_pos", 1);
        switch (font_pos) {
            case 0:
                smallFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg);
                mediumFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg);
                smallFontText.setTextColor(ContextCompat.getColor(getActivity(), com.eldero.android.product.R.color.app_theme_color));
                mediumFontText.setTextColor(ContextCompat.getColor(getActivity(), com.eldero.android.product.R.color.app_theme_color));
                largeFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg_select);
                largeFontText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;

            case 1:
                smallFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg);
                smallFontText.setTextColor(ContextCompat.getColor(getActivity(), com.eldero.android.product.R.color.app_theme_color));
                largeFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg);
                largeFontText.setTextColor(ContextCompat.getColor(getActivity(), com.eldero.android.product.R.color.app_theme_color));
                mediumFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg_select);
                mediumFontText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;

            case 2:
                mediumFontText.setBackgroundResource(com.eldero.android.product.R.drawable.product_center_btn_bg);
                mediumFontText.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_color));
                largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
                largeFontText.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_color));
                smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                smallFontText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sc_product_mine_fragment;
    }

    @Override
    protected void initData() {
        userModel = new UserModel();
        avatarLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        favorLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        cancellationLayout.setOnClickListener(this);
        // Created with the no-argument Handler constructor, so it runs messages and posts on the
        // looper of the thread executing initData.
        pushHandler = new PushStateHandler((WrapFragmentActivity)getActivity());
        // With nothing stored, push counts as on and data saving as off; the check images below
        // are set from these values.
        pushOpen = (Boolean) PrefsUtil.get("issetting_pushopen", true);
        saveflowOpen = (Boolean) PrefsUtil.get("issetting_saveflowopen", false);
        pushCheckImage.setOnClickListener(this);
        saveflowCheckImage.setOnClickListener(this);
        if(pushOpen) {
            pushCheckImage.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            pushCheckImage.setImageResource(R.drawable.checkbox_setting_off);
        }
        if(saveflowOpen) {
            saveflowCheckImage.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            saveflowCheckImage.setImageResource(R.drawable.checkbox_setting_off);
        }
        smallFontText.setOnClickListener(this);
        mediumFontText.setOnClickListener(this);
        largeFontText.setOnClickListener(this);
        updateFontButtons();
        clearCacheLayout.setOnClickListener(this);
        // The agreement link shows only when "service_spec" is exactly "1"; an empty or any other
        // value hides it and leaves it without a click listener.
        String servicespec = (String) PrefsUtil.get("service_spec", "");
        if(!StringUtils.isEmpty(servicespec)){
            //隐私协议
            if(servicespec.equals("1")){
                userText.setVisibility(View.VISIBLE);
                userText.setOnClickListener(this);
            }else {
                userText.setVisibility(View.GONE);
            }
        }else {
            userText.setVisibility(View.GONE);
        }
        // The back row finishes the hosting activity rather than popping a fragment.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Both requests are answered later through showUserInfo and showCacheSize.
        presenter.requestUserInfo();
        presenter.requestCacheSize();
        loginType = (String) PrefsUtil.get("login_type", "2");
        // Each call registers a new receiver instance on the activity; onDestroyView unregisters
        // the one kept in updateReceiver.
        updateReceiver = new PushStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eldero.activity.UPDATE_PUSHBTN");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void initViews() {
        presenter = new MinePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_rl:
                // An empty size text only adds a "cleared" toast; the progress dialog and
                // clearCache still run, and the dialog stays up until showCacheSize dismisses it.
                if(StringUtils.isEmpty(cacheSizeText.getText().toString())){
                    Toast.makeText(getActivity(), "缓存已清空", Toast.LENGTH_SHORT).show();
                }
                clearCacheDialog = new ProgressDialog(getActivity());
                clearCacheDialog.setMessage("清空缓存中...");
                clearCacheDialog.show();
                presenter.clearCache();
                break;
            case R.id.user_avatar_rl:
                // 登陆头像
                if (logoutButton.getVisibility() == View.GONE) {
                    goLogin();
                } else {
                    showAvatarChooser();
                }
                break;
            case R.id.home_right_logout:
                // Confirm routes to logout through LogoutConfirmListener; cancel only dismisses
                // through the shared DismissDialogListener.
                new AlertDialog.Builder(getActivity())
                        .setTitle(com.eldero.android.product.R.string.mine_logout_title)
                        .setMessage(com.eldero.android.product.R.string.mine_logout_message)
                        .setPositiveButton(com.eldero.android.product.R.string.sure, LogoutConfirmListener.create(this))
                        .setNegativeButton(com.eldero.android.product.R.string.cancle, DismissDialogListener.getInstance()).show();
                break;
            case R.id.home_right_subscribe:
                if (logoutButton.getVisibility() == View.GONE) {
                    goLogin();
                } else {
                    // Relies on userInfo having been set while logoutButton was made visible.
                    SubscribeMyListActivity.start(getActivity(), userInfo.getLoginid());
                }
                break;
            case R.id.home_right_myfavor:
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            // The small button stores 2 and the large one 0, the values updateFontButtons maps
            // back to these same buttons.
            case R.id.xiao:
                PrefsUtil.put("font_pos", 2);
                updateFontButtons();
                break;
            case R.id.zhong:
                PrefsUtil.put("font_pos", 1);
                updateFontButtons();
                break;
            case R.id.da:
                PrefsUtil.put("font_pos", 0);
                updateFontButtons();
                break;
            case R.id.push_chooseimg:
                // The checkbox does not flip here; pushClick updates it only once the push service
                // reports back.
                pushClick();
                break;
            case R.id.saveflow_chooseimg:
                saveflowClick();
                break;
            case R.id.home_right_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.home_right_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.home_right_feedback:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.home_fenxiang:
                Intent intent = new Intent(getActivity(), SCShareActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_user_cancellation:
                startActivity(new Intent(getActivity(), UserCancellationMainActivity.class));
                break;
            case R.id.tv_user:
                // The agreement page is shown in TitleWebview with the URL and title passed as
                // extras.
                Intent intentUser = new Intent(getActivity(), TitleWebview.class);
                intentUser.putExtra("webviewurl", ApiConfig.agreementUrl);
                intentUser.putExtra("cordovawebviewtitle","“示例出行”APP协议");
                getActivity().startActivity(intentUser);
                break;
        }
    }

    /**
     * Both branches show a modal wait dialog first. Unregistering leaves pushOpen unchanged here;
     * it becomes false only when PushStateReceiver receives a success broadcast.
     */
    public void pushClick() {
        if (pushOpen) {
            //unregister
            pushProgressDialog = new ProgressDialog(getActivity());
            pushProgressDialog.setMessage(getString(R.string.please_wait));
            pushProgressDialog.setCanceledOnTouchOutside(false);
            pushProgressDialog.show();
            XGPushManager.unregisterPush(App.getAppContext());
        } else {
            //register
            pushProgressDialog = new ProgressDialog(getActivity());
            pushProgressDialog.setMessage(getString(R.string.please_wait));
            pushProgressDialog.setCanceledOnTouchOutside(false);
            pushProgressDialog.show();
            // onFail only closes the dialog and tells the user, so after a failed registration
            // pushOpen and the checkbox stay off.
            XGPushManager.registerPush(App.getAppContext(), new XGIOperateCallback() {
                @Override
                public void onFail(Object data, int flag, String msg) {
                    pushProgressDialog.dismiss();
                    pushHandler.post(() -> Toast.makeText(App.getAppContext(), "推送开启失败", Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onSuccess(Object data, int flag) {
                    // pushOpen and the preference are set directly, but the checkbox change is
                    // sent to pushHandler as message 1 so the view is updated on the handler's
                    // looper.
                    pushProgressDialog.dismiss();
                    pushOpen = true;
                    PrefsUtil.put("issetting_pushopen", true);
                    pushHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * The avatar's bottom dialog: the camera (request 1, into imagePath) or the album (request 2),
     * each behind its permission.
     */
    private void showAvatarChooser() {
        // Each button's clicks pass through RxPermissions.ensure, which asks for the permission
        // and emits whether it was granted; the dialog closes either way, and only a grant starts
        // the picker.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        RxView.clicks(window.findViewById(R.id.takephoto)).compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                .subscribe(granted -> {
                    dialog.dismiss();
                    if (granted) {
                        // Always the same file name, so each capture overwrites the last one; the
                        // path stays in imagePath for onActivityResult.
                        imagePath = CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pic.jpg";
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Below Android N a plain file Uri is passed to the camera app; from N on
                        // a FileProvider content Uri with this authority is used, since file Uris
                        // shared with other apps are rejected there.
                        Uri output = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(imagePath))
                                : FileProvider.getUriForFile(getActivity(), "com.eldero.android.sicjt.activity.fileprovider", new File(imagePath));
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
                        startActivityForResult(camera, 1);
                    }
                });
        RxView.clicks(window.findViewById(R.id.album)).compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    dialog.dismiss();
                    if (granted) {
                        // The album is opened with ACTION_PICK on external images; its result
                        // arrives as request 2.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                    }
                });
        window.findViewById(R.id.cancle).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Toggles the field and its icon, then persists the new value; nothing else in this class
     * reacts to it.
     */
    public void saveflowClick() {
        if (saveflowOpen) {
            saveflowCheckImage.setImageResource(R.drawable.checkbox_setting_off);
            saveflowOpen = false;
        } else {
            saveflowCheckImage.setImageResource(R.drawable.checkbox_setting_on);
            saveflowOpen = true;
        }
        PrefsUtil.put("issetting_saveflowopen", saveflowOpen);
    }



    /**
     * Handles the push-state broadcast after an unregister attempt. Any pending wait dialog is
     * closed first; a missing "isSuccess" extra counts as success. Only on success do pushOpen,
     * the preference and the checkbox switch off, so a failure leaves push shown as on.
     */
    public class PushStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pushProgressDialog != null) {
                pushProgressDialog.dismiss();
            }
            boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
            if (isSuccess) {
                pushOpen = false;
                PrefsUtil.put("issetting_pushopen", false);
                pushCheckImage.setImageResource(R.drawable.checkbox_setting_off);
            }
        }
    }

    /**
     * Inner, non-static class so handleMessage can reach the fragment's pushCheckImage; message 1
     * sets the checkbox on and every other message is ignored.
     */
    private class PushStateHandler extends Handler {
        private WeakReference<WrapFragmentActivity> activity;

        private PushStateHandler(WrapFragmentActivity activity) {
            this.activity = new WeakReference<WrapFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pushCheckImage.setImageResource(R.drawable.checkbox_setting_on);
            }
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        logoutButton.setVisibility(View.VISIBLE);
        cancellationLayout.setVisibility(View.VISIBLE);
        userNameText.setText(userInfo.getName());
        String imageUrl = (String) PrefsUtil.get("productheadurl", "");
        if(imageUrl!=null&&!"".equals(imageUrl)){
            loadAvatar(imageUrl, avatarImage);
        }
    }

    @Override
    public void showCacheSize(String cacheSize) {
        if(clearCacheDialog!=null){
            clearCacheDialog.dismiss();
        }
        cacheSizeText.setText(cacheSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                //从相册中选择图片
                Uri uri =  data.getData();
                if (null != uri) {
                    File file = FileUtils.getFileByUri(getActivity(), uri);
                    PrefsUtil.put("productheadurl", file.getPath());
                    loadAvatar(file.getPath(), avatarImage);
                }
            }else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                //照相机的原图
                File file = new File(imagePath);
                if (file.exists()){
                    PrefsUtil.put("productheadurl", file.getPath());
                    loadAvatar(file.getPath(), avatarImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the header from userModel's current login user, keeping logoutButton in
        // step with it.
        if (userModel.getLoginUser() != null) {
            userInfo = userModel.getLoginUser();
            logoutButton.setVisibility(View.VISIBLE);
            cancellationLayout.setVisibility(View.VISIBLE);
            userNameText.setText(userModel.getLoginUser().getName());
            String imageUrl = (String) PrefsUtil.get("productheadurl", "");
            if(imageUrl!=null&&!"".equals(imageUrl)){
                loadAvatar(imageUrl, avatarImage);
            }
        } else {
            logoutButton.setVisibility(View.GONE);
            cancellationLayout.setVisibility(View.GONE);
            avatarImage.setImageResource(R.drawable.mine_user_avatar);
            userNameText.setText("立即登录");
        }
        // The static flag is cleared before requesting, so one login leads to one refresh of user
        // info from the presenter.
        if(UserPresenterImpl.loggedIn){
            UserPresenterImpl.loggedIn = false;
            presenter.requestUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // initListeners registers the receiver again for the next view.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * Set only by the camera branch of showAvatarChooser and read for request 1 in
     * onActivityResult.
     */
    String imagePath;

}
