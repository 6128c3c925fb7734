// Stand-in/replacement for BaseRecyclerViewAdapterHelper 2.x (library not served): a RecyclerView touch listener that reports taps on items, on their registered child views, and long presses.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View pressedChild;
    private float downX;
    private float downY;
    private Runnable longPress;

    /** A tap on an item, outside any view registered with {@link BaseViewHolder#addOnClickListener}. */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /** A tap on a view registered with {@link BaseViewHolder#addOnClickListener}. */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelPress();
                downX = e.getX();
                downY = e.getY();
                pressedChild = rv.findChildViewUnder(downX, downY);
                if (pressedChild != null) {
                    final View child = pressedChild;
                    longPress = new Runnable() {
                        @Override
                        public void run() {
                            pressedChild = null;
                            dispatch(rv, child, downX, downY, true);
                        }
                    };
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                    cancelPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                View child = pressedChild;
                cancelPress();
                if (child != null) {
                    dispatch(rv, child, e.getX(), e.getY(), false);
                }
                break;
            default:
                cancelPress();
                break;
        }
        return false;
    }

    private void cancelPress() {
        if (longPress != null) {
            handler.removeCallbacks(longPress);
            longPress = null;
        }
        pressedChild = null;
    }

    private void dispatch(RecyclerView rv, View child, float x, float y, boolean longClick) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter) || child.getParent() != rv) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(child);
        int position = viewHolder.getAdapterPosition();
        if (!(viewHolder instanceof BaseViewHolder) || position == RecyclerView.NO_POSITION
                || adapter.isFixedViewType(viewHolder.getItemViewType())) {
            return;
        }
        position -= adapter.getHeaderLayoutCount();
        // Long presses always go to onItemLongClick, even over a view registered with
        // addOnClickListener; the library's listener also has an onItemChildLongClick callback for
        // that case, which is not offered here.
        if (longClick) {
            onItemLongClick(adapter, child, position);
            return;
        }
        Rect rect = new Rect();
        for (int id : ((BaseViewHolder) viewHolder).getChildClickViewIds()) {
            View view = child.findViewById(id);
            if (view != null && view.isShown()) {
                rect.set(0, 0, view.getWidth(), view.getHeight());
                rv.offsetDescendantRectToMyCoords(view, rect);
                if (rect.contains((int) x, (int) y)) {
                    onItemChildClick(adapter, view, position);
                    return;
                }
            }
        }
        onSimpleItemClick(adapter, child, position);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
