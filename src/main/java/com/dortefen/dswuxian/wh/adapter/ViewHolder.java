/*
 * Looks up a row's child views once by id and caches them, with setText as a chaining shortcut.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的控件缓存
 */
public class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int viewId) {
        // The first request for an id calls findViewById; later ones read the SparseArray.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must name a TextView, or the cast throws ClassCastException.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
