/*
 * Membership-card list for the card-change screen. Each row shows the card name, balance and offer
 * text, with a tick on the card whose id matches selectedId, and a tap hands that card to
 * VIPCardChangeActivity.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.VIPCardChangeActivity;
import com.dortefen.dswuxian.wh.entities.AccountBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 更换会员卡：左边卡名和余额，右边优惠说明，选中的打勾
 */
public class AccountListAdapter extends ChoiceListAdapter<AccountBean> {
    /**
     * Runs after the base constructor, so it points at the same list as items; filling accounts
     * fills the rows.
     */
    public List<AccountBean> accounts = items;

    public AccountListAdapter(Context context) {
        super(context, R.layout.vipcard_change_item);
    }

    @Override
    long idOf(AccountBean item) {
        return item.getId();
    }

    @Override
    void bind(View view, AccountBean item, boolean selected) {
        // Rows depend on the child order in the layout: left child 0 is the name and 1 the
        // balance, and right child 0 is the offer and 1 the tick. A balance of 12.5 shows as
        // 余额12.50元.
        ViewGroup left = (ViewGroup) view.findViewById(R.id.vipcard_change_item_bg_left_ly);
        ViewGroup right = (ViewGroup) view.findViewById(R.id.vipcard_change_item_bg_right_ly);
        ((TextView) left.getChildAt(0)).setText(item.getTitle());
        ((TextView) left.getChildAt(1)).setText("余额" + new DecimalFormat("0.00").format(item.getMoney()) + "元");
        ((TextView) right.getChildAt(0)).setText(item.getExttitle());
        right.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * context must be a VIPCardChangeActivity, or the cast throws ClassCastException.
     */
    @Override
    void choose(AccountBean item) {
        ((VIPCardChangeActivity) context).changeAccount(item);
    }
}
