/*
 * Builds the team section of an order from the teamOrderDtos array. Entries with teamcd 1 fill the
 * fixed leader views. Every other entry gets its own inflated row, appended to partnerLayout,
 * showing name with role, tools, cleaning items and phone, plus its own dial button. The partner
 * list is cleared before the loop, so calling setData again rebuilds the list instead of
 * duplicating it, and whether each cleaning-item layout shows depends only on cateid being "3301".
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DeepOrderDetailLeaderTeamInfoView extends LinearLayout {

    private TextView leaderNameText;
    private TextView leaderToolText;
    private TextView leaderCleanText;//保洁项目
    private LinearLayout partnerLayout;
    private LinearLayout cleanOrderLayout;

    /**
     * Used both to inflate partner rows and to dial from their buttons.
     */
    Context context;

    /**
     * Both constructors inflate the team layout into this view and then cache the fixed leader
     * views and the partner container.
     */
    public DeepOrderDetailLeaderTeamInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_team_leader_view,this);
        initViews();
    }
    public DeepOrderDetailLeaderTeamInfoView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.order_deep_detail_team_leader_view,this);
        initViews();
    }

    //初始化控件
    private void initViews() {
        leaderNameText = (TextView) findViewById(R.id.order_detail_team_leader_name);//队长姓名
        leaderToolText = (TextView) findViewById(R.id.order_detail_team_leader_tool);//队长工具
        leaderCleanText = (TextView) findViewById(R.id.order_detail_team_leader_clean);
        partnerLayout = (LinearLayout) findViewById(R.id.liner_team_partener);//组员列表
        cleanOrderLayout = (LinearLayout) findViewById(R.id.ll_clean_order);
    }

    public void setData(JSONObject orderData) {
        try {
            JSONArray teams = orderData.getJSONArray("teamOrderDtos");
            // An empty array skips the whole block, including the clear, so earlier partner rows
            // and leader text stay on screen.
            if(teams.length()>0){
                partnerLayout.removeAllViews();
                for (int i=0;i<teams.length();i++){
                    JSONObject data =teams.getJSONObject(i);
                    //队长
                    if(data.getInt("teamcd")==1){
                        leaderNameText.setText(data.getString("sname"));
                        leaderToolText.setText(data.getString("toolStr"));
                        leaderCleanText.setText(data.getString("csequenceStr"));
                        if (orderData.getString("cateid").equals("3301")){
                            cleanOrderLayout.setVisibility(VISIBLE);
                        }else{
                            cleanOrderLayout.setVisibility(GONE);
                        }

                        //组员
                    }else{
                        // Inflated without a parent, so the row is attached only by the addView at
                        // the end of this branch. An exception before that point leaves this row
                        // out while rows added earlier remain.
                        View partnerView= LayoutInflater.from(context).inflate(R.layout.order_deep_detail_team_item_view, null);
                        TextView partnerNameText=(TextView)partnerView.findViewById(R.id.order_detail_team_partener_name);
                        TextView partnerToolText=(TextView)partnerView.findViewById(R.id.order_detail_team_partener_tool);
                        TextView partnerCleanText=(TextView)partnerView.findViewById(R.id.order_detail_team_partener_clean);
                        // This local shadows the field of the same name and refers to the row's
                        // own cleaning-item layout.
                        LinearLayout cleanOrderLayout=(LinearLayout)partnerView.findViewById(R.id.ll_clean_order);
                        if (orderData.getString("cateid").equals("3301")){
                            cleanOrderLayout.setVisibility(VISIBLE);
                        }else{
                            cleanOrderLayout.setVisibility(GONE);
                        }
                        // Declared final so the click listener below can read this row's phone
                        // text when clicked.
                        final TextView partnerPhoneText=(TextView)partnerView.findViewById(R.id.order_detail_team_partener_phone);
                        // Shows the name followed by the role in parentheses; sname A with teamStr
                        // B gives "A (B)".
                        partnerNameText.setText(data.getString("sname")+" ("+data.getString("teamStr")+")"  ); //姓名+角色

                        new StringBuilder("toolstr zuyuan >>>>>>>>>>>>>>>").append(data.getString("toolStr"));
                        partnerToolText.setText(data.getString("toolStr"));//工具
                        partnerCleanText.setText(data.getString("csequenceStr"));//保洁项目
                        partnerPhoneText.setText(data.getString("smobile"));//手机号
                        ImageButton partnerCallButton=(ImageButton)partnerView.findViewById(R.id.btn_team_detail_call);
                        // Each row's listener dials its own number, trimmed, taken from that row's
                        // text view at click time.
                        partnerCallButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String phone=partnerPhoneText.getText().toString().trim();
                                PhoneUtils.dialPhone(context,phone);
                            }
                        });

                        partnerLayout.addView(partnerView);

                    }

                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            new StringBuilder("<<<组长信息和组员 填充>>>>exception ").append(e.toString());
        }
    }
}
