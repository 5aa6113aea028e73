/*
 * Shows the history rankings as web pages in three tabs, reusing the views and page loading of the
 * PagerWebActivity base. Each tab change records pageIndex (0 to 2) and loads a signed URL whose
 * type is pageIndex plus one. A link tapped inside a page opens IncomeDetailActivity, titled after
 * the current tab.
 */
package com.dortefen.dswuxian.wh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopHistoryActivity extends PagerWebActivity
{

	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle();
	}

	/**
	 * Sets the empty and failure texts on all three load views, then selects the first tab and
	 * loads type 1, matching the initial pageIndex of 0.
	 */
	private void setTitle()
	{
		LoadingHelper.setEmptyText(praiseLoadView, "未获取内容");
		LoadingHelper.setOrderState(praiseLoadView, "获取内容失败");
		LoadingHelper.setEmptyText(orderLoadView, "未获取内容");
		LoadingHelper.setOrderState(orderLoadView, "获取内容失败");
		LoadingHelper.setEmptyText(incomeLoadView, "未获取内容");
		LoadingHelper.setOrderState(incomeLoadView, "获取内容失败");
		titleView.setTitleStr("历史榜单");
		switchTab(0);
		// tabCheckListener is assigned by a field initializer, so it is already set when onCreate
		// runs.
		if (tabCheckListener != null) {
			groupTop.setVisibility(View.VISIBLE);
			radioGroup.setOnCheckedChangeListener(tabCheckListener);
		}
		loadRank(1);
	}

	@Override
	public void onPageLoadStart()
	{

	}

	@Override
	public void onPageLoadFinished()
	{

	}

	@Override
	public void onLoadError()
	{

	}

	@Override
	public void onUrlIntercepted(String url)
	{
		try
		{
			Bundle b = new Bundle();
			// pageIndex picks the detail title; any value outside 0 to 2 leaves the title out of
			// the Bundle.
			switch (pageIndex){
				case 0:
					b.putString("title", "好评榜");
					break;
				case 1:
					b.putString("title", "订单榜");
					break;
				case 2:
					b.putString("title", "收入榜");
					break;
			}
			b.putString("url", url);
			openActivity(IncomeDetailActivity.class, b);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			switch (checkedId){
				case R.id.ordertab1:
					switchTab(0);
					pageIndex = 0;
					loadRank(1);
					break;
				case R.id.ordertab2:
					switchTab(1);
					pageIndex = 1;
					loadRank(2);
					break;
				case R.id.ordertab3:
					switchTab(2);
					pageIndex = 2;
					loadRank(3);
					break;
			}
		}
	};


	/**
	 * Adds the user id, city id and type to the parameter list, builds a signed URL from them with
	 * UrlUtils, and hands it to loadPage. Types 1, 2 and 3 belong to tabs 0, 1 and 2, and any load
	 * exception is swallowed.
	 */
	private void loadRank(int type){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("sId", UserStore.getInstance().getUser().getUserId()));
		list.add(new BasicNameValuePair("cityId", UserStore.getInstance().getUser().getCityid()));
		list.add(new BasicNameValuePair("type", String.valueOf(type)));
		String url = UrlUtils.buildSignedUrl("https://api.example/WorkinghoursRanklist/history", list);
		try {
			this.loadPage(url);
		} catch (Exception e) {
			// a page that fails to load is ignored
		}
	}

}
