/*
 * Shows the map-search input tips as a list of name and district rows, and finishes the host
 * activity with the picked place when a row is tapped. The caller assigns the tips list directly;
 * getView reads rows from it by position. A tap copies the tip's coordinates, name and district
 * into a RouteHistory, returns it as the "routeHistory" extra with RESULT_OK, and closes the
 * activity.
 */
package com.dortefen.dswuxian.wh.amap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.RouteHistory;

import java.text.DecimalFormat;
import java.util.List;

/** 
 * 高德输入提示列表的适配器，点击条目时返回所选地址.
 *  
 */
public final class AddressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private DecimalFormat decimalFormat;

    public AddressAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		decimalFormat=new DecimalFormat("#,##0.000000");
	}
    /**
     * Set directly by the caller, then it refreshes the list; while null, getCount reports 0 rows,
     * so getView is never asked for a row.
     */
    List<Tip> tips;
	@Override
	public final int getCount() {
		return tips==null?0:tips.size();
	}

	@Override
	public final Object getItem(int position) {
		// getItem and getItemId carry no data; getView reads each row straight from tips.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only newly inflated rows look up their child views; recycled rows reuse the holder
		// stored in the view's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_change_service_address_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_address);
			holder.districtView = (TextView) view.findViewById(R.id.tv_concrete_address);
			holder.container = (LinearLayout)view.findViewById(R.id.ll_address);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Tip tip=tips.get(position);
		holder.nameView.setText(tip.getName());
		holder.districtView.setText(tip.getDistrict());
		// A new listener is set on every bind, so a recycled row always returns its current tip
		// and not the tip it showed before.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				RouteHistory routeHistory = new RouteHistory();
				// Each field is copied only when the tip has it, so a tip without a point leaves
				// the RouteHistory's latitude and longitude unset.
				if (tip.getPoint()!=null){
					double lat = tip.getPoint().getLatitude();
					double lon = tip.getPoint().getLongitude();
					routeHistory.setmLat(lat);
					routeHistory.setmLon(lon);
				}
				if (tip.getName()!=null){
					routeHistory.setName(tip.getName());
				}
				if (tip.getDistrict()!=null){
					routeHistory.setDistrict(tip.getDistrict());
				}
				intent.putExtra("routeHistory", routeHistory);
				((SuggestionResultAMapActivity)context).setResult(Activity.RESULT_OK, intent);
				((SuggestionResultAMapActivity)context).finish();
			}
		});
		return view;
	}
	
	final class ViewHolder{
		TextView nameView;
		TextView districtView;
		LinearLayout container;
	}
}
