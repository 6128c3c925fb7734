/*
 * Does all page maths through PagerGridLayoutManager's helpers: the snap view is the first item of
 * the nearest page, its distance runs from the current offset to that page's start, and a fling
 * picks the neighbouring page.
 */
package com.module.resource.base.pagerRecyclerGrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Snaps a {@link PagerGridLayoutManager} to whole pages: a fling moves one page in its
 * direction, a drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // Any item of a page gives that page's start as the target, so the whole page lines up
        // with the view's edge.
        int distance = manager.distanceToPage(manager.pageOf(manager.getPosition(targetView)));
        return manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) return null;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.findViewByPosition(manager.firstPositionOfPage(manager.currentPage()));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        int page = manager.currentPage();
        int distance = manager.distanceToPage(page);
        // Size 1000, offset 1300: the nearest page is 1 at distance -300, so a forward fling goes
        // to page 2; at offset 1700 the nearest page, 2, is still ahead and is kept.
        if (velocity > 0 && distance <= 0) page++;
        else if (velocity < 0 && distance >= 0) page--;
        // Clamped to [0, pages - 1] so that a fling at either end stays on the first or the last
        // page.
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        return manager.firstPositionOfPage(page);
    }
}
