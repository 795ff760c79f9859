/*
 * A goods detail whose buy button reads as starting a bargain. Its picker confirm asks the view
 * model for the first cut instead of creating an order.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.dorronor.mall.model.StockInfoBean;
import com.dorronor.waimai.R;

/** A bargain goods detail. */
public class BargainGoodsDetailsActivity extends GoodsDetailActivity {

    public static Intent buildIntent(Context context, String productId) {
        return buildIntent(context, productId, null);
    }

    public static Intent buildIntent(Context context, String productId, String shareId) {
        return new Intent(context, BargainGoodsDetailsActivity.class).putExtra("productId", productId).putExtra("shareId", shareId);
    }

    @Override
    protected int getBuyText() {
        return R.string.mall_start_cut;
    }

    /** Starts the bargain: delivered to the chosen address. */
    @Override
    protected void onConfirm(StockInfoBean spec, int count, String addrId) {
        // The result comes back through the base screen's cut-result observer, which hides the
        // picker and toasts the cut amount.
        viewModel.requestFirstCut(productId, count, spec.stock_id, addrId, "0");
    }
}
