/*
 * Lets the user choose a start and a destination, then opens a bus or walking route page for them.
 * The destination comes in as intent extras, a label and a point in Baidu coordinates that
 * onCreate converts to AMap coordinates. The start comes from a one-shot location fix started in
 * onResume, or from SuggestionResultAMapActivity through onActivityResult. When a fix arrives,
 * LocationListener fills the start label and stores the fix and city in LocationHolder. It then
 * posts the session id to fetch the saved home address, and HomeAddressListener shows that address
 * and ends the loading indicator. The search button sends both points as "longitude,latitude"
 * strings to RouteLineAMapActivity.
 */
package com.dortefen.dswuxian.wh.amap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ralsario.myretrofitlib.http.HttpMethod;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.dortefen.lib.common.util.StringUtils;
import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.BaseActivity;
import com.dortefen.dswuxian.wh.entities.RouteHistory;
import com.dortefen.dswuxian.wh.loading.LoadingHelper;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;
import com.dortefen.dswuxian.wh.user.UserStore;
import com.dortefen.dswuxian.wh.util.LocationHelper;
import com.dortefen.dswuxian.wh.util.LocationHolder;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.ViewUtils;
import com.dortefen.dswuxian.wh.views.CommonTitleView;
import com.dortefen.dswuxian.wh.views.LoadingDialog;
import com.dortefen.dswuxian.wh.views.WidgetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckRouteAMapActivity extends BaseActivity {

    private CommonTitleView titleView;
    private RadioButton busRadio;
    private RadioButton footRadio;
    private Button searchButton;
    private TextView fromView;
    private TextView toView;
    TextView homeTextView;

    private LoadingDialog loadingDialog;
    private WidgetAlertDialog tipDialog;

    private LocationHelper locationHelper;

    private Context context;
    private View loadingAnchor;
    /**
     * True until a fix or a picked start arrives. onResume restarts location only while it is
     * true, so coming back from the picker does not overwrite a chosen point.
     */
    private boolean locating;

    /**
     * Last fix delivered to LocationListener, also copied into LocationHolder.location.
     */
    private AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_route);
        context = this;

        locating = true;

        this.loadingDialog = new LoadingDialog(context, (byte) 0);
        this.tipDialog = new WidgetAlertDialog(context);
        // Loading and failure states are drawn over this view. startLocation shows the spinner,
        // and only HomeAddressListener hides it, so the spinner covers both the fix and the
        // home-address request.
        this.loadingAnchor = findViewById(R.id.ui_helper_order_settle);

        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.setTitleStr("查看路线");

        busRadio = (RadioButton) findViewById(R.id.check_route_bus_ck);
        footRadio = (RadioButton) findViewById(R.id.check_route_foot_ck);
        searchButton = (Button) findViewById(R.id.check_route_search);
        fromView = (TextView) findViewById(R.id.check_route_from_tv);
        toView = (TextView) findViewById(R.id.check_route_to_tv);
        // The destination label starts as the caller's "targetAddress" extra. The matching point
        // is read from the "location" extra below.
        toView.setText(getIntent().getStringExtra("targetAddress"));
        homeTextView = (TextView) findViewById(R.id.check_route_home_tv);

        int maskColor = 0x33000000;
        ViewUtils.setPressedColor(maskColor, searchButton);
        toView.setOnClickListener(clickListener);
        fromView.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        homeTextView.setOnClickListener(clickListener);
        // The "location" extra is read as "x,y" with longitude first and swapped into
        // DPoint(latitude, longitude), e.g. "114.3,30.5" becomes DPoint(30.5, 114.3) before
        // conversion. A missing extra or a bad number leaves endPoint null, and search then asks
        // for both places.
        try {
            String locationString = getIntent().getStringExtra("location");
            String[] locationStrings = locationString.split(",");
            double locationX = Double.valueOf(locationStrings[0]);
            double locationY = Double.valueOf(locationStrings[1]);
            endPoint = convertCoordinate(new DPoint(locationY, locationX));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The helper comes from getInstance, so this activity installs its own callback on it;
        // onLocated clears it again after the first fix.
        this.locationHelper = LocationHelper.getInstance(this.context);
        this.locationHelper.callback = new LocationListener();

    }

    /**
     * Both points are DPoint(latitude, longitude) and stay null until set by the extras, a fix or
     * the picker; only the search button reads them.
     */
    private DPoint endPoint;
    private DPoint startPoint;

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Request code 2 is the start picker and 1 the destination. Both the home label and the
        // destination label launch with 1, so a pick from either replaces the destination.
        // Clearing locating keeps onResume, which runs after this, from relocating and overwriting
        // the pick. On RESULT_OK, data and its extras are read without a null check.
        if(requestCode==2 && resultCode==RESULT_OK ){
            locating = false;
            RouteHistory routeHistory= (RouteHistory) data.getExtras().get("routeHistory");
            if(routeHistory!=null){
                fromView.setText(routeHistory.getName());
                startPoint = new DPoint(routeHistory.getmLat(),routeHistory.getmLon());
            }
        }
        if(requestCode==1 && resultCode==RESULT_OK ){
            locating = false;
            RouteHistory routeHistory= (RouteHistory) data.getExtras().get("routeHistory");
            if(routeHistory!=null){
                toView.setText(routeHistory.getName());
                endPoint = new DPoint(routeHistory.getmLat(),routeHistory.getmLon());
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            switch (viewId) {
                case R.id.check_route_home_tv:
                    // Tapping home opens the picker prefilled with the home label, and the chosen
                    // place becomes the destination.
                    Bundle homeBundle = new Bundle();
                    homeBundle.putString("address", homeTextView.getText().toString());
                    // LocationHolder.address holds the city from the last fix, and the picker
                    // limits its tips to that city.
                    homeBundle.putString("cityname", LocationHolder.address);
                    intent.putExtras(homeBundle);
                    intent.setClass(context, SuggestionResultAMapActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.check_route_from_tv:
                    Intent fromIntent = new Intent();
                    Bundle fromBundle = new Bundle();
                    // The my-location placeholder is sent as an empty query, so the picker opens
                    // without searching for it.
                    fromBundle.putString("address", fromView.getText().toString().contains("我的位置") ? "" : fromView.getText().toString());
                    fromBundle.putString("cityname", LocationHolder.address);
                    fromIntent.putExtras(fromBundle);
                    fromIntent.setClass(context, SuggestionResultAMapActivity.class);
                    startActivityForResult(fromIntent, 2);
                    break;
                case R.id.check_route_to_tv:
                    Intent toIntent = new Intent();
                    bundle.putString("address",toView.getText().toString());
                    bundle.putString("cityname", LocationHolder.address);
                    toIntent.putExtras(bundle);
                    toIntent.setClass(context, SuggestionResultAMapActivity.class);
                    startActivityForResult(toIntent,1);
                    break;
                case R.id.check_route_search:
                    // Points are written longitude first, e.g. DPoint(30.5, 114.3) becomes
                    // "114.3,30.5". If either point is still null, the NullPointerException lands
                    // in the catch, which shows a toast asking for both places. destName carries
                    // LocationHolder.address, the city from the last fix.
                    try {
                        Intent routeIntent = new Intent(context,RouteLineAMapActivity.class);
                        routeIntent.putExtra("destName", LocationHolder.address);
                        routeIntent.putExtra("start", startPoint.getLongitude()+","+startPoint.getLatitude());
                        routeIntent.putExtra("dest", endPoint.getLongitude()+","+endPoint.getLatitude());
                        // Any state other than bus checked sends walk.
                        if(busRadio.isChecked()) {
                            routeIntent.putExtra("naviBy","bus");
                        }else {
                            routeIntent.putExtra("naviBy","walk");
                        }
                        startActivity(routeIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PhoneUtils.showToast(context, "请先选择出发地和目的地");
                    }
                    break;
            }
        }
    };

    /**
     * Puts back the callback that onLocated cleared and reruns the whole chain: new fix, start
     * label, then the home-address request.
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CheckRouteAMapActivity.this.locationHelper.callback = new LocationListener();
            CheckRouteAMapActivity.this.startLocation();
        }
    }

    /**
     * Unregisters and destroys the shared helper's client and clears its client and option fields,
     * then drops this activity's reference to the helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.locationHelper != null) {
            LocationHelper helper = this.locationHelper;
            if (helper.client != null) {
                helper.client.unRegisterLocationListener(helper.locationListener);
                helper.client.onDestroy();
                helper.client = null;
                helper.locationOption = null;
            }
            this.locationHelper = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Relocates on each resume only while no start has been set.
        if(locating) {
            startLocation();
        }
    }

    @Override
    protected void onStop() {
        // Each stop halts the client; location restarts in onResume only while locating is still
        // true.
        locationHelper.client.stopLocation();
        super.onStop();
    }

    /**
     * Destroys any earlier client first, so only one client delivers fixes to
     * helper.locationListener. The default option is applied and then overridden by
     * helper.locationOption. The listener is registered before startLocation is called.
     */
    private void startLocation() {
        if (this.loadingAnchor != null) {
            LoadingHelper.showLoading(this.loadingAnchor);
        }
        LocationHelper helper = this.locationHelper;
        if (helper.client != null) {
            helper.client.onDestroy();
        }
        helper.client = new AMapLocationClient(LocationHelper.appContext);
        helper.client.setLocationOption(LocationHelper.createDefaultOption());
        helper.client.setLocationListener(helper.locationListener);
        helper.client.setLocationOption(helper.locationOption);
        helper.client.startLocation();
    }

    /**
     * Handles a single fix and then detaches itself, so later fixes are ignored until a retry
     * reinstalls it.
     */
    public final class LocationListener implements LocationHelper.LocationCallback {

        @Override
        public void onLocated(AMapLocation newLocation) {
            try {
                // Clearing locating stops onResume from relocating. Clearing the callback and
                // stopping the client make this a one-shot fix.
                locating = false;
                CheckRouteAMapActivity.this.location = newLocation;
                startPoint = new DPoint(newLocation.getLatitude(),newLocation.getLongitude());
                LocationHolder.location = CheckRouteAMapActivity.this.location;
                LocationHolder.address = newLocation.getCity();
                CheckRouteAMapActivity.this.locationHelper.callback = null;
                CheckRouteAMapActivity.this.locationHelper.client.stopLocation();
                try {
                    // Province, city, district and street names are cut out of the full address,
                    // leaving a shorter label such as the house number part. An empty address
                    // falls back to the my-location label. So does any exception, such as a null
                    // part passed to replace.
                    if (!StringUtils.isEmpty(CheckRouteAMapActivity.this.location.getAddress())) {
                        fromView.setText(CheckRouteAMapActivity.this.location.getAddress()
                                .replace(CheckRouteAMapActivity.this.location.getProvince(), "")
                                .replace(CheckRouteAMapActivity.this.location.getCity(), "")
                                .replace(CheckRouteAMapActivity.this.location.getDistrict(), "")
                                .replace(CheckRouteAMapActivity.this.location.getStreet(), ""));
                    } else {
                        fromView.setText("我的位置");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    fromView.setText("我的位置");
                }
                // The request carries only the session id. Its result, success or error, is what
                // hides the loading indicator.
                Map<String, String> map = new HashMap<>();
                map.put("sid", String.valueOf(UserSession.getInstance().getSid()));
                String url = "https://qlzf.ralsario.com/api/workinghours/getdailyaddrs";
                HttpMethod.getInstance().postStringResponse(CheckRouteAMapActivity.this, url, map, new HomeAddressListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the home-address response and ends the loading state started in startLocation.
     */
    private final class HomeAddressListener implements OnNextListener {

        @Override
        public void onError(Throwable e) {
            // On a failed request the spinner is swapped for a failure page whose retry runs
            // RetryClickListener.
            if (null != CheckRouteAMapActivity.this.loadingAnchor) {
                LoadingHelper.hideLoad_Helper(CheckRouteAMapActivity.this.loadingAnchor);
                LoadingHelper.showLoadFailed(CheckRouteAMapActivity.this.loadingAnchor, new RetryClickListener());
            }
        }

        @Override
        public void onNext(Object o) {
            // The response is parsed as a JSON string; a parse error is caught below and leaves
            // the home label unchanged.
            String response = (String) o;
            if (null != CheckRouteAMapActivity.this.loadingAnchor) {
                LoadingHelper.hideLoad_Helper(CheckRouteAMapActivity.this.loadingAnchor);
            }
            try {
                JSONObject resultObject = new JSONObject(response);
                // Only code 0 updates the label, using data.home.shortname. The user's stored home
                // address is the fallback when home is empty or its shortname is empty. A missing
                // home key throws inside the inner try and leaves the label as it was.
                if (resultObject.getInt("code") == 0) {
                    CheckRouteAMapActivity activity = CheckRouteAMapActivity.this;
                    JSONObject dataObj = resultObject.getJSONObject("data");
                    try {
                        if (dataObj.get("home") != null && !StringUtils.isEmpty(dataObj.get("home").toString())) {
                            String shortname = dataObj.getJSONObject("home").getString("shortname");
                            if (StringUtils.isEmpty(shortname)) {
                                activity.homeTextView.setText(UserStore.getInstance().getUser().getUserHomeAddress());
                            } else {
                                activity.homeTextView.setText(shortname);
                            }
                        } else {
                            activity.homeTextView.setText(UserStore.getInstance().getUser().getUserHomeAddress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts a Baidu-coordinate point into AMap coordinates. On any failure it returns a default
     * DPoint rather than null, so endPoint is always an object once this runs.
     */
    private DPoint convertCoordinate(DPoint sourceLatLng) {
        DPoint convertPoint;
        try {
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(sourceLatLng);
            convertPoint = converter.convert();

        } catch (Exception e) {
            e.printStackTrace();
            convertPoint = new DPoint();
        }
        return convertPoint;
    }

}
