/*
 * Shows two order lists, unhandled and handing, as pages of a ViewPager kept in step with a
 * two-button RadioGroup, plus a line of today's refuse counts. Tab changes, pull-down refresh,
 * resume, adapter changes and retry clicks all end in loadOrders. loadOrders picks the list,
 * loader and callback from the pager's current item and always asks for page 1. onLoadMore asks
 * for the next page. Four callbacks parse the JSON reply, fill or extend the adapters, and switch
 * the loader views between loading, empty and failed. The static selectedTab and
 * OrderAcceptAdapter.userType are shared across instances and are set before each request.
 */
package com.dortefen.dswuxian.wh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.adapter.OrderAcceptAdapter;
import com.dortefen.dswuxian.wh.adapter.OrderPagerAdapter;
import com.dortefen.dswuxian.wh.entities.UserBean;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.loading.NewsStateStore;
import com.dortefen.dswuxian.wh.loading.OrderApi;
import com.dortefen.dswuxian.wh.loading.ResponseParser;
import com.dortefen.dswuxian.wh.mycontrol.XListView;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.PluginLauncher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 接单管理的TAB的fragment
 */

public class OrderAcceptListFragment extends BaseFragment implements
		XListView.XListViewListener {
	private static final String TAG = OrderAcceptListFragment.class.getName();

	/**
	 * Its current item (0 = unhandled page, 1 = handing page) decides which list, loader view and
	 * callback each load, refresh and load-more uses.
	 */
	private ViewPager tabPager;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private XListView unhandList;
	private OrderAcceptAdapter unhandAdapter;
	private XListView handingList;
	private View unhandLoading;
	private View handingLoading;
	private View unhandView;
	private View handingView;

	private OrderAcceptAdapter handingAdapter;
	private TextView unhandEmptyText;
	private TextView handingEmptyText;
	/**
	 * Shared store whose saveToPrefs is called after NewsStateStore.acceptCount is set from a
	 * page-one unhandled refresh.
	 */
	private NewsStateStore orderCounter;
	/**
	 * Static, so the last chosen tab outlives this fragment instance and is re-applied in
	 * onResume; only RadioCheckListener assigns it.
	 */
	public static int selectedTab = 0;

	private TextView titleText;
	private TextView rightButton;
	private TextView leftIconButton;
	private RadioGroup tabGroup;
	private RadioButton unhandTab;
	private RadioButton handingTab;
	private TextView notifyText;
	private View rootView;
	Context context;
	int index = 0;
	int count = 0;

	
	/**
	 * 加载已接单数据列表
	 */
	private void loadOrders() {
		// The parser carries this fragment, its activity and request code 1 into the refuse-stats
		// request.
		ResponseParser parser = new ResponseParser();
		parser.fragment = this;
		parser.context = getActivity();
		parser.requestCode = 1;
		// The session id is turned into text, so an id of 0 compares equal to "0"; in that case
		// the visible tab's animations and loader are closed and no request is sent.
		String userId = String.valueOf(UserSession.getInstance().getSid());
		if (userId.equals("0")) {
			stopLoading(tabPager.getCurrentItem() == 0 ? unhandList : handingList);
			LoadingHelper.hideLoad_Helper(tabPager.getCurrentItem() == 0 ? unhandLoading : handingLoading);
			return;
		}

		new StringBuilder("mUserBean  userid>>>>>>>>>>").append(userId)
				.append(" current = ").append(tabPager.getCurrentItem());

		// Each case sets the static adapter userType, then makes two calls: the refuse stats, and
		// page "1" with arguments "3" and a last flag of "0" for tab 0 or "1" for tab 1, answered
		// by the matching refresh callback.
		switch (tabPager.getCurrentItem()) {
		case 0:
			OrderAcceptAdapter.userType = 0;
			OrderApi.getRefuseOrders(new RefuseStatsCallback(), userId, parser);
			OrderApi.getOrderByStateForUser(new UnhandRefreshCallback(), "1", userId,
					"3", "0");
			break;
		case 1:
			OrderAcceptAdapter.userType = 1;
			OrderApi.getRefuseOrders(new RefuseStatsCallback(), userId, parser);
			OrderApi.getOrderByStateForUser(new HandingRefreshCallback(), "1", userId,
					"3", "1");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept as context before any view exists; onCreateView builds both
		// adapters with it.
		context = this.getActivity();
		orderCounter = NewsStateStore.getInstance(context);

		UserStore.getInstance().init(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.order_to_accept, container, false);
		LayoutInflater inflator = LayoutInflater.from(mContext);
		// Both pages are inflated without a parent and passed to the pager adapter in index order,
		// unhandled first, so page index matches the tab numbering used throughout.
		unhandView = inflator.inflate(R.layout.order_accept_no_hand, null);
		handingView = inflator.inflate(R.layout.order_accept_handing, null);
		// Clearing first keeps a recreated view from appending the two pages again after the old
		// ones.
		pageViews.clear();
		pageViews.add(unhandView);
		pageViews.add(handingView);
		notifyText = (TextView) rootView.findViewById(R.id.notify_data);

		tabPager = (ViewPager) rootView.findViewById(R.id.tabpager);
		tabPager.setAdapter(new OrderPagerAdapter(pageViews));

		unhandEmptyText = (TextView) unhandView
				.findViewById(R.id.order_to_unhand_isnull);
		unhandLoading = unhandView
				.findViewById(R.id.ui_helper_unhand_order);
		unhandList = (XListView) unhandView
				.findViewById(R.id.order_to_no_hand_list);
		unhandAdapter = new OrderAcceptAdapter(context);
		// The fragment listens to both lists, so onRefresh and onLoadMore cannot tell which list
		// fired and rely on the pager's current item instead.
		unhandList.setXListViewListener(this);
		unhandList.setAdapter(unhandAdapter);

		handingEmptyText = (TextView) handingView
				.findViewById(R.id.order_to_handing_isnull);
		handingLoading = handingView
				.findViewById(R.id.ui_helper_handing_order);
		handingList = (XListView) handingView
				.findViewById(R.id.order_to_accept_handing_list);
		handingAdapter = new OrderAcceptAdapter(context);
		handingList.setXListViewListener(this);
		handingList.setAdapter(handingAdapter);

		tabGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
		unhandTab = (RadioButton) rootView.findViewById(R.id.ordertab1);
		handingTab = (RadioButton) rootView.findViewById(R.id.ordertab2);

		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		rightButton = (TextView) rootView.findViewById(R.id.btn_right);
		leftIconButton = (TextView) rootView.findViewById(R.id.btn_left_icon);

		titleText.setText("接单管理");
		rightButton.setVisibility(View.VISIBLE);
		leftIconButton.setVisibility(View.VISIBLE);

		leftIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});

		rightButton.setText("拒单详情");
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				PluginLauncher.launchPluginActivity(context, intent,
						"com.dortefen.dswuxian.wh.activity.RefuseOrderActivity");
			}
		});

		// A swipe checks the matching radio button, and a check moves the pager and reloads, so
		// either input ends in a reload of the shown tab.
		tabPager.setOnPageChangeListener(new TabPagerListener());
		tabGroup.setOnCheckedChangeListener(new RadioCheckListener());

		LoadingHelper.setEmptyMargin(unhandView, context,
				LoadingHelper.sizeSmall);
		LoadingHelper.setEmptyMargin(handingView, context,
				LoadingHelper.sizeSmall);

		// List点击事件
		unhandList.setOnItemClickListener(new ItemClickListener());

		// Any adapter data change runs onResume, which reloads the visible tab from page 1.
		unhandAdapter.dataListener = new OrderAcceptAdapter.DataChangeListener() {
			@Override
			public void onDataChanged() {
				onResume();
			}
		};
		handingAdapter.dataListener = new OrderAcceptAdapter.DataChangeListener() {
			@Override
			public void onDataChanged() {
				onResume();
			}
		};

		return rootView;
	}

	public class TabPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// This only checks the button; the reload happens in RadioCheckListener. If the button
			// is already checked, RadioGroup reports no change and nothing reloads.
			if (index == 0) {
				unhandTab.setChecked(true);
			} else if (index == 1) {
				handingTab.setChecked(true);
			}
		}
	}

	public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup rg, int checkedId) {
			if (checkedId == unhandTab.getId()) {
				selectedTab = 0;
				// The pager must move before reloadCurrentTab, because the reload reads
				// getCurrentItem to choose the list and loader.
				tabPager.setCurrentItem(selectedTab);
				reloadCurrentTab();
			} else if (checkedId == handingTab.getId()) {
				selectedTab = 1;
				tabPager.setCurrentItem(selectedTab);
				reloadCurrentTab();
			}
		}
	}

	/**
	 * 刷新当前tab的List
	 */
	private void reloadCurrentTab() {
		switch (tabPager.getCurrentItem()) {
		case 0:
			refreshList(unhandList);
			break;
		case 1:
			refreshList(handingList);
			break;
		}
	}

	/**
	 * 刷新tab的List
	 */
	private void refreshList(XListView list) {
		// This shows the current tab's loader, turns off pull-to-load and ends any refresh
		// animation, then fetches page 1. The refresh callback turns paging back on only when a
		// full page of 10 arrives.
		switch (tabPager.getCurrentItem()) {
		case 0:
			if (unhandLoading != null) {
				LoadingHelper.showLoading(unhandLoading);
			}
			break;
		case 1:
			if (handingLoading != null) {
				LoadingHelper.showLoading(handingLoading);
			}
			break;
		}
		list.setPullLoadEnable(false);
		list.stopRefresh();
		loadOrders();

	}

	/**
	 * 停止刷新和加载更多的动作
	 */
	private static void stopLoading(XListView list) {
		// Each callback calls this first in both onNext and onError, so any reply ends the list's
		// refresh or load-more animation.
		list.stopRefresh();
		list.stopLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The visible tab is reloaded only if one of its buttons is already checked.
		if (unhandTab.isChecked()) {
			reloadCurrentTab();
		} else if (handingTab.isChecked()) {
			reloadCurrentTab();
		}

		// If this changes which button is checked, RadioCheckListener also moves the pager and
		// reloads.
		if (selectedTab == 0) {
			unhandTab.setChecked(true);
		} else if (selectedTab == 1) {
			handingTab.setChecked(true);
		}
	}

	/**
	 * 今日拒单统计的回调
	 */
	private class RefuseStatsCallback implements OnNextListener {
		@Override
		public void onNext(Object object) {

			// This expects a JSON object with integer fields timeout and zhudong. A parse failure
			// or missing field is caught and leaves the notice text as it was.
			String data = (String) object;
			try {
				JSONObject jsonObj = new JSONObject(data);
				new StringBuilder("AcceptRefuseBack  data>>>>>>>>>>")
						.append(jsonObj.toString());
				int timeout = jsonObj.getInt("timeout");
				int zhudong = jsonObj.getInt("zhudong");

				notifyText
						.setText("您今日已发生超时拒单" + timeout + "个，主动拒单" + zhudong + "个");
			} catch (Exception e) {
				e.printStackTrace();
				new StringBuilder("AcceptRefuseBack>>>>>>>>>>")
						.append(e.toString());
			}
		}

		/**
		 * A failed stats request leaves the previous notice text in place.
		 */
		@Override
		public void onError(Throwable e) {

		}

	}


	/**
	 * A pull-down refresh on either list reloads page 1 for whichever tab the pager shows.
	 */
	@Override
	public void onRefresh() {
		loadOrders();
	}

	@Override
	public void onLoadMore() {
		// Paging uses the stored user's id; with no stored user, no request is sent.
		UserBean user = UserStore.getInstance().getUser();
		if (user != null) {
			int currentPage;
			switch (tabPager.getCurrentItem()) {
			case 0:
				OrderAcceptAdapter.userType = 0;
				// Next page = pages already held, with a partial page rounded up, + 1. 20 rows
				// give 20/10 = 2 with no remainder, so page 3 is requested; 15 rows give 1, +1 for
				// the remainder, +1, so also page 3.
				currentPage = unhandAdapter.getCount() / 10;
				if (unhandAdapter.getCount() % 10 > 0) {
					currentPage++;
				}
				currentPage++;
				OrderApi.getOrderByStateForUser(new UnhandMoreCallback(),
						String.valueOf(currentPage), user.getUserId(), "3",
						"0");
				break;
			case 1:
				OrderAcceptAdapter.userType = 1;
				currentPage = handingAdapter.getCount() / 10;
				if (handingAdapter.getCount() % 10 > 0) {
					currentPage++;
				}
				currentPage++;
				OrderApi.getOrderByStateForUser(new HandingMoreCallback(),
						String.valueOf(currentPage), user.getUserId(), "3",
						"1");
				break;
			}
		}
	}

	/**
	 * List点击事件
	 * 
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	/**
	 * Get current order List Data
	 */
	private class UnhandRefreshCallback implements OnNextListener {
		@Override
		public void onNext(Object object) {
			String data = (String) object;
			// Animations and the loader are cleared first, so a later empty or failed state shows
			// over a settled list.
			stopLoading(unhandList);
			if (unhandLoading != null) {
				LoadingHelper.hideLoad_Helper(unhandLoading);
			}
			try {
				// The reply must be a JSON object with integer code (0 = success), data and, on
				// failure, codeMsg. data is read as text and parsed again, so it may be an array
				// or a string holding one. A non-object payload fails the cast and goes to the
				// catch.
				JSONObject json = (JSONObject) new JSONTokener(data)
						.nextValue();

				if (json.getInt("code") == 0) {

					JSONArray orders = (JSONArray) new JSONTokener(
							json.getString("data")).nextValue();
					// The page-one count of unhandled orders is saved to the shared store; the
					// handing callback does not update it.
					NewsStateStore.acceptCount = orders.length();
					orderCounter.saveToPrefs();

					// With no rows, the list is hidden and the loader shows its empty state, whose
					// click reloads the tab.
					if (orders.length() == 0) {
						unhandList.setVisibility(View.GONE);
						LoadingHelper.showEmpty(unhandLoading,
								new TabClickListener());
					} else {
						unhandEmptyText.setVisibility(View.GONE);
						unhandList.setVisibility(View.VISIBLE);

						// A refresh replaces the adapter's rows, while the more callbacks append.
						unhandAdapter.orders.clear();

						for (int i = 0; i < orders.length(); i++) {
							unhandAdapter.addOrder(orders.getJSONObject(i));
						}
						unhandAdapter.notifyDataSetChanged();

						// Pull-to-load stays on only after a full page: 10 or more rows enable it,
						// and fewer than 10 are treated as the last page.
						unhandList.setPullLoadEnable(true);
						if (orders.length() < 10) {
							unhandList.setPullLoadEnable(false);
						} else {
							unhandList.setPullLoadEnable(true);
						}
					}
				} else {
					// A non-zero code shows the failed state with a retry, plus a toast of the
					// error text and the server's codeMsg.
					if (unhandLoading != null) {
						LoadingHelper.showLoadFailed(unhandLoading,
								new TabClickListener());
					}
					PhoneUtils.showToast(
							context,
							com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
									R.string.str_error_getorder)
									+ json.getString("codeMsg"));
				}
			} catch (Exception e) {
				// This also catches a wrong payload shape or a missing field, and shows the failed
				// state without a toast.
				if (unhandLoading != null) {
					LoadingHelper.showLoadFailed(unhandLoading,
							new TabClickListener());
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable e) {
			// A network failure ends the animations and leaves the loader in its failed state with
			// a retry.
			stopLoading(unhandList);
			if (unhandLoading != null) {
				LoadingHelper.hideLoad_Helper(unhandLoading);
				LoadingHelper.showLoadFailed(unhandLoading,
						new TabClickListener());
			}
		}

	}

	/**
	 * More Order CallBack
	 */
	private class UnhandMoreCallback implements OnNextListener {
		@Override
		public void onNext(Object object) {
			String data = (String) object;
			// Load-more never touches the loader view on success; only the list animation is
			// stopped.
			stopLoading(unhandList);
			try {
				JSONObject json = (JSONObject) new JSONTokener(data)
						.nextValue();
				if (json.getInt("code") == 0) {
					JSONArray orders = (JSONArray) new JSONTokener(
							json.getString("data")).nextValue();

					// An empty page only shows a toast and leaves the pull-to-load setting
					// unchanged.
					if (orders.length() == 0) {
						PhoneUtils.showToast(
								context,
								com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
										R.string.str_no_order));
					} else {
						// New rows are appended after the existing ones, so the paging count in
						// onLoadMore grows with each page.
						for (int i = 0; i < orders.length(); i++) {
							unhandAdapter.addOrder(orders.getJSONObject(i));
						}
						unhandAdapter.notifyDataSetChanged();
						if (orders.length() < 10) {
							unhandList.setPullLoadEnable(false);
						} else {
							unhandList.setPullLoadEnable(true);
						}
					}
				} else {
					PhoneUtils.showToast(
							context,
							com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
									R.string.str_error_getmoreorder)
									+ json.getString("codeMsg"));
				}
			} catch (Exception e) {
				// Any parse failure is reported with the generic load-more error toast, without
				// the server message.
				e.printStackTrace();
				PhoneUtils.showToast(context, com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(R.string.str_error_getmoreorder));
			}
		}

		@Override
		public void onError(Throwable e) {
			stopLoading(unhandList);
			if (unhandLoading != null) {
				LoadingHelper.hideLoad_Helper(unhandLoading);
			}
			// The loader is hidden but no failed state is shown; the rows already loaded stay
			// visible.
			PhoneUtils.showToast(context, com.qihoo360.replugin.RePlugin.getPluginContext().getString(R.string.str_error_ordernetwork));
		}

	}

	/**
	 * Get current order List Data
	 */
	private class HandingRefreshCallback implements OnNextListener {
		@Override
		public void onNext(Object object) {
			String data = (String) object;
			// This follows the same flow as UnhandRefreshCallback for the handing list, but it
			// does not store the order count.
			stopLoading(handingList);
			if (handingLoading != null) {
				LoadingHelper.hideLoad_Helper(handingLoading);
			}

			try {
				JSONObject json = (JSONObject) new JSONTokener(data)
						.nextValue();

				if (json.getInt("code") == 0) {
					JSONArray orders = (JSONArray) new JSONTokener(
							json.getString("data")).nextValue();

					if (orders.length() == 0) {
						handingList.setVisibility(View.GONE);
						LoadingHelper.showEmpty(handingLoading,
								new TabClickListener());
					} else {
						handingEmptyText.setVisibility(View.GONE);
						handingList.setVisibility(View.VISIBLE);

						// The old handing rows are dropped before the new page-one rows are added.
						handingAdapter.orders.clear();

						for (int i = 0; i < orders.length(); i++) {
							handingAdapter.addOrder(orders.getJSONObject(i));
						}
						handingAdapter.notifyDataSetChanged();

						handingList.setPullLoadEnable(true);
						// As on the unhandled tab, fewer than 10 rows turn off pull-to-load.
						if (orders.length() < 10) {
							handingList.setPullLoadEnable(false);

						} else {
							handingList.setPullLoadEnable(true);
						}
					}
				} else {
					if (handingLoading != null) {
						LoadingHelper.showLoadFailed(handingLoading,
								new TabClickListener());
					}
					PhoneUtils.showToast(
							context,
							com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
									R.string.str_error_getorder)
									+ json.getString("codeMsg"));
				}

			} catch (Exception e) {
				new StringBuilder("order AcceptCallBack_i Exception>>>>>>>>")
						.append(e.toString());
				if (handingLoading != null) {
					LoadingHelper.showLoadFailed(handingLoading,
							new TabClickListener());
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable e) {
			stopLoading(handingList);
			if (handingLoading != null) {
				LoadingHelper.hideLoad_Helper(handingLoading);
				LoadingHelper.showLoadFailed(handingLoading,
						new TabClickListener());
			}
		}

	}

	/**
	 * More Order CallBack
	 */
	private class HandingMoreCallback implements OnNextListener {
		@Override
		public void onNext(Object object) {
			String data = (String) object;
			// This follows the same flow as UnhandMoreCallback, appending to the handing adapter.
			stopLoading(handingList);
			try {
				JSONObject json = (JSONObject) new JSONTokener(data)
						.nextValue();

				if (json.getInt("code") == 0) {
					JSONArray orders = (JSONArray) new JSONTokener(
							json.getString("data")).nextValue();

					if (orders.length() == 0) {
						PhoneUtils.showToast(
								context,
								com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
										R.string.str_no_order));
					} else {
						for (int i = 0; i < orders.length(); i++) {
							handingAdapter.addOrder(orders.getJSONObject(i));
						}
						handingAdapter.notifyDataSetChanged();
						if (orders.length() < 10) {
							handingList.setPullLoadEnable(false);
						} else {
							handingList.setPullLoadEnable(true);
						}
					}
				} else {
					PhoneUtils.showToast(
							context,
							com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(
									R.string.str_error_getmoreorder)
									+ json.getString("codeMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				PhoneUtils.showToast(context, com.qihoo360.replugin.RePlugin.getPluginContext().getResources().getString(R.string.str_error_getmoreorder));
			}

		}

		@Override
		public void onError(Throwable e) {
			stopLoading(handingList);
			if (handingLoading != null) {
				LoadingHelper.hideLoad_Helper(handingLoading);
			}
			// The network error toast reads its text from the activity's own resources.
			PhoneUtils.showToast(context, context.getString(R.string.str_error_ordernetwork));
		}
	}

	/**
	 * 暂无数据的View的重新加载的事件
	 * 
	 * 
	 */
	public final class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This is the retry from the empty or failed view. With two pages exactly one check
			// matches and reloadCurrentTab leaves the page unchanged, so each click gives one
			// reload of the visible tab.
			if (tabPager.getCurrentItem() == 1) {
				reloadCurrentTab();
			}
			if (tabPager.getCurrentItem() == 0) {
				reloadCurrentTab();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
