/*
 * Makes an activity's status bar translucent from API 19 on, then paints it with a color or
 * drawable or pads the content to clear it. The object holds the activity and its options, and
 * apply() runs the steps in a fixed order: translucency, color tint, drawable tint,
 * fitsSystemWindows setup, then action bar padding. When fitsSystemWindows is set, the tint paths
 * need the first child of android.R.id.content to be a DrawerLayout. They wrap the view with
 * contentViewId in a vertical LinearLayout under a fake status bar view. Otherwise they pad
 * android.R.id.content by the status bar height.
 */
package com.eldero.android.platform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarTint {

    /**
     * -1 means no color tint, and apply() skips applyColorTint for it. Since -1 is also opaque
     * white (0xFFFFFFFF), white cannot be chosen as a tint.
     */
    private int tintColor = -1;
    private Drawable tintDrawable;
    private boolean fitsSystemWindows;
    private boolean actionBarEnabled;
    /**
     * Id of the view moved under the fake status bar in the fitsSystemWindows paths. It must be a
     * direct child of the root DrawerLayout.
     */
    private int contentViewId;
    private Activity activity;

    public StatusBarTint(Activity activity){
        this.activity = activity;
    }

    public static int getStatusBarHeight(Activity activity) {

        int result = 0;
        // Looks up the framework's status_bar_height dimen. If the resource is absent, the result
        // stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("getStatusBarHeight",result+"");
        return result;

    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight=0;
        // Before API 14 the height is 0. From API 14 on, the theme's actionBarSize attribute is
        // resolved and converted to pixels with the display metrics.
        if (Build.VERSION.SDK_INT >= 14) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static StatusBarTint with(Activity activity) {
        return new StatusBarTint(activity);
    }

    /**
     * 给状态栏设置颜色
     */
    private void applyColorTint(Activity activity, int color) {
        // Nothing happens below KitKat, matching setTranslucentStatus, which only acts from API
        // 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFitsSystemWindows()) {
                // 用LinearLayout包裹内容，顶部加入状态栏高度的View作为伪状态栏
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                // rootView is cast to DrawerLayout below, so a content root of any other type
                // throws ClassCastException in this path.
                final View rootView = contentView.getChildAt(0);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View statusBarView = new View(activity);
                // Full width and status bar height, so the colored view fills exactly the strip
                // that the translucent bar leaves uncovered.
                ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(color);
                linearLayout.addView(statusBarView, lparams);
                final DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View layer = activity.findViewById(contentViewId);
                // The layer is removed from the DrawerLayout first, because adding a view that
                // still has a parent throws IllegalStateException.
                drawerLayout.removeView(layer);
                linearLayout.addView(layer, layer.getLayoutParams());
                // Index 0 makes the wrapper the DrawerLayout's first child, the position
                // DrawerLayout uses for main content ahead of the drawers.
                drawerLayout.addView(linearLayout, 0);
            } else {
                final ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                // Pads the content down by the status bar height so that it starts below the bar
                // drawn over the window top.
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, the window paints the bar color itself. On KitKat a
                    // colored view of bar height is added to the top of the decor view instead.
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    final View statusBarView = new View(activity);
                    ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(color);
                    decorView.addView(statusBarView, lparams);

                }
            }
        }
    }
    /**
     * 使用Drawable或者Bitmap作为状态栏背景
     */
    private void applyDrawableTint(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getStatusBarHeight(activity));
            // setBackground exists from API 16 on; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            if (isFitsSystemWindows()) {
                // 用LinearLayout包裹内容，顶部加入状态栏高度的View作为伪状态栏
                ViewGroup contentView= (ViewGroup) activity.findViewById(android.R.id.content);
                final View rootView=contentView.getChildAt(0);
                LinearLayout linearLayout=new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                linearLayout.addView(statusBarView, lparams);
                final DrawerLayout drawerLayout = (DrawerLayout) rootView;
                View layer=activity.findViewById(contentViewId);
                drawerLayout.removeView(layer);
                linearLayout.addView(layer,layer.getLayoutParams());
                drawerLayout.addView(linearLayout,0);

            } else {
                ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                // Added after the content, so the drawable view draws over the top strip, which
                // the padding below leaves free.
                decorView.addView(statusBarView, lparams);
                // 设置内容布局的Padding，使内容布局顶部留出状态栏空间
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }
        }
    }

    /**
     * 针对4.4以上版本设置状态栏透明
     */
    private void setTranslucentStatus(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From Lollipop on, the translucent flag is cleared, and the layout runs under a
            // transparent bar that the window draws. On KitKat the translucent flag is set
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //两个 flag 要结合使用，表示让应用主题内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // setStatusBarColor has an effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set, so this flag comes before the color.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // OR-ing keeps the window's other flags while adding translucency.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }

        }
    }


    /**
     * Returns this so that the call chains after with(activity).
     */
    public StatusBarTint setTintDrawable(Drawable tintDrawable) {
        this.tintDrawable = tintDrawable;
        return this;
    }

    public boolean isFitsSystemWindows() {
        return fitsSystemWindows;
    }

    public void setFitsSystemWindows(Activity activity) {
        // Only the first child of android.R.id.content is changed, and SDK_INT > 13 means API 14
        // and later.
        View mContentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (mContentView != null && Build.VERSION.SDK_INT > 13) {
            mContentView.setFitsSystemWindows(true);
            // A DrawerLayout also stops clipping to its padding, so its children can draw into the
            // status bar area it now insets.
            if(mContentView instanceof DrawerLayout){
                ((DrawerLayout) mContentView).setClipToPadding(false);
            }
        }
    }

    public boolean isActionBarEnabled() {
        return actionBarEnabled;
    }

    /**
     * Translucency goes first, so the bar area is free before tint views or padding are placed in
     * it. If both a color and a drawable are set, each adds its own bar view. The action bar step
     * runs last and replaces any top padding with the sum of both heights, for example 63 px plus
     * 147 px gives 210 px.
     */
    public void apply() {
        setTranslucentStatus(activity);
        if(tintColor!=-1){
            applyColorTint(activity,tintColor);
        }
        if(tintDrawable!=null){
            applyDrawableTint(activity,tintDrawable);
        }
        // This runs after the tint paths, so in the DrawerLayout case it acts on the DrawerLayout
        // that now holds the wrapper.
        if (isFitsSystemWindows()) {
            setFitsSystemWindows(activity);
        }
        if(isActionBarEnabled()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final ViewGroup decorView = (ViewGroup)this.activity.getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup)decorView.findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(activity)+getActionBarHeight(this.activity), 0, 0);
            }

        }

    }
}
