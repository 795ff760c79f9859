/*
 * Builds intents for the group-buy goods detail screen, a GoodsDetailActivity, with productId,
 * groupId and shareId extras.
 */
package com.dorronor.mall.activity;

import android.content.Context;
import android.content.Intent;

/** A group-buy goods detail. */
public class PintuanGoodsDetailsActivity extends GoodsDetailActivity {

    public static Intent buildIntent(Context context, String productId) {
        // Without a group or a share, both of those extras are put as null.
        return buildIntent(context, productId, null, null);
    }

    public static Intent buildIntent(Context context, String productId, String groupId, String shareId) {
        return new Intent(context, PintuanGoodsDetailsActivity.class).putExtra("productId", productId)
                .putExtra("groupId", groupId).putExtra("shareId", shareId);
    }
}
