/*
 * Builds the profile ("mine") tab: it shows the user's name and avatar, routes taps on its menu
 * rows to other screens, and lets a logged-in user log out or pick a new avatar from the camera or
 * gallery. The fragment treats a GONE logout button as the logged-out state and a VISIBLE one as
 * logged in; only showUserInfo makes it visible and only onLogoutConfirmed hides it. A locally
 * chosen avatar path is kept in preferences under "productheadurl", which takes priority over the
 * server avatar until logout removes it. Camera and gallery results return through
 * onActivityResult with request codes 1 and 2.
 */
package com.eldero.android.product.application.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.CancellationPresenterImpl;
import com.eldero.android.product.application.mvp.contract.CancellationPresenter;
import com.eldero.android.product.application.mvp.contract.CancellationView;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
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

/**
 * Acts as its own click listener and as the view the CancellationPresenter reports user info back
 * to.
 */
public class MineFragment extends BaseFragment<CancellationPresenter> implements View.OnClickListener, CancellationView {

    @ViewInject(R.id.home_right_logout)
    private Button mLogoutBtn;

    @ViewInject(R.id.mine_user_avatar)
    private ImageView mUserAvatarIV;

    @ViewInject(R.id.home_right_user_name)
    private TextView mUserNameTV;

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout  mUserAvatarLL;

    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout mlayoutsubscribe;

    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout mlayoutmyfavor;

    @ViewInject(R.id.home_right_message)
    private RelativeLayout mlayoutmessage;

    @ViewInject(R.id.home_right_offlinedownload)
    private RelativeLayout mlayoutoffline;

    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout mlayoutfeedback;

    @ViewInject(R.id.home_right_setting)
    private RelativeLayout mlayoutsetting;

    /**
     * Preference value read in initListeners that picks which login screen startLogin opens.
     */
    private String loginType;

    /**
     * Set only by showUserInfo, so it holds data once the presenter has delivered a user.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    /**
     * Sends every clickable row to onClick, which dispatches on the view id.
     */
    @Override
    protected void initData() {
            mUserAvatarLL.setOnClickListener(this);
            mLogoutBtn.setOnClickListener(this);
            mlayoutsubscribe.setOnClickListener(this);
            mlayoutmyfavor.setOnClickListener(this);
            mlayoutmessage.setOnClickListener(this);
            mlayoutoffline.setOnClickListener(this);
            mlayoutfeedback.setOnClickListener(this);
            mlayoutsetting.setOnClickListener(this);

    }

    /**
     * Uses the presenter created in initViews, so initViews must run first. The login type
     * defaults to "2" when no preference is stored.
     */
    @Override
    protected void initListeners() {
        presenter.requestUserInfo();

        loginType = (String) PrefsUtil.get("login_type", "2");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.user_avatar_linear:
                // Logged out: the avatar opens a login screen instead of the picker.
                if(mLogoutBtn.getVisibility() == View.GONE){
                    startLogin();
                }else{
                    showAvatarChooser();
                }
                break;
            case R.id.home_right_logout:{
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (di, i) -> onLogoutConfirmed(di, i))
                        .setNegativeButton(R.string.cancle, (di, i) -> dismissDialog(di, i))
                        .show();

                break;
            }
            // Subscriptions need the user's login id, so a logged-out user is sent to log in
            // first.
            case R.id.home_right_subscribe:{
                if(mLogoutBtn.getVisibility() == View.GONE){
                    startLogin();
                }else{
                    SubscribeMyListActivity.start(getActivity(), userInfo.getLoginid());
                }

                break;
            }
            case R.id.home_right_myfavor:
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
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

        }
    }

    /**
     * Asks the presenter to log out with the user's type, then clears the stored local avatar so
     * the next login falls back to the server image, and resets the button, avatar and name to the
     * logged-out look.
     */
    final void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        presenter.requestLogout(userInfo.getType());
        PrefsUtil.remove("productheadurl");
        mLogoutBtn.setVisibility(View.GONE);
        mUserAvatarIV.setImageResource(R.drawable.mine_user_avatar);
        mUserNameTV.setText("立即登录");
        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    // 头像
    public void showAvatarChooser() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        final AlertDialog avatarChooseDialog = new AlertDialog.Builder(getActivity()).create();
        avatarChooseDialog.setCanceledOnTouchOutside(true);
        Window window = avatarChooseDialog.getWindow();

        if (window != null) {
            avatarChooseDialog.show();
            window.setContentView(R.layout.submit_choose_bottom_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager wm = getActivity().getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            lp.width = dm.widthPixels;// 定义宽度
            lp.gravity = Gravity.BOTTOM;// 设置位置
            window.setWindowAnimations(R.style.GeneralDialogAnimation);

            // Clearing this flag lets the dialog window interact with the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // Each tap asks for all listed permissions and emits one Boolean: true only if every
            // one was granted. bindToLifecycle ends the subscription with the fragment.
            RxView
                    .clicks(window.findViewById(R.id.takephoto))
                    .compose(bindToLifecycle())
                    .compose(rxPermissions.ensure(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                    .subscribe(command -> onCameraPermissionResult(avatarChooseDialog,command));

            RxView.clicks(window.findViewById((R.id.album)))
                    .compose(bindToLifecycle())
                    .compose(rxPermissions.ensure(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}))
                    .subscribe(command ->onGalleryPermissionResult(avatarChooseDialog,command));

            window.findViewById((R.id.cancle)).setOnClickListener(view -> {
                avatarChooseDialog.dismiss();
            });

            window.setAttributes(lp);

        }
    }

    /**
     * Dismisses the chooser whatever the outcome. The photo is written to a fixed pic.jpg in the
     * external Pictures directory, the same path onActivityResult rebuilds for request code 1, so
     * the two paths must stay identical.
     */
    private void onCameraPermissionResult(AlertDialog chooseDialog, Boolean isPermited) {
        chooseDialog.dismiss();
        if (isPermited) {
            int currapiVersion = android.os.Build.VERSION.SDK_INT;
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 通过Intent传递图像路径
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            File cameraFile = new File(CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pic.jpg");
            Uri captureUri = Uri.fromFile(cameraFile);
            if (currapiVersion < 24) {
                // 将拍摄的照片保存到指定URI
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));

            }
            startActivityForResult(openCameraIntent, 1);
        } else {
            Toast.makeText(getActivity(), "相机权限申请失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system image picker; the chosen image's URI comes back as request code 2.
     */
    private void onGalleryPermissionResult(AlertDialog chooseDialog, Boolean isPermited) {
        chooseDialog.dismiss();
        if (isPermited) {
            Intent openAlbumIntent = new Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(openAlbumIntent, 2);

        } else {
            Toast.makeText(getActivity(), "您没有授权，请在设置中打开授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception while resolving the image is caught and printed, leaving the current avatar
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        try {
            // Gallery result: the content URI is turned into a file path, saved as the local
            // avatar and displayed.
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                Uri uri = data.getData();
                if (uri != null) {
                    File imgFile = FileUtils.getFileByUri(getActivity(), data.getData());
                    PrefsUtil.put("productheadurl", imgFile.getPath());
                    loadAvatar(imgFile.getPath(), mUserAvatarIV);
                }


            }else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                String filePath = CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pic.jpg";
                File cameraFile = new File(filePath);
                // If the camera produced no file, nothing is stored or shown.
                if (cameraFile.exists()) {
                    PrefsUtil.put("productheadurl", cameraFile.getPath());
                    loadAvatar(cameraFile.getPath(), mUserAvatarIV);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads a local path or remote URL asynchronously into a circular, center-cropped image,
     * falling back to the default avatar drawable when loading fails.
     */
    private void loadAvatar(String url,ImageView avatarView){
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(avatarView, url, options);

    }

    /**
     * Maps the stored login type to a screen: "1" phone, "2" common (the default), "3" social, "4"
     * group. For example, a stored "3" opens UserSocialLogin.
     */
    private void startLogin(){
        Intent intent = new Intent();
        if("2".equals(loginType)){
            intent.setClass(getActivity(),UserCommonLogin.class);
        }else if("1".equals(loginType)){
            intent.setClass(getActivity(),UserPhoneLogin.class);
        }else if("3".equals(loginType)){
            intent.setClass(getActivity(),UserSocialLogin.class);
        }else if("4".equals(loginType)){
            intent.setClass(getActivity(),UserGroupLogin.class);
        }
        startActivity(intent);
    }

    @Override
    public void initViews() {
        presenter = new CancellationPresenterImpl();
    }

    /**
     * UserPresenterImpl.loggedIn is a static flag set elsewhere after a login. Resetting it before
     * requesting user info means each login triggers one refresh when this tab resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserPresenterImpl.loggedIn){
            UserPresenterImpl.loggedIn = false;
            presenter.requestUserInfo();
        }
    }

    @Override
    public void onError(String erroCode) {

    }

    /**
     * Marks the UI as logged in by showing the logout button. A non-empty stored local avatar path
     * wins over the server head URL; an empty string or null falls back to info.getHeadUrl().
     */
    @Override
    public void showUserInfo(UserInfo info) {
        userInfo = info;
        mLogoutBtn.setVisibility(View.VISIBLE);
        mUserNameTV.setText(info.getName());
        String headUrl = (String) PrefsUtil.get("productheadurl","");
        if(headUrl != null && !"".equals(headUrl)){
            loadAvatar(headUrl,mUserAvatarIV);
        }else{
            loadAvatar(info.getHeadUrl(),mUserAvatarIV);
        }
    }
}
