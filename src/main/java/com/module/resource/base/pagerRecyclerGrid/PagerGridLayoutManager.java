/*
 * Places each item by arithmetic alone: its page is position / (rows * columns), its cell in the
 * page gives its column and row, and one scroll offset along the paging axis shifts every page.
 * onLayoutChildren and each scroll clamp that offset to [0, maxOffset()], call fill() to lay out
 * only the pages the viewport cuts, then call dispatchPages() to report changes to the listener.
 * The package-private helpers at the end give PagerGridSnapHelper page starts and distances
 * measured from the same offset.
 */
package com.module.resource.base.pagerRecyclerGrid;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns cells, the pages side by side (HORIZONTAL) or one
 * under the other (VERTICAL), each page the size of the RecyclerView. Tells its PageListener how
 * many pages there are and which one is shown.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Scroll distance in pixels from the start of page 0 along the paging axis; page p starts at p
     * * pageSize().
     */
    private int offset;
    /**
     * -1 means nothing has been reported yet, so the first dispatchPages() after construction or
     * setPageListener always calls the listener.
     */
    private int pageCount = -1;
    private int pageIndex = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Reset so that the new listener hears the page count and the current page at the next
        // layout or scroll.
        pageCount = -1;
        pageIndex = -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageSize() {
        return orientation == HORIZONTAL ? getWidth() : getHeight();
    }

    private int perPage() {
        return rows * columns;
    }

    private int totalPages() {
        // Ceiling division: 13 items at 8 per page give (13 + 7) / 8 = 2 pages, and no items give
        // 0.
        return (getItemCount() + perPage() - 1) / perPage();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            dispatchPages();
            return;
        }
        // Clamped again here because scrollToPosition or a smaller item count can leave the offset
        // past the last page.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        dispatchPages();
    }

    private int maxOffset() {
        // Offset at which the last page fills the view: 3 pages of 1080 px give 2160.
        return Math.max(0, (totalPages() - 1) * pageSize());
    }

    /** Lays out the cells of the pages that are at least partly visible; recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int size = pageSize();
        // Before the first measure the size is 0, and it is a divisor just below.
        if (size <= 0) return;
        int cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellH = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int first = offset / size;
        // Pages the viewport cuts: offset 1500 with size 1080 gives first 1 and last (1500 + 1079)
        // / 1080 = 2, while offset 1080 gives page 1 alone.
        int last = Math.min(totalPages() - 1, (offset + size - 1) / size);
        for (int page = first; page <= last; page++) {
            for (int cell = 0; cell < perPage(); cell++) {
                int position = page * perPage() + cell;
                if (position >= getItemCount()) break;
                View view = recycler.getViewForPosition(position);
                addView(view);
                int widthUsed = getWidth() - cellW;
                int heightUsed = getHeight() - cellH;
                measureChildWithMargins(view, widthUsed, heightUsed);
                int left = getPaddingLeft() + (cell % columns) * cellW;
                int top = getPaddingTop() + (cell / columns) * cellH;
                // The whole page shifts by its start minus the offset, so page 1 at offset 1500
                // with size 1080 moves back by 420.
                if (orientation == HORIZONTAL) left += page * size - offset;
                else top += page * size - offset;
                layoutDecoratedWithMargins(view, left, top, left + cellW, top + cellH);
            }
        }
        // Views not reused above are still in the scrap list; it is copied to an array first
        // because recycling removes entries from it.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void dispatchPages() {
        if (pageListener == null) return;
        int pages = totalPages();
        if (pages != pageCount) {
            pageCount = pages;
            pageListener.onPageSizeChanged(pages);
        }
        int size = pageSize();
        // Nearest page by rounding: size 1000 and offset 1600 give (1600 + 500) / 1000 = 2,
        // clamped to the last page.
        int index = size <= 0 || pages == 0 ? 0 : Math.min(pages - 1, (offset + size / 2) / size);
        if (pages > 0 && index != pageIndex) {
            pageIndex = index;
            pageListener.onPageSelect(index);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // The part not consumed tells RecyclerView it has reached an edge: offset 2000, maxOffset
        // 2160 and delta 500 consume only 160.
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        dispatchPages();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = (position / perPage()) * pageSize();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The smooth scroller needs only the direction: the sign of the distance to the target
        // page's start, which is zero when already there.
        int diff = (targetPosition / perPage()) * pageSize() - offset;
        int sign = Integer.signum(diff);
        return orientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }

    /** Distance from the current offset to the start of the page holding {@code position}. */
    int distanceToPage(int page) {
        return page * pageSize() - offset;
    }

    int pageOf(int position) {
        return position / perPage();
    }

    /** The page whose start is nearest to the current offset. */
    int currentPage() {
        int size = pageSize();
        // Same rounding as dispatchPages, but not clamped to the last page.
        return size <= 0 ? 0 : (offset + size / 2) / size;
    }

    int getPageCount() {
        return totalPages();
    }

    int getOrientation() {
        return orientation;
    }

    int firstPositionOfPage(int page) {
        return page * perPage();
    }
}
