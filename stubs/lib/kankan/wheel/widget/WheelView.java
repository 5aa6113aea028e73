package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for android-wheel's WheelView: shows the visible items of its adapter around
 * the current item, the current one on the wheel's foreground. Dragging it up or down by whole items
 * turns it; its scrolling listeners are told when a drag starts and when it ends.
 */
public class WheelView extends LinearLayout {
    /** shadow colours, top to bottom (this stand-in draws no shadows) */
    public int[] shadowColors;
    /** scrolling listeners */
    public final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private int foreground;
    private int dragStartItem;
    private float dragStartY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = resource;
        showItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        // This stub resets the current item to 0; android-wheel keeps it when the adapter changes.
        currentItem = 0;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            currentItem = index;
            showItems();
        }
    }

    /** the items from visibleItems/2 before the current one to visibleItems/2 after it */
    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, currentItem - visibleItems / 2);
        int last = Math.min(adapter.getItemCount() - 1, currentItem + visibleItems / 2);
        for (int i = first; i <= last; i++) {
            View item = adapter.getItem(i, this);
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            item.setBackgroundResource(i == currentItem ? foreground : 0);
            addView(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartItem = currentItem;
                // Listeners are told on touch down, so a plain tap also starts and ends scrolling;
                // android-wheel waits for the finger to move.
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                turnTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                turnTo(event.getY());
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return true;
        }
    }

    /** the item dragged to: one item further for each item height the finger moved up */
    private void turnTo(float y) {
        int itemHeight = Math.max(1, getChildAt(0).getHeight());
        int moved = Math.round((dragStartY - y) / itemHeight);
        int item = Math.max(0, Math.min(adapter.getItemCount() - 1, dragStartItem + moved));
        if (item != currentItem) {
            currentItem = item;
            showItems();
        }
    }
}
