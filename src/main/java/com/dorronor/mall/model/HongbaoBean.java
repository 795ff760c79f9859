/*
 * Holds one HongbaoBean coupon's fields as strings and presents them through CouponsInterface,
 * with hongbao_id as its unique id.
 */
package com.dorronor.mall.model;

import android.content.Context;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;
import com.dorronor.waimai.R;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

public class HongbaoBean implements CouponsInterface {
    public String hongbao_id;
    public String title;
    public String limit_time_label;
    public String limit_stime;
    public String stime;
    public String limit_ltime;
    public String ltime;
    public String min_amount;
    public String amount;
    public String is_canuse;
    public String reason;
    public String from;
    public String uid;

    @NotNull
    @Override
    public String getTitle() {
        return title;
    }

    @NotNull
    @Override
    public String getDescription(@NotNull Context context) {
        // The minimum amount is shown with at most two decimals and no trailing zeros, e.g.
        // "20.50" becomes 20.5 and "15" stays 15; ltime is parsed as a long and rendered as a
        // yyyy-MM-dd date.
        return context.getString(R.string.mall_coupons_desc
                , new DecimalFormat("#.##").format(Utils.parseDouble(min_amount))
                , Utils.convertDate(Utils.parseLong(ltime), "yyyy-MM-dd"));
    }

    @NotNull
    @Override
    public String getUniqueId() {
        return hongbao_id;
    }
}
