/*
 * Builds intents for the flash-sale goods detail, a GoodsDetailActivity, with productId and
 * shareId extras.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

/** A (flash-sale) goods detail. */
public class QiangGouGoodsDetailActivity extends GoodsDetailActivity {

    public static Intent buildIntent(Context context, String productId) {
        // With no share id, the shareId extra is put as null.
        return buildIntent(context, productId, null);
    }

    public static Intent buildIntent(Context context, String productId, String shareId) {
        return new Intent(context, QiangGouGoodsDetailActivity.class).putExtra("productId", productId).putExtra("shareId", shareId);
    }
}
