/*
 * Caches child views per parent in a SparseArray stored as the parent's tag, so repeated lookups
 * of the same id skip findViewById.
 */
package com.eldero.android.platform.util;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

public class ViewUtil {
    /**
     * 先尝试在缓存中取View对象，没有再通过findViewById找，找到的View缓存在dest的tag中
     * @param dest 从该View中查找
     * @param resId 要查找的控件id
     */
    public static <T extends View> T findViewCached(View dest, @IdRes int resId) {
        // The parent's tag must be unset or already this cache. Any other tag object throws
        // ClassCastException here.
        SparseArray<View> resIdViewMapping = (SparseArray<View>) dest.getTag();
        if (resIdViewMapping == null) {
            dest.setTag(resIdViewMapping = new SparseArray<>());
        }
        View view = resIdViewMapping.get(resId);
        // A view that is not found is cached as null, so the next call searches again.
        if (view == null) {
            view = dest.findViewById(resId);
            resIdViewMapping.put(resId, view);
        }
        return (T) view;
    }
}
