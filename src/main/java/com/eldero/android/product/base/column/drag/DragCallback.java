package com.eldero.android.product.base.column.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-only reorder callback. Swiping is off, and a move happens only between holders with equal
 * view types that MoveChecker accepts.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private MoveChecker moveChecker;
    /**
     * Starts false, so isLongPressDragEnabled() returns false until setEnabled(true) is called.
     */
    private boolean enabled;

    public DragCallback(MoveChecker moveChecker) {
        this.moveChecker = moveChecker;
    }

    private int resolveFlags(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid layouts have neighbours beside an item as well as above and below it, so they also
        // get horizontal drag.
        if (manager instanceof GridLayoutManager
                || manager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 上下
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return dragFlags;
    }

    private boolean isDifferentType(RecyclerView.ViewHolder current,
                                    RecyclerView.ViewHolder target) {
        return current.getItemViewType() != target.getItemViewType();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
        // 拖动方向
        int dragFlags = resolveFlags(recyclerView);
        // 不允许滑动
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return enabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Holders with different view types never swap, whatever MoveChecker would answer.
        if (isDifferentType(current, target)) {
            return false;
        }
        return moveChecker.canMove(current.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping is off (no swipe flags), so nothing is ever swiped
    }


    /**
     * Receives the adapter positions of the dragged holder and the target holder. Returning false blocks
     * the move.
     */
    public interface MoveChecker {
        boolean canMove(int current, int target);
    }
}
