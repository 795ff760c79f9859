/*
 * Holds three three-column grids, each keeping one chosen value in its own field. Taps only store
 * values; the three are reported together when clear or sure is pressed. Each grid's titles and
 * values are set by separate calls on the same adapter.
 */
package com.dorronor.mall.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.mall.adapter.RvFilterAdapter;
import com.dorronor.waimai.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

/** The takeaway shop list's filter popup: one choice each of delivery, offer and feature; clear reports "" for all. */
public class WaiMaiShopFilterPopWin extends PartShadowPopupView {
    private final RvFilterAdapter mDelivery, mCoupons, mFeatures;
    /**
     * The empty string means no choice in that group, and every group starts that way.
     */
    private String delivery = "", coupons = "", features = "";
    /**
     * Null until setListener is called; clear and sure then skip reporting.
     */
    private OnItemClickListener mListener;

    public WaiMaiShopFilterPopWin(Context context) {
        super(context);
        mDelivery = grid(context, R.id.rvDelivery);
        mCoupons = grid(context, R.id.rvCoupons);
        mFeatures = grid(context, R.id.rvFeatures);
        // Each tap only records the value; nothing reaches the caller until clear or sure.
        mDelivery.setListener(v -> delivery = v);
        mCoupons.setListener(v -> coupons = v);
        mFeatures.setListener(v -> features = v);
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // Clear resets the stored values and each grid's position to -1, then reports right
            // away but leaves the popup open, unlike sure.
            delivery = coupons = features = "";
            mDelivery.setPosition(-1);
            mCoupons.setPosition(-1);
            mFeatures.setPosition(-1);
            if (mListener != null) mListener.onClick(delivery, coupons, features);
        });
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Sure reports the current choices, even if all are empty, then closes.
            if (mListener != null) mListener.onClick(delivery, coupons, features);
            dismiss();
        });
    }

    /**
     * Builds a three-column grid on the recycler view with that id and returns its new adapter.
     */
    private RvFilterAdapter grid(Context context, int id) {
        RvFilterAdapter adapter = new RvFilterAdapter(context);
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(adapter);
        return adapter;
    }

    public void setFilterDeliveryTitle(List<String> title) {
        mDelivery.setTitle(title);
    }

    public void setFilterDelivery(List<String> data) {
        mDelivery.setData(data);
    }

    public void setFilterCouponsTitle(List<String> title) {
        mCoupons.setTitle(title);
    }

    public void setFilterCoupons(List<String> data) {
        mCoupons.setData(data);
    }

    public void setFilterBizFeatureTitle(List<String> title) {
        mFeatures.setTitle(title);
    }

    public void setFilterBizFeature(List<String> data) {
        mFeatures.setData(data);
    }

    /**
     * Only the most recent listener is kept.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String delivery, String coupons, String features);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.waimai_popwin_filter;
    }
}
