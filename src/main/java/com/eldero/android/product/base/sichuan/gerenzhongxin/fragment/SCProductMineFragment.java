/*
 * Runs a personal-center screen: it shows the signed-in user's name and avatar, handles login and
 * logout, lets the user set an avatar from the camera or the album, and stores the font size, push
 * and flow-saving choices and cache clearing. MinePresenter does the user-info, cache-size,
 * cache-clear and logout work and reports back through showUserInfo and showCacheSize. The choices
 * persist in PrefsUtil under the keys font_pos, issetting_pushopen, issetting_saveflowopen and
 * productheadurl, and the widgets are restyled from those values. The push switch finishes
 * asynchronously: turning it on completes in the XGPushManager callback via PushStateHandler, and
 * turning it off completes when MsgReceiver gets the UPDATE_PUSHBTN broadcast. initViews must
 * create the presenter before initData uses it.
 */
package com.eldero.android.product.base.sichuan.gerenzhongxin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineContract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.sichuan.gerenzhongxin.share.SCShareActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfo;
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
 * Acts as the presenter's view through showUserInfo and showCacheSize. A single onClick dispatches
 * on view id for every row that initListeners wires to this fragment.
 */
public class SCProductMineFragment extends BaseFragment<MineContract.Presenter> implements MineContract.View, View.OnClickListener {

    /**
     * Set only in showUserInfo, which makes logoutBtn visible at the same moment; the logout and
     * subscribe branches read it only while logoutBtn is visible.
     */
    private UserInfo mUserInfoEntity;

    /**
     * da, zhong and xiao are the large, medium and small font buttons, stored as font_pos 0, 1 and
     * 2.
     */
    @ViewInject(R.id.da)
    private TextView da;
    @ViewInject(R.id.xiao)
    private TextView xiao;
    @ViewInject(R.id.zhong)
    private TextView zhong;
    /**
     * Shows the push state held in ispushopen and also acts as the push toggle button.
     */
    @ViewInject(R.id.push_chooseimg)
    private ImageView push_bg;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflow_bg;
    @ViewInject(R.id.clear_cache_rl)
    private RelativeLayout clear_cache_rl;
    /**
     * Filled by showCacheSize; the clear-cache branch checks whether its text is empty.
     */
    @ViewInject(R.id.cache_size_tv)
    private TextView sizeTv;

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;
    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;

    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;

    /**
     * Its visibility also serves as the logged-in flag: GONE sends avatar and subscribe taps to
     * the login screen instead.
     */
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;

    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackRl;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.home_right_setting)
    private RelativeLayout settingRl;

    @ViewInject(R.id.home_fenxiang)
    private RelativeLayout home_fenxiang;
    //顶部back
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout top_back_rl;

    //所选头像地址
    String fileName;

    /**
     * Created on each clear-cache tap and dismissed by the next showCacheSize call.
     */
    private ProgressDialog computePd;
    /**
     * Read once in initData with the default "1"; intentLogin maps it to a login screen.
     */
    private String logintype;

    /**
     * Loaded from issetting_pushopen in initListeners and changed only when a push register or
     * unregister completes, not when it is tapped.
     */
    private Boolean   ispushopen;
    /**
     * Flipped and persisted directly by saveflowClick, with no asynchronous step.
     */
    private Boolean   issaveflowopen;
    /**
     * Shared by pushClick, the register callbacks and MsgReceiver; each pushClick replaces it with
     * a new dialog.
     */
    private ProgressDialog  waitDialog;
    private MsgReceiver mMsgReceiver;
    /**
     * A Handler built without a Looper argument delivers to the Looper of the thread that creates
     * it, which is how the push callback reaches the view.
     */
    private PushStateHandler    pushHandler;

    /**
     * The arguments Bundle is always empty; it is set so that getArguments() returns a Bundle
     * instead of null.
     */
    public static SCProductMineFragment newInstance() {
        Bundle bundle = new Bundle();
        SCProductMineFragment infoListFragment = new SCProductMineFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sc_product_mine_fragment;
    }

    @Override
    protected void initListeners() {
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        home_fenxiang.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
        pushHandler = new PushStateHandler((WrapFragmentActivity) getActivity());

        // The false defaults mean both switches show as off until they are first turned on.
        ispushopen = (boolean) PrefsUtil.get("issetting_pushopen", false);
        issaveflowopen = (boolean) PrefsUtil.get("issetting_saveflowopen", false);

        if (ispushopen){
            push_bg.setImageResource(R.drawable.checkbox_setting_on);
        }else{
            push_bg.setImageResource(R.drawable.checkbox_setting_off);
        }

        if (issaveflowopen){
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
        }else{
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
        }
        // Styles the font buttons from the stored font_pos before they become clickable.
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        push_bg.setOnClickListener(this);
        saveflow_bg.setOnClickListener(this);
        clear_cache_rl.setOnClickListener(this);
        // Back finishes the whole host activity, not just this fragment.
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        presenter.requestUserInfo();
        presenter.requestCacheSize();//获取缓存
        // "1" is the default, so with no stored value intentLogin opens UserPhoneLogin.
        logintype = (String) PrefsUtil.get("login_type","1");
        // The receiver lives from here until onDestroyView unregisters it; it only dismisses the
        // push wait dialog when an unregister result arrives.
        mMsgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter ();
        intentFilter.addAction ( "com.eldero.activity.UPDATE_PUSHBTN");
        getActivity().registerReceiver ( mMsgReceiver, intentFilter );
    }

    @Override
    public void initViews() {
        // The presenter must exist before initData calls requestUserInfo and requestCacheSize.
        presenter = new MinePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared as it is read, so a login made elsewhere triggers exactly one
        // user-info refresh on the next resume.
        if (UserPresenterImpl.loggedIn) {
            UserPresenterImpl.loggedIn = false;
            presenter.requestUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // initData registers the receiver again for the next view.
        getActivity().unregisterReceiver(mMsgReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.clear_cache_rl:
                // Only shows a toast; without a return, the progress dialog and clearCache still
                // run when the size text is empty.
                if (StringUtils.isEmpty(sizeTv.getText().toString())){
                    Toast.makeText(getActivity(), "缓存已清空", Toast.LENGTH_SHORT).show();
                }
                // showCacheSize dismisses this dialog when the presenter reports the new size.
                computePd = new ProgressDialog(getActivity());
                computePd.setMessage("清空缓存中...");
                computePd.show();
                presenter.clearCache();
                break;
            case R.id.user_avatar_linear:
                if (logoutBtn.getVisibility() == View.GONE) {
                    intentLogin();
                } else {
                    showAvatarChooser();
                }
                break;
            case R.id.home_right_logout:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.mine_logout_title).setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            // The UI is reset at once without waiting for the presenter. Removing
                            // productheadurl keeps the old local avatar from reappearing on the
                            // next showUserInfo.
                            presenter.logout(mUserInfoEntity.getType());
                            PrefsUtil.remove("productheadurl");
                            logoutBtn.setVisibility(View.GONE);
                            avatarImg.setImageResource(R.drawable.mine_user_avatar);
                            user_name.setText("立即登录");
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.home_right_subscribe:
                if (logoutBtn.getVisibility() == View.GONE) {
                    intentLogin();
                } else {
                    // Needs the login id from mUserInfoEntity, so this branch runs only in the
                    // logged-in state.
                    SubscribeMyListActivity.intent(getActivity(), mUserInfoEntity.getLoginid());
                }
                break;
            case R.id.home_right_myfavor:
                startActivity(new Intent (getActivity(), FavoriteActivity.class));
                break;
            case R.id.xiao:
                // settingFontSize re-reads font_pos, so the stored value and the button styles
                // stay in step.
                PrefsUtil.put("font_pos",2);
                settingFontSize();
                break;
            case R.id.zhong:
                PrefsUtil.put("font_pos",1);
                settingFontSize();
                break;
            case R.id.da:
                PrefsUtil.put("font_pos",0);
                settingFontSize();
                break;
            case R.id.push_chooseimg:
                pushClick();
                break;
            case R.id.saveflow_chooseimg:
                saveflowClick();
                break;
            case R.id.home_right_message:
                startActivity(new Intent (getActivity(), MessageActivity.class));
                break;
            case R.id.home_right_offlinedownload:
                startActivity(new Intent (getActivity(), OfflineMyList.class));
                break;
            case R.id.home_right_setting:
                startActivity(new Intent (getActivity(), SettingActivity.class));
                break;
            case R.id.home_right_feedback:
                startActivity(new Intent (getActivity(), OpinionActivity.class));
                break;
            case R.id.home_fenxiang:
                // Launched through the host activity rather than the fragment, so any result goes
                // to the activity.
                Intent intent = new Intent(getActivity(), SCShareActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored login_type to a screen: "1" phone, "2" common, "3" social, "4" group. Any
     * other value leaves the Intent without a target class.
     */
    private  void intentLogin(){
        Intent   intent = new Intent();
        if ("2".equals(logintype)){
            intent.setClass(getActivity(), UserCommonLogin.class);
        }else if ("1".equals(logintype)){
            intent.setClass(getActivity(), UserPhoneLogin.class);
        } else if ("3".equals(logintype)){
            intent.setClass(getActivity(), UserSocialLogin.class);
        }else if ("4".equals(logintype)){
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    @Override
    public void showUserInfo(UserInfo entity) {
        mUserInfoEntity = entity;
        logoutBtn.setVisibility(View.VISIBLE);

        user_name.setText(entity.getName());

        String avatarStr = (String) PrefsUtil.get("productheadurl", "");
        if (avatarStr != null && !"".equals(avatarStr)) {
            loadAvatar(avatarStr, avatarImg);
        }
    }

    @Override
    public void showCacheSize(String size) {
        // computePd is null until the first clear-cache tap, so the size reported at startup skips
        // the dismiss.
        if (computePd != null) {
            computePd.dismiss();
        }
        sizeTv.setText(size);
    }

    /**
     * xUtils binds the image asynchronously, cropped to a circle with CENTER_CROP, and falls back
     * to mine_user_avatar if the path or URL cannot be loaded.
     */
    private void loadAvatar(String imageUrl, ImageView imageView) {
        org.xutils.image.ImageOptions avatarImageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, imageUrl, avatarImageOptions);
    }

    /**
     * Shows a full-width bottom dialog with camera, album and cancel buttons. Each button asks for
     * its permissions on every tap and then starts an activity for a result that onActivityResult
     * handles.
     */
    public void showAvatarChooser(){
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        AlertDialog dlg = new AlertDialog.Builder (getActivity()).create ();
        dlg.setCanceledOnTouchOutside(true);
        android.view.Window window = dlg.getWindow();
        if (window != null) {
            // The dialog is shown before setContentView because AlertDialog installs its own
            // layout when it is first shown, which would replace content set earlier.
            dlg.show();
            window.setContentView(R.layout.submit_choose_bottom_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager windowManager = getActivity().getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Stretches the dialog to the full screen width in pixels and pins it to the bottom
            // edge.
            lp.width = displayMetrics.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.GeneralDialogAnimation);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setAttributes(lp);
            // bindToLifecycle ends the click stream with the fragment's lifecycle. ensure requests
            // both permissions and emits true only if all are granted.
            RxView.clicks(window.findViewById(R.id.takephoto))
                    .compose(this.<Void>bindToLifecycle())
                    .compose(rxPermissions.ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    .subscribe(aBoolean -> {
                        dlg.dismiss();
                        if (aBoolean) {
                            Intent takephoto = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                            // Builds a unique target path in the app's external Pictures
                            // directory, such as <dir>/pic<currentTimeMillis>.jpg.
                            // onActivityResult reads it again under request code 1.
                            fileName = CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pic" + System.currentTimeMillis() + ".jpg";
                            Uri imageUri = Uri.fromFile(new File(fileName));
                            if (Build.VERSION.SDK_INT< 24){
                                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            }else{
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, fileName);
                                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            }
                            // Request code 1 means camera and 2 means album, and onActivityResult
                            // branches on these two values.
                            startActivityForResult(takephoto, 1);
                        } else {
                            Toast.makeText(getActivity(), "相机权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            RxView.clicks(window.findViewById(R.id.album))
                    .compose(this.<Void>bindToLifecycle())
                    .compose(rxPermissions.ensure(Manifest.permission.READ_EXTERNAL_STORAGE))
                    .subscribe(aBoolean -> {
                        dlg.dismiss();
                        if (aBoolean) {
                            Intent album =  new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(album, 2);
                        } else {
                            Toast.makeText(getActivity(), "您没有授权，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                        }
                    });

            window.findViewById(R.id.cancle).setOnClickListener(view -> dlg.dismiss());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // Resolves the picked content Uri to a local File; if that yields null,
                    // getPath throws and the catch below absorbs it.
                    File file = FileUtils.getFileByUri(getActivity(), originalUri);
                    PrefsUtil.put("productheadurl", file.getPath());
                    loadAvatar(file.getPath(), avatarImg);
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                // fileName is set only when the camera is launched from this fragment instance; if
                // it is null, new File throws NullPointerException, which the catch absorbs.
                File file = new File( fileName);
                // The path is stored only if the capture actually wrote the file, so a missing
                // file leaves the old avatar in place.
                if(file.exists()) {
                    PrefsUtil.put("productheadurl", file.getPath());
                    loadAvatar(file.getPath(), avatarImg);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The selected button gets the select background with white text, and the other two get the
     * plain background in the theme color. The default 1 selects the medium button; values outside
     * 0 to 2 change nothing.
     */
    private void settingFontSize() {
        int selectPos = (int) PrefsUtil.get("font_pos", 1);
        switch (selectPos) {
            case 0:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_color));
                zhong.setTextColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
                da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                da.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                break;
            case 1:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                zhong.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                break;
            case 2:
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setTextColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                xiao.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                break;
        }
    }

    /**
     * Turning push off completes when MsgReceiver gets the UPDATE_PUSHBTN broadcast, which
     * dismisses waitDialog. Turning it on completes in onSuccess, or in onFail with a notice.
     */
    public void pushClick(){
        // The current state picks the direction. The wait dialog cannot be dismissed by an outside
        // touch, which blocks the screen until a callback or broadcast closes it.
        if (ispushopen){
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            // No callback is passed, so the state, the preference and the icon change only in
            // MsgReceiver.
            XGPushManager.unregisterPush(App.getAppContext());
        }else {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            XGPushManager.registerPush(App.getAppContext(),new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // This callback may run off the main thread, so only the dialog dismissal and
                    // the preference write happen here directly.
                    waitDialog.dismiss();
                    ispushopen = true;
                    PrefsUtil.put("issetting_pushopen",ispushopen);
                    // The icon is switched through pushHandler, so the view change runs on the main
                    // thread.
                    pushHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // On failure ispushopen and the stored value stay false and the icon stays
                    // off; the toast goes through pushHandler's Looper.
                    waitDialog.dismiss();
                    pushHandler.post(() -> Toast.makeText(App.getAppContext(), "推送开启失败", Toast.LENGTH_SHORT).show());
                }
            });
        }
    }

    /**
     * Unlike push, this toggle takes effect at once: it flips the flag, swaps the icon and
     * persists the new value in one step.
     */
    public void saveflowClick(){
        if (issaveflowopen){
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
            issaveflowopen = false;
        }else {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
            issaveflowopen = true;
        }
        PrefsUtil.put("issetting_saveflowopen",issaveflowopen);
    }

    /**
     * An inner class, so it can update the fragment's fields and views directly; a receiver
     * registered with registerReceiver runs onReceive on the main thread.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (waitDialog != null){
                waitDialog.dismiss();
            }
            // A broadcast without the isSuccess extra counts as success. When it is false, only
            // the dialog is dismissed and push stays on.
            if (intent.getBooleanExtra("isSuccess",true)){
                ispushopen = false;//未开通
                PrefsUtil.put("issetting_pushopen",false);
                push_bg.setImageResource(R.drawable.checkbox_setting_off);
            }
        }
    }

    /**
     * An inner class, so handleMessage reaches push_bg directly.
     */
    private class PushStateHandler extends Handler {
        private WeakReference<WrapFragmentActivity> mActivity;

        private PushStateHandler(WrapFragmentActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1, sent after a successful push registration, changes the view;
            // other codes are ignored.
            if (msg.what == 1) {
                push_bg.setImageResource(R.drawable.checkbox_setting_on);
            }
        }
    }
}
