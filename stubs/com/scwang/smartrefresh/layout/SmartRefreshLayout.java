// Stand-in/replacement for SmartRefreshLayout 1.x (library not served): a layout that starts a refresh when its content is pulled down at the top, and a load-more when pulled up or scrolled to the bottom, until told to finish.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import android.support.v4.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * No header or footer view is drawn, unlike the library's refresh and load-more indicators; only
 * the content moves with the drag and slides back when released.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /** Fraction of the finger's travel that the content follows. */
    private static final float DRAG_RATE = 0.5f;

    private int state = IDLE;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enablePureScrollMode;
    private boolean enableOverScrollDrag;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private float initialY;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int dragging;
    private float dragOffset;
    private View scrollTarget;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode only lets the content bounce: it neither refreshes nor loads more. */
    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        enablePureScrollMode = enabled;
        return this;
    }

    /** Lets the content be dragged past its ends even where refresh or load-more is off. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Accepted; this layout has no fling bounce to switch. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** Accepted; the content is not moved while refreshing, so it stays in place either way. */
    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Turns load-more on as well, unless setEnableLoadMore decided it. */
    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    private boolean refreshAllowed() {
        return enableRefresh && !enablePureScrollMode;
    }

    private boolean loadMoreAllowed() {
        return enableLoadMore && !enablePureScrollMode && !noMoreData
                && refreshListener instanceof OnRefreshLoadMoreListener;
    }

    // ---- refresh and load-more ----

    /** Starts a refresh as if pulled; the listener is called from the main loop. */
    @Override
    public boolean autoRefresh() {
        // No header opening animation runs first as in the library; the state changes at once and
        // the listener runs on a later pass of the main loop.
        if (state != IDLE || !refreshAllowed()) {
            return false;
        }
        state = REFRESHING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        state = LOADING;
        ((OnRefreshLoadMoreListener) refreshListener).onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends a running refresh; a finished refresh lets load-more run again after "no more data". */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored, so no success or failure state is shown, whereas the library's
        // header can show either.
        if (state == REFRESHING) {
            state = IDLE;
            noMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }

    /** Ends a running load-more, and no more is asked for until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // This only blocks further load-more; no "no more data" footer is shown as in the library.
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    // ---- content and gestures ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = getScrollTarget();
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(bottomListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).removeOnScrollListener(bottomListener);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Scrolling the list to its bottom asks for more. */
    private final RecyclerView.OnScrollListener bottomListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && state == IDLE && loadMoreAllowed() && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    /** The first scrollable view inside, or the content itself. */
    private View getScrollTarget() {
        if (scrollTarget == null && getChildCount() > 0) {
            ArrayDeque<View> queue = new ArrayDeque<>();
            queue.add(getChildAt(0));
            for (int i = 1; i < getChildCount(); i++) {
                queue.add(getChildAt(i));
            }
            while (!queue.isEmpty()) {
                View view = queue.poll();
                if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                        || view instanceof NestedScrollView || view instanceof WebView) {
                    scrollTarget = view;
                    break;
                }
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        queue.add(group.getChildAt(i));
                    }
                }
            }
            if (scrollTarget == null) {
                scrollTarget = getChildAt(0);
            }
        }
        return scrollTarget;
    }

    /** The direct child that holds the scroll target; it is the view that follows the finger. */
    private View getContent() {
        View view = getScrollTarget();
        while (view != null && view.getParent() != this) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void detectDrag(MotionEvent ev) {
        View target = getScrollTarget();
        float dy = ev.getY() - initialY;
        if (target == null || state != IDLE) {
            return;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)
                && (refreshAllowed() || enableOverScrollDrag || enablePureScrollMode)) {
            dragging = 1;
        } else if (dy < -touchSlop && !target.canScrollVertically(1)
                && (enableLoadMore || enableOverScrollDrag || enablePureScrollMode)) {
            dragging = -1;
        }
        if (dragging != 0) {
            initialY += dragging * touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    detectDrag(ev);
                }
                break;
            default:
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    detectDrag(ev);
                }
                if (dragging != 0) {
                    float offset = (ev.getY() - initialY) * DRAG_RATE;
                    dragOffset = dragging > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    View content = getContent();
                    if (content != null) {
                        content.setTranslationY(dragOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (dragging > 0 && dragOffset >= triggerDistance && state == IDLE && refreshAllowed()) {
            startRefresh();
        } else if (dragging < 0 && -dragOffset >= triggerDistance && state == IDLE && loadMoreAllowed()) {
            startLoadMore();
        }
        dragging = 0;
        dragOffset = 0;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(250).start();
        }
    }
}
