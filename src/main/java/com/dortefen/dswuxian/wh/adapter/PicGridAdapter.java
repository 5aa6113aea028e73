/*
 * Photo grid with two modes, picked by the constructor. With no path list it draws picBeans and
 * sets no tap handling. With a path list it draws those images with a tick and toggles selection
 * on tap, capped by SettleCache.remainingPicSlots(), and reports each change to selectionListener.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.PicBean;
import com.dortefen.dswuxian.wh.loading.SettleCache;
import com.dortefen.dswuxian.wh.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 照片宫格。两种用法：
 * 报单照片（picBeans，占位图 resourceId 不为 0 时显示添加/拍照图标）；
 * 从相册选照片（图片路径，点一下选中/取消，最多选 SettleCache.remainingPicSlots() 张）
 */
public class PicGridAdapter extends BaseAdapter {

    /**
     * Called after each tap in picker mode, even when the tap changed nothing.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<String> selectedPaths);
    }

    private Context context;
    /**
     * null selects bean mode for getCount, getItem and getView.
     */
    private LinkedList<String> imagePaths;
    public ArrayList<PicBean> picBeans = new ArrayList<PicBean>();
    /**
     * Paths ticked so far in picker mode; ticks are read from it on each redraw, so they survive
     * scrolling.
     */
    public List<String> selectedPaths = new ArrayList<String>();
    public SelectionListener selectionListener;

    public PicGridAdapter(Context context) {
        this.context = context;
    }

    public PicGridAdapter(Context context, LinkedList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths != null ? imagePaths.size() : picBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths != null ? imagePaths.get(position) : picBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (imagePaths == null) {
            // Views are inflated anew on every call, never taken from convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.settle_daily_cleaning_pic_item, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.pic_grid_item_image);
            PicBean picBean = picBeans.get(position);
            // A nonzero resource id shows that drawable instead of loading a path.
            if (picBean.getResourceId() != 0) {
                image.setImageResource(picBean.getResourceId());
            } else {
                ImageLoader.getInstance().display(picBean.getPath(), image);
            }
            return view;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pic_grid_item, parent, false);
        final String path = imagePaths.get(position);
        final ImageView select = (ImageView) view.findViewById(R.id.pic_grid_item_select);
        select.setImageResource(selectedPaths.contains(path) ? R.drawable.pic_grid_item_sel : R.drawable.pic_grid_item_unsel);
        ImageLoader.getInstance().display(path, (ImageView) view.findViewById(R.id.pic_grid_item_image));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else if (selectedPaths.size() < SettleCache.remainingPicSlots()) {
                    selectedPaths.add(path);
                }
                // Recomputed after the toggle, so a refused add still shows unticked.
                select.setImageResource(selectedPaths.contains(path) ? R.drawable.pic_grid_item_sel : R.drawable.pic_grid_item_unsel);
                if (selectionListener != null) {
                    // Gets the live list itself, so later taps change what the listener holds.
                    selectionListener.onSelectionChanged(selectedPaths);
                }
            }
        });
        return view;
    }
}
