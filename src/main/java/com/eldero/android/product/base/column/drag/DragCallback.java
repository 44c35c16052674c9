package com.eldero.android.product.base.column.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Drag-only reorder callback. Swiping is off, and a move happens only between holders with equal
 * h() values that MoveChecker accepts.
 */
public class DragCallback extends android.support.v7.widget.a.a.a_2 {
    private MoveChecker moveChecker;
    /**
     * Starts false, so a() returns false until setEnabled(true) is called.
     */
    private boolean enabled;

    public DragCallback(MoveChecker moveChecker) {
        this.moveChecker = moveChecker;
    }

    private int resolveFlags(RecyclerView recyclerView) {
        RecyclerView.h manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid layouts have neighbours beside an item as well as above and below it, so they also
        // get horizontal drag.
        if (manager instanceof GridLayoutManager
                || manager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = 15;
        } else {
            // 上下
            dragFlags = 3;
        }
        return dragFlags;
    }

    private boolean isDifferentType(RecyclerView.w current,
                                    RecyclerView.w target) {
        return current.h() != target.h();
    }

    @Override
    public int a(RecyclerView recyclerView,
                                    RecyclerView.w viewHolder) {
        // 拖动方向
        int dragFlags = resolveFlags(recyclerView);
        // 不允许滑动
        int swipeFlags = 0;
        return b(dragFlags, swipeFlags);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean a() {
        return enabled;
    }

    @Override
    public boolean b(RecyclerView recyclerView,
                                    RecyclerView.w current, RecyclerView.w target) {
        // Holders with different h() values never swap, whatever MoveChecker would answer.
        if (isDifferentType(current, target)) {
            return false;
        }
        return moveChecker.canMove(current.e(), target.e());
    }

    @Override
    public void d(RecyclerView recyclerView,
                                  RecyclerView.w viewHolder) {
        super.d(recyclerView, viewHolder);
    }


    /**
     * Receives the e() values of the dragged holder and the target holder. Returning false blocks
     * the move.
     */
    public interface MoveChecker {
        boolean canMove(int current, int target);
    }
}
