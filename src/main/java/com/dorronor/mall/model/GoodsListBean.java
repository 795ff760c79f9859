/*
 * Goods-list item whose display string is the title, two spaces, ￥ and a price.
 */
package com.dorronor.mall.model;

import com.dorronor.mall.adapter.UniversalItemAdapter;

/** An item of mall/product/items. */
public class GoodsListBean implements UniversalItemAdapter.ItemData {
    public String product_id, title, photo, price, huodong_type, huodong_price;

    @Override
    public String getItemStr() {
        // huodong_type "0" uses price, otherwise huodong_price. For example, "Tea" with type "1"
        // and huodong_price 8 gives "Tea  ￥8".
        return title + "  ￥" + ("0".equals(huodong_type) ? price : huodong_price);
    }
}
