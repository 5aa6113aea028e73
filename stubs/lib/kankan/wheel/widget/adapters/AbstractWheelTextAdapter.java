package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-wheel's text adapter base: a wheel item is the item layout with the item's text
 * in one of its TextViews. Each item's view is made once and kept, so that a caller may restyle the
 * view of an item the wheel shows.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private final int itemResource;
    private final int itemTextResource;
    private final SparseArray<View> views = new SparseArray<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    /** the view of item index, made in parent's layout the first time */
    public View getItem(int index, ViewGroup parent) {
        View view = views.get(index);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            ((TextView) view.findViewById(itemTextResource)).setText(getItemText(index));
            views.put(index, view);
        }
        return view;
    }
}
