/*
 * Shows the signed-in user's name and avatar, sends taps on the profile rows to other screens, and
 * lets a signed-in user log out or replace the avatar with a camera shot or a gallery image. The
 * presenter is created in initViews and asked for the user in initData, and asked again in
 * onResume after a login elsewhere has set UserPresenterImpl.loggedIn. It answers through
 * showUserInfo, which fills the header views. Avatar changes leave through showDialog as camera or
 * picker activities and come back in onActivityResult. The chosen path is stored under the
 * productheadurl preference, so showUserInfo prefers it over the server head URL.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineContract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import static android.app.Activity.RESULT_OK;

/**
 * Profile page. Login state is not kept in a field: the logout button's visibility stands for it,
 * VISIBLE after showUserInfo and GONE after logout.
 */
public class ProductMineFragment extends BaseFragment<MineContract.Presenter> implements MineContract.View, View.OnClickListener {

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;
    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;
    @ViewInject(R.id.home_right_user_name)
    private TextView userNameText;
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.home_right_offlinedownload)
    private RelativeLayout offlineRl;

    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackRl;
    @ViewInject(R.id.home_right_setting)
    private RelativeLayout settingRl;
    /**
     * Set only by showUserInfo; the handlers that read it run only while the logout button is
     * visible, because a GONE button gets no clicks.
     */
    private UserInfo mUserInfoEntity;
    /**
     * Selects the login screen. It is read from the login_type preference once, in initData, with
     * "1" as the default, so a later change to the preference is seen only when initData runs
     * again.
     */
    private String logintype;


    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    /**
     * Every clickable row and the avatar block share the one onClick switch below, which tells
     * them apart by view id.
     */
    @Override
    protected void initListeners() {
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    /**
     * MinePresenter calls showUserInfo directly from requestUserInfo when a stored user exists.
     * With no stored user, the header keeps its logged-out look from the layout.
     */
    @Override
    protected void initData() {
        presenter.requestUserInfo();
        logintype = (String) PrefsUtil.get("login_type","1");

    }

    /**
     * initData calls presenter.requestUserInfo, so this assignment has to happen before initData
     * runs.
     */
    @Override
    public void initViews() {
        presenter = new MinePresenter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // loggedIn is a one-shot flag set by the login flow. Clearing it before the request means
        // each finished login refreshes the header once, not on every later resume.
        if(UserPresenterImpl.loggedIn){
            UserPresenterImpl.loggedIn = false;
            presenter.requestUserInfo();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_avatar_linear:
                // While logged out, the avatar block opens the login screen; while logged in, it
                // opens the camera and album sheet for a new avatar.
                if (logoutBtn.getVisibility()==View.GONE) {
                    intentLogin();
                } else {
                    showDialog();
                }
                break;
            case R.id.home_right_logout:
                // The positive button logs out for the stored user's login type, which makes the
                // presenter also delete all local subscriptions. It then resets the header to its
                // logged-out look, and that hidden button is what the other handlers read as the
                // logged-out state.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                            presenter.logout(mUserInfoEntity.getType());
                            // Removing the locally chosen avatar makes the next user's avatar fall
                            // back to the server head URL in showUserInfo.
                            PrefsUtil.remove("productheadurl");
                            logoutBtn.setVisibility(View.GONE);
                            avatarImg.setImageResource(R.drawable.mine_user_avatar);
                            userNameText.setText("立即登录");
                            dialogInterface.dismiss();
                        })
                        .setNegativeButton(R.string.cancle, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();

                break;


            case R.id.home_right_subscribe:
                // The subscription list is opened with the user's login id, so logged-out users
                // are sent to the login screen instead.
                if (logoutBtn.getVisibility()==View.GONE) {
                    intentLogin();
                } else {
                    SubscribeMyListActivity.intent(getActivity(), mUserInfoEntity.getLoginid());
                }
                break;

            // Favorites, messages, offline downloads, settings and feedback open their screens
            // whatever the login state.
            case R.id.home_right_myfavor:
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            case R.id.home_right_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.home_right_offlinedownload:
                startActivity(new Intent(getActivity(), OfflineMyList.class));
                break;

            case R.id.home_right_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.home_right_feedback:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            default:
                break;

        }
    }


    /**
     * Maps logintype "1" to "4" onto the four login activities.
     */
    private void intentLogin() {

        Intent intent = new Intent();
        if("2".equals(logintype)){//普通登录
            intent.setClass(getActivity(), UserCommonLogin.class);
        } else if ("1".equals(logintype)){//手机号登录
            intent.setClass(getActivity(), UserPhoneLogin.class);
        } else if ("3".equals(logintype)){//社会化登录
            intent.setClass(getActivity(), UserSocialLogin.class);
        } else if ("4".equals(logintype)){//群组登录
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }



    /**
     * Showing the logout button is what marks the fragment as logged in for onClick. The avatar
     * comes from productheadurl when a local image was chosen, otherwise from entity.getHeadUrl().
     * Example: after a gallery pick, productheadurl holds that file's path, so the file is shown
     * even though the server head URL is different.
     */
    @Override
    public void showUserInfo(UserInfo entity) {
        mUserInfoEntity = entity;
        logoutBtn.setVisibility(View.VISIBLE);
        userNameText.setText(entity.getName());
        String avatarStr = (String) PrefsUtil.get("productheadurl", "");
        if (avatarStr == null || "".equals(avatarStr)) {
            loadAvatar(entity.getHeadUrl(), avatarImg);
        } else {
            loadAvatar(avatarStr, avatarImg);
        }

    }

    /**
     * The body is empty, so any cache size the presenter reports is not displayed on this screen.
     */
    @Override
    public void showCacheSize(String size) {

    }


    /**
     * Loads either a remote URL or a local file path, the latter saved by onActivityResult. The
     * image is cropped to a circle, and the default avatar drawable is shown if loading fails.
     */
    private void loadAvatar(String imageUrl, ImageView imageView) {
        ImageOptions avatarImageOptions = new ImageOptions.Builder()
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
     * Builds a full-width bottom sheet with take-photo, album and cancel choices. Each choice
     * first requests its runtime permission through RxPermissions and dismisses the sheet before
     * acting. Results return to onActivityResult with request code 1 for the camera and 2 for the
     * album.
     */
    public void showDialog() {

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);

        Window window = dlg.getWindow();
        if (window != null) {
            // The dialog is shown before setContentView so that AlertDialog's own content setup,
            // which runs on first show, does not replace the custom layout.
            dlg.show();
            //在这里设置布局、宽高以及窗口的弹出动画
            window.setContentView(R.layout.submit_choose_bottom_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager windowManager = getActivity().getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Screen width together with bottom gravity makes the sheet span the display and sit
            // at its lower edge.
            lp.width = displayMetrics.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.GeneralDialogAnimation);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setAttributes(lp);

            // bindToLifecycle ends the click stream with the fragment. ensure turns each click
            // into a CAMERA permission request that emits true only when the permission is
            // granted.
            RxView.clicks(window.findViewById(R.id.takephoto))
                    .compose(bindToLifecycle())
                    .compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                    .subscribe(aBoolean -> {
                        dlg.dismiss();
                        if (aBoolean) {

                            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                            Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // A fixed file name is used, so each capture overwrites the last one,
                            // and onActivityResult rebuilds this same path to find the result.
                            File file = new File(CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "pic.jpg");
                            Uri imageUri = Uri.fromFile(file);
                            if (currentapiVersion < 24) {
                                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            } else {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            }
                            startActivityForResult(takephoto, 1);
                        } else {
                            Toast.makeText(getActivity(), "相机权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            // Same pattern as the camera choice, but gated on READ_EXTERNAL_STORAGE; it opens the
            // system image picker over MediaStore images.
            RxView.clicks(window.findViewById(R.id.album))
                    .compose(bindToLifecycle())
                    .compose(rxPermissions.ensure(Manifest.permission.READ_EXTERNAL_STORAGE))
                    .subscribe(aBoolean -> {
                        dlg.dismiss();
                        if (aBoolean) {
                            Intent albums = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(albums, 2);
                        } else {
                            Toast.makeText(getActivity(), "您没有授权，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                        }

                    });

            window.findViewById(R.id.cancle).setOnClickListener(view -> dlg.dismiss());
        }
    }

    /**
     * Acts only on RESULT_OK for the two request codes from showDialog. For the album, the picked
     * content Uri is resolved to a file by FileUtils; for the camera, the fixed pic.jpg path is
     * checked for existence. Either way the path is saved as productheadurl and loaded at once.
     * Any exception in these steps is printed and not rethrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK && requestCode == 2) {
                Uri originalUri = data.getData();
                if (null != originalUri) {
                    File f = FileUtils.getFileByUri(getActivity(), originalUri);
                    PrefsUtil.put("productheadurl", f.getPath());
                    loadAvatar(f.getPath(), avatarImg);
                }
            } else if (resultCode == RESULT_OK && requestCode == 1) {
                String uri = CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "pic.jpg";
                File f = new File(uri);
                if (f.exists()) {
                    PrefsUtil.put("productheadurl", f.getPath());
                    loadAvatar(f.getPath(), avatarImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
