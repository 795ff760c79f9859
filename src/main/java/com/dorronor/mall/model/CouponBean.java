/*
 * Presents a claimed coupon to CouponsInterface users: the title as it is, coupon_id as the unique
 * id, and a description built from a string resource with the minimum order amount and the expiry
 * date.
 */
package com.dorronor.mall.model;

import android.content.Context;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;
import com.dorronor.waimai.R;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;

/** A claimed shop coupon usable on an order (mall/order/preinfo). */
public class CouponBean implements CouponsInterface {
    public String coupon_id, title, coupon_amount, order_amount, ltime;

    @NotNull
    @Override
    public String getTitle() {
        return title;
    }

    @NotNull
    @Override
    public String getDescription(@NotNull Context context) {
        // order_amount is parsed and printed with at most two decimals, so "100.00" becomes "100"
        // and "99.5" stays "99.5". ltime goes through Utils.convertDate as yyyy-MM-dd.
        return context.getString(R.string.mall_coupons_desc, new DecimalFormat("#.##").format(Utils.parseDouble(order_amount)),
                Utils.convertDate(Utils.parseLong(ltime), "yyyy-MM-dd"));
    }

    @NotNull
    @Override
    public String getUniqueId() {
        return coupon_id;
    }
}
