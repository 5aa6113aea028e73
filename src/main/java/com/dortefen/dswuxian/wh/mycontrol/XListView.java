/*
 * ListView with a pull-to-refresh header and a load-more footer, both driven by the nested Puller,
 * which XExpendListView also uses. dispatchTouchEvent hands every touch to Puller.onTouchEvent
 * before normal handling. Dragging down past the threshold at the top starts a refresh; dragging
 * up at the bottom, or tapping the footer, loads more. Puller shows progress and calls the
 * listener. Callers must call stopRefresh or stopLoadMore when data arrives, or the busy flags
 * stay set and later gesture refreshes and load-mores are ignored.
 */
package com.dortefen.dswuxian.wh.mycontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。第 0 行是刷新头，所以数据行的 position 从 1 开始
 */
public class XListView extends ListView {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final Puller puller;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		puller = new Puller(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		puller.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		puller.setPullLoadEnable(enable);
	}

	public void startRefresh() {
		puller.startRefresh();
	}

	public void stopRefresh() {
		puller.stopRefresh();
	}

	public void stopLoadMore() {
		puller.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		puller.timeText.setText(time);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		puller.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新头和加载更多的尾：下拉超过一定距离刷新，滑到底部再上拉（或点击尾部）加载更多。XListView 与 XExpendListView 共用
	 */
	static final class Puller {
		/**
		 * Minimum finger travel between down and up to count as a pull, in raw pixels, not dp,
		 * since ev.getY() returns pixels.
		 */
		private static final int PULL_DISTANCE = 100;
		private final ListView list;
		private final View headerContent;
		private final TextView headerHint;
		private final View headerProgress;
		/**
		 * Package-private so XListView.setRefreshTime can write to it.
		 */
		final TextView timeText;
		private final View footerContent;
		private final TextView footerHint;
		private final View footerProgress;
		/**
		 * Set directly by the owning list's setter. It may be null, in which case refresh and
		 * load-more only change the views.
		 */
		XListViewListener listener;
		private boolean pullLoadEnable;
		private boolean refreshing;
		private boolean loading;
		private float downY;

		Puller(ListView list) {
			this.list = list;
			LayoutInflater inflater = LayoutInflater.from(list.getContext());
			View header = inflater.inflate(R.layout.xlistview_header, null);
			headerContent = header.findViewById(R.id.xlistview_header_content);
			headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
			headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
			timeText = (TextView) header.findViewById(R.id.xlistview_header_time);
			headerContent.setVisibility(View.GONE);
			// The header is added as a non-selectable row, and its content starts hidden, so the
			// row takes no visible space until a refresh.
			list.addHeaderView(header, null, false);
			View footer = inflater.inflate(R.layout.xlistview_footer, null);
			footerContent = footer.findViewById(R.id.xlistview_footer_content);
			footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
			footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
			footerContent.setVisibility(View.GONE);
			// Footer taps go through startLoadMore, so they are ignored while load-more is
			// disabled or already running.
			footerContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			// Added after the header, so the footer is always the last row; getCount includes both
			// extra rows.
			list.addFooterView(footer, null, false);
		}

		void setPullLoadEnable(boolean enable) {
			pullLoadEnable = enable;
			// Also resets the footer to its idle text and hides the spinner; the loading flag is
			// left as it was.
			footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
			footerProgress.setVisibility(View.GONE);
		}

		/**
		 * Only the gesture path checks refreshing, so a direct call while a refresh runs calls
		 * onRefresh again.
		 */
		void startRefresh() {
			refreshing = true;
			headerContent.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			headerProgress.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onRefresh();
			}
		}

		void stopRefresh() {
			refreshing = false;
			headerContent.setVisibility(View.GONE);
		}

		void startLoadMore() {
			// Guards against loading while disabled and against a second onLoadMore before
			// stopLoadMore.
			if (!pullLoadEnable || loading) {
				return;
			}
			loading = true;
			// The footer reuses the header's loading string.
			footerHint.setText(R.string.xlistview_header_hint_loading);
			footerProgress.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onLoadMore();
			}
		}

		void stopLoadMore() {
			loading = false;
			footerHint.setText(R.string.xlistview_footer_hint_normal);
			footerProgress.setVisibility(View.GONE);
		}

		/**
		 * Only DOWN and UP matter; MOVE is ignored, so nothing is shown while dragging and the
		 * decision is made on release.
		 */
		void onTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Positive when the finger moved down. For example, down at y=300 and up at y=450
				// gives 150 > 100, so a refresh starts if the header row is visible and no refresh
				// is running.
				float distance = ev.getY() - downY;
				if (distance > PULL_DISTANCE && list.getFirstVisiblePosition() == 0 && !refreshing) {
					startRefresh();
				} else if (distance < -PULL_DISTANCE && list.getLastVisiblePosition() >= list.getCount() - 1) {
					startLoadMore();
				}
			}
		}
	}
}
