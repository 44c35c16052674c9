/*
 * Fragment that registers itself with a MenuHost activity when attached; isMenuShowing reports
 * whether it is currently visible.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 栏目菜单：宿主 (HomeSlideActivity) 经 MenuHost 得到它，并在返回键时问它是否正显示。
 * 程序中还没有地方创建它。
 */
public class ColumnMenuFragment extends Fragment {

    public interface MenuHost {
        void bindMenu(ColumnMenuFragment menu);

        void openMenu();

        void closeMenu();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that is not a MenuHost never learns of this menu.
        if (context instanceof MenuHost) ((MenuHost) context).bindMenu(this);
    }

    public boolean isMenuShowing() {
        return isVisible();
    }
}
