/*
 * Turns raw touches on a RecyclerView into row, child and long-press callbacks without taking them
 * over. onInterceptTouchEvent feeds every event to a GestureDetector and always returns false, so
 * the RecyclerView still scrolls and handles its own touches. The detector's single-tap-up and
 * long-press go to dispatch, which finds the row under the finger and its data position, and for a
 * tap the deepest clickable child with an id. Subclasses override only the callbacks they need,
 * and all three do nothing by default.
 */
package com.ks.kaishustory.listner;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Row and child taps of a BaseQuickAdapter list, found from the touch: a tap on a clickable child
 * view with an id goes to onItemChildClick (a disabled one takes none), any other tap on a row to
 * onSimpleItemClick. Attach it with recyclerView.addOnItemTouchListener. Positions exclude the
 * adapter's header rows.
 */
public abstract class BaseAdapterOnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Together these form the per-list gesture state: dispatch reads recyclerView, so it must be
     * the same view whose events reach the detector.
     */
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is built on the first touch and built again when events come from a
        // different RecyclerView, so one listener can move between lists.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return dispatch(ev, false);
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean dispatch(MotionEvent ev, boolean longPress) {
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        View row = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
        if (row == null) {
            return false;
        }
        // Adapter positions count header rows, so subtracting getHeaderLayoutCount gives the index
        // into getData(): with one header, adapter position 3 is data item 2. Headers, footers and
        // NO_POSITION (-1) fall outside 0..size-1 and are dropped.
        int position = recyclerView.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        // A long press never looks for a child view; it always reports the whole row.
        if (longPress) {
            onItemLongClick(adapter, row, position);
            return true;
        }
        // Raw screen coordinates are passed because hit compares them with getLocationOnScreen,
        // which is also in screen coordinates.
        View child = findClickableChild(row, (int) ev.getRawX(), (int) ev.getRawY());
        if (child == null) {
            onSimpleItemClick(adapter, row, position);
        } else if (child.isEnabled()) {
            onItemChildClick(adapter, child, position);
        }
        return true;
    }

    private static View findClickableChild(View view, int rawX, int rawY) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        // Children are walked from last to first, the top of the drawing order, so a view drawn on
        // top wins; recursing before checking the child itself prefers the innermost clickable
        // view.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !hit(child, rawX, rawY)) {
                continue;
            }
            View inner = findClickableChild(child, rawX, rawY);
            if (inner != null) {
                return inner;
            }
            // A clickable view without an id is passed over, so a tap on it counts as a tap on the
            // row or on a clickable parent that has an id.
            if (child.isClickable() && child.getId() != View.NO_ID) {
                return child;
            }
        }
        return null;
    }

    private static boolean hit(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Rect.contains treats the right and bottom edges as outside, so a touch exactly on them
        // misses.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(rawX, rawY);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
