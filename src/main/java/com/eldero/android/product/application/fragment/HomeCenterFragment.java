/*
 * Builds the home screen: a presenter supplies a channel list, and the fragment turns it into a
 * bottom tab bar with one tab per channel, showing each channel's page in the shared container
 * R.id.product_home_fl. Each page is created on first selection and only hidden or shown after
 * that, so the five fragment fields act as a per-tab cache. Lists of more than five channels put
 * the first four on tabs and the rest behind a tag-4 "more" tab that opens a MoreTabDialog. The
 * presenter reports back through showChannels or showError, and the retry button calls refresh
 * again. The fragment also registers with ListenerManager, so other code can switch tabs through
 * chuxing and gongkai.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;
import com.eldero.android.product.base.column.fragment.ColumnMenuFragment;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.listener.ListenerManager;
import com.eldero.android.product.listener.Selectfwcx;
import com.eldero.android.product.view.MoreTabDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the view side of the IndexFrame contract and as the Selectfwcx callback that
 * ListenerManager holds.
 */
public class HomeCenterFragment extends BaseFragment<IndexFrameContract.IndexFramePresenter> implements IndexFrameContract.IndexFrameView, Selectfwcx {

    @ViewInject(R.id.general_toolbar)
    private Toolbar mToolbar;

    @ViewInject(R.id.home_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLl;

    /**
     * Backs the visible channel tabs; a tab's tag is its index here. showChannels may replace it
     * with the list object it receives instead of filling it.
     */
    private List<HomeItem> channelsList = new ArrayList<>();
    /**
     * Holds entries from index 4 onward when a list has more than five channels; being non-empty
     * makes tag 4 open the dialog rather than a page.
     */
    private List<HomeItem> moreChannelsList = new ArrayList<>();
    @ViewInject(R.id.no_wife)
    private Button retryButton;
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout rl_wuwangluo;

    @Override
    public int getLayoutId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initListeners() {
        // Registration lets chuxing and gongkai be triggered from outside this fragment.
        ListenerManager.INSTANCE.setSelectfwcx(this);
        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null && isAdded()) {
                // The click handler casts the host activity, so this fragment must sit in a
                // ColumnMenuFragment.MenuHost.
                ColumnMenuFragment.MenuHost slideMenuActivity = (ColumnMenuFragment.MenuHost) getActivity();
                slideMenuActivity.openMenu();
            }
        });
        // Returning true consumes every menu click, including items other than search.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.toolbar_search)
                startActivity(new Intent(getActivity(), SearchInfoActivity.class));
            return true;
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every existing page is hidden first so that only the page for the selected tab
                // is visible after the commit.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (fragment1 != null)
                    transaction.hide(fragment1);
                if (fragment2 != null)
                    transaction.hide(fragment2);
                if (fragment3 != null)
                    transaction.hide(fragment3);
                if (fragment4 != null)
                    transaction.hide(fragment4);
                if (fragment5 != null)
                    transaction.hide(fragment5);
                // Tags come from initTabLayout: 0 to 3 are channel indexes, and 4 is either the
                // fifth channel or the "more" tab.
                switch ((int) tab.getTag()) {
                    case 0:
                        if (fragment1 == null) {
                            // get(0) assumes at least one channel, which holds because tabs exist
                            // only for entries of channelsList.
                            fragment1 = FragmentFactory.createChannelFragment(channelsList.get(0));
                            transaction.add(R.id.product_home_fl, fragment1, "1");
                        } else {
                            transaction.show(fragment1);
                        }
                        transaction.commit();
                        // Only the tag-1 tab calls onResum on ListenerManager; every other channel
                        // tab calls onStop.
                        ListenerManager.INSTANCE.onStop();
                        break;
                    case 1:
                        if (fragment2 == null) {
                            fragment2 = FragmentFactory.createChannelFragment(channelsList.get(1));
                            transaction.add(R.id.product_home_fl, fragment2, "2");
                        } else {
                            transaction.show(fragment2);
                        }
                        transaction.commit();
                        ListenerManager.INSTANCE.onResum();
                        break;
                    case 2:
                        if (fragment3 == null) {
                            fragment3 = FragmentFactory.createChannelFragment(channelsList.get(2));
                            transaction.add(R.id.product_home_fl, fragment3, "3");
                        } else {
                            transaction.show(fragment3);
                        }
                        transaction.commit();
                        ListenerManager.INSTANCE.onStop();
                        break;
                    case 3:
                        if (fragment4 == null) {
                            fragment4 = FragmentFactory.createChannelFragment(channelsList.get(3));
                            transaction.add(R.id.product_home_fl, fragment4, "4");
                        } else {
                            transaction.show(fragment4);
                        }
                        ListenerManager.INSTANCE.onStop();
                        transaction.commit();
                        break;
                    case 4:
                        // With extra channels the fifth tab opens the "more" dialog instead of a page
                        if (moreChannelsList != null && moreChannelsList.size() > 0) {
                            MoreTabDialog dialog = new MoreTabDialog(getActivity(), moreChannelsList, bottomLl.getHeight());
                            dialog.show();
                        } else {
                            if (fragment5 == null) {
                                fragment5 = FragmentFactory.createChannelFragment(channelsList.get(4));
                                transaction.add(R.id.product_home_fl, fragment5, "5");
                            } else {
                                transaction.show(fragment5);
                            }
                            transaction.commit();
                        }
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected "more" tab does not fire onTabSelected, so the
                // dialog is reopened here.
                if ((int) tab.getTag() == 4) {
                    if (moreChannelsList != null && moreChannelsList.size() > 0) {
                        MoreTabDialog dialog = new MoreTabDialog(getActivity(), moreChannelsList, bottomLl.getHeight());
                        dialog.show();
                    }
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry panel asks the presenter again; its outcome arrives through
                // showChannels or showError.
                presenter.refresh();
            }
        });
    }

    /**
     * Each field caches the page for one tab slot and is added with tag "1" to "5"; null means the
     * page has not been created yet.
     */
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private Fragment fragment4;
    private Fragment fragment5;

    private void initTabLayout() {
        bottomLl.setVisibility(View.VISIBLE);
        // Old tabs are removed so a refresh rebuilds the bar from scratch rather than appending.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < channelsList.size(); i++) {
            HomeItem entity = channelsList.get(i);
            // attachToRoot is false because the TabLayout adopts the view as a tab's custom view.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = view.findViewById(R.id.tab_iv);
            TextView tabTv = view.findViewById(R.id.tab_tv);
            loadTabImg(tabIv, entity.getFirstpic());
            tabTv.setText(entity.getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(i);
            // Only index 0 is added as selected, which fires the selection listener and creates or
            // shows the first page.
            mTabLayout.addTab(tab, i == 0 ? true : false);
        }

        // Example: a list of 7 channels gives tabs 0 to 3 from channelsList, plus this tab with
        // tag 4 holding list entries 4, 5 and 6.
        if (moreChannelsList != null && moreChannelsList.size() > 0) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = view.findViewById(R.id.tab_iv);
            TextView tabTv = view.findViewById(R.id.tab_tv);
            // The bundled "more" icon is passed through the same tint as the downloaded channel
            // icons.
            tintTabImg(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more), tabIv);
            tabTv.setText("更多");
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(4);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    public void initData() {
        presenter.load();
        presenter.refresh();
    }

    @Override
    public void initViews() {
        // The presenter is assigned here, and initData and the retry handler dereference it, so
        // this must run before them.
        presenter = new IndexFramePresenterImpl();
    }

    @Override
    public void showChannels(List<HomeItem> list, boolean isRefresh) {
        // The no-network panel is hidden as soon as any channel result arrives.
        rl_wuwangluo.setVisibility(View.GONE);
        moreChannelsList.clear();
        channelsList.clear();
        // On refresh only the first page is removed, so it is rebuilt from the new data; pages two
        // to five stay cached.
        if (isRefresh && fragment1 != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment1);
            transaction.commit();
            fragment1 = null;
        }
        // Size cases: 2 to 5 channels all become tabs; 6 or more split into 4 tabs plus the "more"
        // list; exactly 1 hides the bar and shows its page directly; null or empty just hides the
        // bar.
        if (list != null && list.size() > 1) {
            if (list.size() > 5) {
                for (int i = 0; i < list.size(); i++) {
                    if (i >= 4) {
                        moreChannelsList.add(list.get(i));
                    } else {
                        channelsList.add(list.get(i));
                    }
                }
            } else {
                channelsList = list;
            }
            initTabLayout();
        } else {
            bottomLl.setVisibility(View.GONE);
            if (list != null && list.size() == 1) {
                channelsList = list;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (fragment1 != null)
                    transaction.hide(fragment1);
                if (fragment1 == null) {
                    fragment1 = FragmentFactory.createChannelFragment(channelsList.get(0));
                    transaction.add(R.id.product_home_fl, fragment1, "1");
                } else {
                    transaction.show(fragment1);
                }
                transaction.commit();
            }
        }
    }

    /**
     * The icon loads asynchronously and is tinted only on success; on error or cancel the tab
     * keeps an empty image.
     */
    private void loadTabImg(ImageView imageView, String imgUrl) {
        ImageLoader.load(imgUrl, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                tintTabImg(result, imageView);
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

    /**
     * Tints an icon so that it takes the theme color when its tab view is selected or pressed, and
     * gray #A0998E otherwise.
     */
    private void tintTabImg(Drawable drawable, ImageView imageView) {
        int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                Color.parseColor("#A0998E")
        };
        // State sets are matched in order, so the empty set comes last as the fallback for the
        // default gray.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(states[0], drawable);
        selectorDrawable.addState(states[1], drawable);
        selectorDrawable.addState(states[2], drawable);
        Drawable.ConstantState state = selectorDrawable.getConstantState();
        // Drawing from the constant state yields a fresh drawable instead of reusing the selector
        // instance.
        drawable = (state != null) ? state.newDrawable() : selectorDrawable;
        // mutate keeps the tint from spreading to other drawables that share the same constant
        // state.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colorList);
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void showError(String msg) {
        // With no network a fixed message is shown, otherwise the presenter's message.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        // The retry panel appears only when there are no tabs to fall back on; otherwise the
        // existing tabs stay usable.
        if (channelsList.size() == 0) {
            rl_wuwangluo.setVisibility(View.VISIBLE);
        } else {
            rl_wuwangluo.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is animated only when it exists, meaning more than one channel; with a single
     * channel showChannels already keeps it hidden.
     */
    public void hideHomeBottom() {
        if (getActivity() != null && isAdded() && channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.GONE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
        }
    }

    public void showHomeBottom() {
        if (getActivity() != null && isAdded() && channelsList != null && channelsList.size() > 1) {
            bottomLl.setVisibility(View.VISIBLE);
            bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
        }
    }

    @Override
    public void chuxing() {
        // getTabAt(3) needs at least four tabs. Selecting it runs the tab listener, or
        // onTabReselected if it is already current, before the transaction below shows fragment4.
        mTabLayout.getTabAt(3).select();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragment4 == null) {
            fragment4 = FragmentFactory.createChannelFragment(channelsList.get(3));
            transaction.add(R.id.product_home_fl, fragment4, "4");
        } else {
            transaction.show(fragment4);
        }
        ListenerManager.INSTANCE.onStop();
        transaction.commit();
    }

    @Override
    public void gongkai() {
        // Selecting index 1 runs the listener first, which creates fragment2 when missing, so the
        // transaction below normally takes the show branch.
        mTabLayout.getTabAt(1).select();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragment2 == null) {
            fragment2 = FragmentFactory.createChannelFragment(channelsList.get(2));
            transaction.add(R.id.product_home_fl, fragment2, "3");
        } else {
            transaction.show(fragment2);
        }
        transaction.commit();
        ListenerManager.INSTANCE.onStop();
    }
}
