/*
 * Shows a role, tools and cleaning items plus a leader name and phone, all taken from the first
 * entry of teamOrderDtos, with a button that dials the displayed leader number. setData stores the
 * order JSONObject before parsing it. onClick, depending on the clicked view's id, either dials a
 * number from the string resources or uses the stored order to start a route check through
 * RouteNavigator. The cleaning-item layout is shown only when cateid is "3301".
 */
package com.dortefen.dswuxian.wh.orderui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.util.PhoneUtils;
import com.dortefen.dswuxian.wh.util.RouteNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeepOrderDetailPartenerTeamInfoView extends LinearLayout implements View.OnClickListener {

    private TextView roleText;
    private TextView leaderPhoneText;
    private TextView leaderNameText;
    private TextView toolText;
    private TextView cleanText;
    private LinearLayout cleanOrderLayout;
    private ImageButton callButton;




    Context context;

    /**
     * Null until setData runs, and the route case in onClick does nothing while it is null.
     */
    private JSONObject orderData;

    /**
     * Both constructors inflate the team layout into this view and cache its children through
     * initViews.
     */
    public DeepOrderDetailPartenerTeamInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_partener_detail_team_view, this);
        initViews();
    }

    public DeepOrderDetailPartenerTeamInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_partener_detail_team_view, this);
        initViews();
    }

    //初始化控件
    private void initViews() {
        roleText = (TextView) findViewById(R.id.order_detail_team_partener_role);//组织角色
        toolText = (TextView) findViewById(R.id.order_detail_team_partener_tool);//工具
        leaderNameText = (TextView) findViewById(R.id.order_detail_team_partener_leader_name);//队长姓名
        cleanText = (TextView) findViewById(R.id.order_detail_team_partener_clean);//保洁项目
        leaderPhoneText = (TextView) findViewById(R.id.order_detail_team_partener_leader_phone);//队长电话
        callButton = (ImageButton) findViewById(R.id.btnDetailCall);//一键拨号
        cleanOrderLayout = (LinearLayout) findViewById(R.id.ll_clean_order);
    }


    /**
     * Dispatches on the clicked view's id. Any id other than the two handled reaches default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_detail_call_client_btn:
                PhoneUtils.dialPhone(context, getResources().getString(R.string.str_phone));
                break;
            case R.id.ll_btnLookRoute:

                try {
                    // The location and mapaddress keys must both be present. A missing key is
                    // caught here, so the click only prints the error.
                    if (orderData!=null) {
                        String city = orderData.getString("cityname");
                        RouteNavigator.startRouteCheck(context, orderData.getString("location"), orderData.getString("mapaddress"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    public void setData(JSONObject orderData) {
        try {
            // Stored before any key is read, so the route action can use the order even if parsing
            // below fails.
            this.orderData = orderData;
            JSONArray teams = orderData.getJSONArray("teamOrderDtos");
            new StringBuilder("teams >>>").append(teams.toString());
            if (teams.length() > 0) {
                // Only the first entry is used, and its tname and tmobile fill the leader name and
                // phone views.
                JSONObject data = teams.getJSONObject(0);
                roleText.setText(data.getString("teamStr"));
                toolText.setText(data.getString("toolStr"));
                cleanText.setText(data.getString("csequenceStr"));
                leaderNameText.setText(data.getString("tname"));
                leaderPhoneText.setText(data.getString("tmobile"));
                // The listener reads the leader number from the text view at click time, trimmed,
                // and each call replaces the previous listener.
                callButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numberTxt = leaderPhoneText.getText().toString().trim();
                        PhoneUtils.dialPhone(context, numberTxt);
                    }
                });
            }
            // This check runs even when the team array is empty, but a missing teamOrderDtos key
            // ends setData before reaching it.
            if (orderData.getString("cateid").equals("3301")) {
                cleanOrderLayout.setVisibility(VISIBLE);
            } else {
                cleanOrderLayout.setVisibility(GONE);
            }
            int type = orderData.getInt("type");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
