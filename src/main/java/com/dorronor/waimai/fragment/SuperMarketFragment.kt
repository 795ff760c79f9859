/*
 * Maps shop-detail product entries and category beans into the models the market list shows, and
 * adds a TagFlowLayout helper that blocks clicks on one tag.
 */
package com.dorronor.waimai.fragment

import android.view.View
import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.zhy.view.flowlayout.TagFlowLayout

fun convertProductForMarket(product: Data_WaiMai_ShopDetail.DetailEntity, cateTitle: String, shopName: String?): Goods {
    return Goods(product, product.product_id, cateTitle, -1).apply {
        is_spec = product.is_spec
        price = product.price
        // The product_id is paired with spec_id "0", e.g. id 15 becomes "15:0", while productId
        // keeps the raw id.
        product_id = "${product.product_id}:0"
        productId = product.product_id
        sale_sku = product.sale_sku
        shop_id = product.shop_id
        spec_id = "0"
        pagePrice = product.package_price
        name = product.title
        // Takes the category title passed in; the product's own title goes into name.
        title = cateTitle
        logo = product.photo
        typeId = product.cate_str
        is_must = product.is_must
        shop_name = shopName
        is_discount = product.is_discount
        oldprice = product.oldprice
        diffprice = product.diffprice
        cate_id = product.cate_id
        cat_id = product.cat_id
        unit = product.unit
        start_selling = product.start_selling
    }
}

fun MarketProductsInfoBean.convertCate(): CateNodeInfo {
    return CateNodeInfo().apply {
        this.cate_id = this@convertCate.cate_id
        this.parent_id = this@convertCate.parent_id
        this.title = this@convertCate.title
        this.shop_id = this@convertCate.shop_id
    }
}

fun TagFlowLayout.interceptClickEvent(position: Int) {
    for (i in 0 until childCount) {
        // Only the tag at position stops being clickable and all others are re-enabled, so a new
        // call moves the block; a position outside 0 until childCount leaves every tag clickable.
        getChildAt(i).isClickable = i != position
    }
}
