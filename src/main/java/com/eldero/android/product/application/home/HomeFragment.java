/*
 * Hosts a home screen whose bottom TabLayout switches between channel fragments that
 * FragmentFactory builds from HomeItem entries, all placed in the product_home_fl container. The
 * presenter created in initViews delivers a channel list through showChannels or a failure through
 * showError. showChannels splits the list into tabItems and moreItems, and setupTabs turns them
 * into tabs tagged with their position. The tab listener registered in initData reads that tag to
 * hide the existing channel fragments and then create or show the matching one, or to open
 * MoreTabDialog for the overflow entries. initData also shows an agreement dialog gated by a
 * stored flag, and the StateListener callbacks onShow and onHide jump to fixed tabs.
 */
package com.eldero.android.product.application.home;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.eldero.android.platform.util.DensityUtils;
import com.eldero.android.platform.util.ImageLoader;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.platform.util.NetworkUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.listener.StateListener;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.view.MoreTabDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment<IndexFrameContract.IndexFramePresenter> implements StateListener, IndexFrameContract.IndexFrameView {
    @ViewInject(R.id.home_tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.general_toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.no_wife)
    private Button noNetButton;
    @ViewInject(R.id.rl_wuwangluo)
    private RelativeLayout noNetLayout;
    /**
     * One lazily created fragment per tab position 0 to 4; each stays null until its page is first
     * needed, and after that it is hidden and shown rather than recreated, so its state survives
     * tab switches.
     */
    private Fragment firstFragment, secondFragment, thirdFragment, fourthFragment, fifthFragment;
    /**
     * Channels shown as tabs; it holds at most four entries when more than five channels arrive,
     * and otherwise it refers to the list passed to showChannels.
     */
    private List<HomeItem> tabItems = new ArrayList<>();
    /**
     * Overflow channels for MoreTabDialog; it is non-empty only when more than five channels
     * arrived, and then the tag-4 tab opens the dialog instead of a fifth fragment.
     */
    private List<HomeItem> moreItems = new ArrayList<>();

    /**
     * Gives an icon the theme color while its view is selected or pressed, and a fixed color
     * otherwise. The empty state set must stay last because ColorStateList and StateListDrawable
     * use the first matching entry, and an empty set matches every state. The drawable is copied
     * through its constant state and mutated so the tint does not reach other users of the same
     * drawable state.
     */
    private void tintIcon(Drawable icon, ImageView imageView) {
        int[] color = {ContextCompat.getColor(getActivity(), R.color.app_theme_color), ContextCompat.getColor(getActivity(), R.color.app_theme_color), Color.parseColor("#A0998E")};
        int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
        ColorStateList colorStateList = new ColorStateList(states, color);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], icon);
        stateListDrawable.addState(states[1], icon);
        stateListDrawable.addState(states[2], icon);
        Drawable.ConstantState state = stateListDrawable.getConstantState();
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : stateListDrawable).mutate();
        DrawableCompat.setTintList(drawable, colorStateList);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Loads the tab icon from iconUrl asynchronously and tints it when it arrives; on error or
     * cancellation nothing is set, so the view keeps what the inflated tab layout gave it.
     */
    private void loadIcon(final ImageView imageView, final String iconUrl) {
        ImageLoader.load(iconUrl, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                tintIcon(result, imageView);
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

    /**
     * 显示加载数据
     *
     * @param items        频道
     * @param isFirstShow  为true时移除已显示的第一个频道页面
     */
    @Override
    public void showChannels(List<HomeItem> items, boolean isFirstShow) {
        // A delivered list, even an empty one, hides the no-network panel that showError may have
        // shown.
        noNetLayout.setVisibility(View.GONE);
        // Both lists are rebuilt on every call, so the split below reflects only the latest items.
        moreItems.clear();
        tabItems.clear();
        // With isFirstShow the old first channel fragment is removed, so the next selection of tab
        // 0 builds it again from the new first item.
        if (isFirstShow && firstFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(firstFragment);
            transaction.commit();
            firstFragment = null;
        }
        // Example: 7 items give tabs for indexes 0 to 3 plus a more tab holding 4 to 6; 5 items
        // give five tabs and no more tab; 1 item skips the tab bar and shows its fragment
        // directly; null or empty hides the bar and adds nothing.
        if (items != null && items.size() > 1) {
            if (items.size() > 5) {
                for (int i = 0; i < items.size(); i++) {
                    if (i >= 4) {
                        moreItems.add(items.get(i));
                        continue;
                    }
                    tabItems.add(items.get(i));
                }
            } else {
                tabItems = items;
            }
            setupTabs();
        } else {
            // With fewer than two channels there is nothing to switch between, so the bar stays
            // hidden; hideBottomBar and showBottomBar also refuse to change it in this case.
            bottomLayout.setVisibility(View.GONE);
            if (items != null && items.size() == 1) {
                tabItems = items;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // An existing fragment is hidden and then shown in the same transaction, so only a
                // missing one is added, under the same tag "1" that tab 0 uses.
                if (firstFragment != null) {
                    transaction.hide(firstFragment);
                }
                if (firstFragment == null) {
                    firstFragment = FragmentFactory.createChannelFragment(tabItems.get(0));
                    transaction.add(R.id.product_home_fl, firstFragment, "1");
                } else {
                    transaction.show(firstFragment);
                }
                transaction.commit();
            }
        }
    }

    /**
     * 添加tab
     */
    private void setupTabs() {
        // Existing tabs are removed first so that repeated channel updates do not stack duplicate
        // tabs.
        bottomLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            HomeItem menu = tabItems.get(i);
            // Inflated with attachToRoot false because the TabLayout adopts the view through
            // setCustomView.
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView imageView = item.findViewById(R.id.tab_iv);
            TextView textView = item.findViewById(R.id.tab_tv);
            loadIcon(imageView, menu.getFirstpic());
            textView.setText(menu.getName());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(item);
            // The tag is the position index that onTabSelected switches on, so for tags 0 to 4 the
            // tag matches the tabItems index.
            tab.setTag(i);
            // removeAllTabs cleared the selection, so adding the first tab as selected fires
            // onTabSelected with tag 0, which creates or shows the first channel fragment.
            tabLayout.addTab(tab, i == 0);
        }
        // Added only when more than five channels arrived; there are then four position tabs with
        // tags 0 to 3, so this becomes the fifth tab.
        if (moreItems != null && moreItems.size() > 0) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView imageView = item.findViewById(R.id.tab_iv);
            TextView textView = item.findViewById(R.id.tab_tv);
            // Uses a bundled icon instead of a URL, tinted the same way as the loaded icons.
            tintIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more), imageView);
            textView.setText("更多");
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(item);
            // “更多”标签固定使用标记4
            tab.setTag(4);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Opens the search screen for the search item; it returns true for every item, so the toolbar
     * treats any menu click as handled.
     */
    private boolean onSearchItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_search) {
            Intent search = new Intent(getActivity(), SC_SearchInfoActivity.class);
            startActivity(search);
        }
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initViews() {
        // The presenter is assigned here; initListeners and the retry button call it, so this has
        // to run before either of them.
        presenter = new IndexFramePresenterImpl();
    }

    @Override
    public void initData() {
        //是否接受隐私政策
        boolean isFirst = (boolean) PrefsUtil.get("isFirst", true);
        if (isFirst) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View builderView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_user_agreement, null);
            TextView messageText = builderView.findViewById(R.id.tv_message);
            // LinkMovementMethod is what lets the ClickableSpan below react to taps inside the
            // TextView.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString("感谢您选择星河出行APP！\n" +
                    "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《“星河出行”APP协议》内的所有条款，尤其是：\n" +
                    "1、  我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；\n" +
                    "2、  约定我们的限制责任、免责条款；\n" +
                    "3、  其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服电话：000-00000000或邮箱：service@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                    "如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！");
            // Opens the agreement page in TitleWebview with ApiConfig.agreementUrl, and draws the
            // span in the agree_text color without an underline. The span covers fixed character
            // offsets 64 to 77 of the message, so editing the text before them shifts which
            // characters are linkable.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), TitleWebview.class);
                    intent.putExtra("webviewurl", ApiConfig.agreementUrl);
                    intent.putExtra("cordovawebviewtitle", "“星河出行”APP协议");
                    getActivity().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.agree_text));
                    ds.setUnderlineText(false);
                }
            }, 64, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            messageText.setText(spannableString);
            builder.setView(builderView);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false); // 点击对话框外部不取消
            // With both cancel options off, back presses and outside taps cannot close the dialog;
            // the two buttons below are the only ways out.
            dialog.setCancelable(false);
            dialog.show();
            // Fixes the window at 300 by 450 dp, converted to pixels by DensityUtils, once the
            // dialog is showing.
            dialog.getWindow().setLayout(DensityUtils.dp2px(getActivity(), 300.0F), DensityUtils.dp2px(getActivity(), 450.0F));
            TextView confirmText = builderView.findViewById(R.id.tv_agree);
            TextView quitText = builderView.findViewById(R.id.tv_cancel);
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing false is what keeps the dialog from appearing on later runs.
                    PrefsUtil.put("isFirst", false);
                    dialog.dismiss();
                }
            });
            quitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining keeps the flag true and finishes the hosting activity, so the
                    // dialog comes back on the next start.
                    PrefsUtil.put("isFirst", true);
                    dialog.dismiss();
                    getActivity().finish();

                }
            });
        }
        // Registers this fragment as the hub's StateListener so that onShow and onHide below can
        // be reached through the hub.
        ListenerHub.INSTANCE.setStateListener(this);
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(this::onSearchItemClick);
        // Each switch hides every channel fragment that exists, then shows or creates only the one
        // for the selected tag, all in one transaction.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (firstFragment != null) {
                    transaction.hide(firstFragment);
                }
                if (secondFragment != null) {
                    transaction.hide(secondFragment);
                }
                if (thirdFragment != null) {
                    transaction.hide(thirdFragment);
                }
                if (fourthFragment != null) {
                    transaction.hide(fourthFragment);
                }
                if (fifthFragment != null) {
                    transaction.hide(fifthFragment);
                }
                // Tags 0 to 4 pick the tabItems index of the same number; fragments are added with
                // the tags "1" to "5", one above the position.
                switch ((int) tab.getTag()) {
                    case 0:
                        if (firstFragment == null) {
                            firstFragment = FragmentFactory.createChannelFragment(tabItems.get(0));
                            transaction.add(R.id.product_home_fl, firstFragment, "1");
                        } else {
                            transaction.show(firstFragment);
                        }
                        transaction.commit();
                        // Tabs 0, 2 and 3 call startChuxing on the hub and tab 1 calls
                        // stopChuxing; the tag-4 tab calls neither.
                        ListenerHub.INSTANCE.startChuxing();
                        break;
                    case 1:
                        if (secondFragment == null) {
                            secondFragment = FragmentFactory.createChannelFragment(tabItems.get(1));
                            transaction.add(R.id.product_home_fl, secondFragment, "2");
                        } else {
                            transaction.show(secondFragment);
                        }
                        transaction.commit();
                        ListenerHub.INSTANCE.stopChuxing();
                        break;
                    case 2:
                        if (thirdFragment == null) {
                            thirdFragment = FragmentFactory.createChannelFragment(tabItems.get(2));
                            transaction.add(R.id.product_home_fl, thirdFragment, "3");
                        } else {
                            transaction.show(thirdFragment);
                        }
                        transaction.commit();
                        ListenerHub.INSTANCE.startChuxing();
                        break;
                    case 3:
                        if (fourthFragment == null) {
                            fourthFragment = FragmentFactory.createChannelFragment(tabItems.get(3));
                            transaction.add(R.id.product_home_fl, fourthFragment, "4");
                        } else {
                            transaction.show(fourthFragment);
                        }
                        ListenerHub.INSTANCE.startChuxing();
                        transaction.commit();
                        break;
                    case 4:
                        // When overflow channels exist the dialog opens and the transaction is
                        // never committed, so the hides above do not take effect and the current
                        // channel stays visible behind the dialog.
                        if (moreItems != null && moreItems.size() > 0) {
                            new MoreTabDialog(getActivity(), moreItems, bottomLayout.getHeight()).show();
                        } else {
                            // Without overflow channels, this tab is the fifth channel, at
                            // tabItems index 4.
                            if (fifthFragment == null) {
                                fifthFragment = FragmentFactory.createChannelFragment(tabItems.get(4));
                                transaction.add(R.id.product_home_fl, fifthFragment, "5");
                            } else {
                                transaction.show(fifthFragment);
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
                // After the more tab opens its dialog it remains the selected tab, so a second tap
                // reaches onTabReselected instead of onTabSelected and reopens the dialog here.
                if ((int) tab.getTag() == 4) {
                    if (moreItems != null && moreItems.size() > 0) {
                        new MoreTabDialog(getActivity(), moreItems, bottomLayout.getHeight()).show();
                    }
                }
            }
        });
        // The retry button on the no-network panel asks the presenter to refresh; the panel is
        // hidden again when showChannels runs.
        noNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void initListeners() {
        // Calls load and then refresh on the presenter from initViews, so the presenter must
        // already be assigned when this runs.
        presenter.load();
        presenter.refresh();
    }

    public void hideBottomBar() {
        // Acts only when more than one tab is in use and the fragment is attached, since
        // getActivity() is needed for the animation and a bar for a single channel must stay
        // hidden.
        if (getActivity() != null && isAdded() && tabItems != null && tabItems.size() > 1) {
            bottomLayout.setVisibility(View.GONE);
            bottomLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
        }
    }

    public void showBottomBar() {
        // Mirrors hideBottomBar with the upward animation; the same guard keeps the bar hidden
        // when there is only one channel or none.
        if (getActivity() != null && isAdded() && tabItems != null && tabItems.size() > 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
        }
    }

    @Override
    public void onShow() {
        // Does nothing with fewer than four channels, because getTabAt returns null for a missing
        // position. If tab 3 was not selected yet, select() runs onTabSelected first, which
        // creates fourthFragment, so the block below only shows it.
        if (tabItems.size() < 4) {
            return;
        }
        tabLayout.getTabAt(3).select();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fourthFragment == null) {
            fourthFragment = FragmentFactory.createChannelFragment(tabItems.get(3));
            transaction.add(R.id.product_home_fl, fourthFragment, "4");
        } else {
            transaction.show(fourthFragment);
        }
        ListenerHub.INSTANCE.startChuxing();
        transaction.commit();

    }

    @Override
    public void onHide() {
        // Does nothing with fewer than two channels, for the same reason as in onShow.
        if (tabItems.size() < 2) {
            return;
        }
        tabLayout.getTabAt(1).select();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (secondFragment == null) {
            secondFragment = FragmentFactory.createChannelFragment(tabItems.get(2));
            transaction.add(R.id.product_home_fl, secondFragment, "3");
        } else {
            transaction.show(secondFragment);
        }
        transaction.commit();
        ListenerHub.INSTANCE.startChuxing();
    }

    @Override
    public void showError(String errMsg) {
        // When the device is offline the toast shows a fixed no-connection message instead of the
        // presenter's errMsg.
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), "当前无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
        // The no-network panel covers the screen only while tabItems is empty, for example before
        // any list has been shown; with tabs already loaded the error is only a toast and the
        // current tabs stay usable.
        if (tabItems.size() == 0) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
        }
    }
}
