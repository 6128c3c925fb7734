// Stands in for the overscroll-decor library (support-library RecyclerView): a drag past the edge moves the view with resistance, and it springs back on release.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * A drag moves the view by half its distance both ways here; the library's default divides by
     * three going out and by one coming back.
     */
    private static final float RESISTANCE = 0.5f;
    /**
     * Fixed here; the library works out the bounce back from the release velocity and the offset.
     */
    private static final int BOUNCE_BACK_MS = 300;

    private OverScrollDecoratorHelper() {
    }

    /** Bounces the list when it is dragged past its first or last item. */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Nothing is returned here, while the library returns the IOverScrollDecor it attaches,
        // for detaching it or adding listeners.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new Bouncer(orientation, false));
    }

    /** Bounces a view that is treated as always at both of its edges. */
    public static void setUpStaticOverScroll(View view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new Bouncer(orientation, true));
    }

    private static final class Bouncer implements View.OnTouchListener {
        private final boolean vertical;
        private final boolean isStatic;
        private float lastPosition;
        private boolean dragging;
        private float offset;

        Bouncer(int orientation, boolean isStatic) {
            this.vertical = orientation == ORIENTATION_VERTICAL;
            this.isStatic = isStatic;
        }

        private boolean canScroll(View view, int direction) {
            if (isStatic) return false;
            return vertical ? view.canScrollVertically(direction) : view.canScrollHorizontally(direction);
        }

        private void moveTo(View view, float value) {
            if (vertical) view.setTranslationY(value);
            else view.setTranslationX(value);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float position = vertical ? event.getRawY() : event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastPosition = position;
                    view.animate().cancel();
                    offset = vertical ? view.getTranslationY() : view.getTranslationX();
                    dragging = offset != 0;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float delta = position - lastPosition;
                    lastPosition = position;
                    if (!dragging) {
                        // pulling towards the start edge is a positive delta
                        if (delta == 0 || canScroll(view, delta > 0 ? -1 : 1)) return false;
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        view.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    float next = offset + delta * RESISTANCE;
                    if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                        // dragged back over the resting place: hand the gesture back to the view
                        offset = 0;
                        moveTo(view, 0);
                        dragging = false;
                        return false;
                    }
                    offset = next;
                    moveTo(view, offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) return false;
                    dragging = false;
                    offset = 0;
                    if (vertical) view.animate().translationY(0);
                    else view.animate().translationX(0);
                    view.animate().setDuration(BOUNCE_BACK_MS).setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                default:
                    return dragging;
            }
        }
    }
}
