/*
 * Lists coupons in a single-choice list and passes the coupon the user picks to the screen that
 * hosts the list. ChoiceListAdapter drives it through three hooks: idOf keys each item by its
 * coupon id, bind fills a row and shows the tick only for the selected item, and choose casts the
 * adapter's context to DiscountChangeActivity and calls applyDiscount. The adapter must therefore
 * be built with that activity as its context.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.activity.DiscountChangeActivity;
import com.dortefen.dswuxian.wh.entities.DiscountBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 更换优惠券：左边金额，右边名称和使用条件，选中的打勾
 */
public class DiscountAdapter extends ChoiceListAdapter<DiscountBean> {
    /**
     * The field initializer runs after the super constructor returns, so this holds the list the
     * base class stored in items at that moment.
     */
    public List<DiscountBean> discounts = items;

    public DiscountAdapter(Context context) {
        super(context, R.layout.discount_change_item);
    }

    @Override
    long idOf(DiscountBean item) {
        return item.getId();
    }

    @Override
    void bind(View view, DiscountBean item, boolean selected) {
        // The row is read by child position, so reordering the layout's children breaks the
        // binding. The left group's first child shows the amount, formatted with "0.##": 20.0
        // shows as "20元" and 10.5 as "10.5元". The right group's children 0, 1 and 2 are the title,
        // the usage condition and the tick.
        ViewGroup left = (ViewGroup) view.findViewById(R.id.discount_change_item_bg_left_ly);
        ViewGroup right = (ViewGroup) view.findViewById(R.id.discount_change_item_bg_right_ly);
        ((TextView) left.getChildAt(0)).setText(new DecimalFormat("0.##").format(item.getMoney()) + "元");
        ((TextView) right.getChildAt(0)).setText(item.getCoupontitle());
        ((TextView) right.getChildAt(1)).setText(item.getExtlimitdesc());
        // GONE, unlike INVISIBLE, gives the tick's space back when the row is not selected.
        right.getChildAt(2).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    void choose(DiscountBean item) {
        ((DiscountChangeActivity) context).applyDiscount(item);
    }
}
