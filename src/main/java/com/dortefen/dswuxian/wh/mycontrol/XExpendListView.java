/*
 * ExpandableListView that reuses XListView.Puller for the refresh header, the load-more footer and
 * gesture detection, so it behaves like XListView. Each public method only forwards to the puller.
 */
package com.dortefen.dswuxian.wh.mycontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载更多的 ExpandableListView
 */
public class XExpendListView extends ExpandableListView {

	public interface XExpendListViewListener extends XListView.XListViewListener {
	}

	private final XListView.Puller puller;

	public XExpendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Building the puller adds its header and footer rows to this list.
		puller = new XListView.Puller(this);
	}

	public void setXExpendListViewListener(XExpendListViewListener listener) {
		puller.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		puller.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		puller.stopRefresh();
	}

	public void stopLoadMore() {
		puller.stopLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The puller sees each touch first, to measure pull distance, and the list then handles it
		// as usual, so scrolling is unaffected.
		puller.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
