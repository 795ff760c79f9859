/*
 * Binds recommended products to rows that show shop details (name, delivery type, delivery fee)
 * together with product details (image, title, sales, likes, discount labels, current and old
 * price). Each bind fills the shop part first, then the product part, then sets the button that
 * opens ShopActivity's multi-person ordering screen for that product's shop_id. The style passed
 * in at construction picks one of two row layouts for every row. Prices are formatted through
 * NumberFormatUtils after Utils.parseDouble, and spans size, strike or colour parts of the text.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.OrderingPersonBean

class HpRecommendProductAdapter(context: Context, private val style: String) :
        BaseRvAdapter<HpRecommendProduct.RecommendProductBean>(context) {

    /**
     * The tv_get listener is replaced on every bind, so a recycled row always opens the shop of
     * the item it now shows.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        val shop = item.shop
        bindShopInfo(holder, shop)
        bindProductInfo(holder, item)

        holder.getView<View>(R.id.tv_get).setOnClickListener {
            context.startActivity(ShopActivity.buildMultiPersonOrderingIntent(context, item.shop_id, OrderingPersonBean("-1", "", 1)))
        }
    }

    private fun bindShopInfo(holder: BaseViewHolder, shop: HpRecommendProduct.ShopBean) {
        holder.getView<TextView>(R.id.tv_shop_name).text = shop.title
        // peiType is nullable, and when it is null the text is set to null.
        holder.getView<TextView>(R.id.tv_delivery_type).text = shop.peiType?.label

        // Branches are tried in order: a freight string of exactly "0" wins, so "0.00" falls
        // through to a priced branch. Next, is_reduce_pei "1" selects the reduced-fee text, and
        // any other case shows the plain formatted freight.
        val deliveryPriceText: CharSequence = when {
            "0" == shop.freight -> {
                context.getString(R.string.免费配送)
            }
            "1" == shop.is_reduce_pei -> {
                val reduceEdPrice =
                        NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.reduceEd_freight))
                val priceText =
                        NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
                val text =
                        SpannableStringBuilder(context.getString(R.string.delivery_price_format2, reduceEdPrice))
                val priceSpan = StrikethroughSpan()
                val colorSpan = ForegroundColorSpan(Color.parseColor("#B3B3B3"))
                // start is taken before the append so that the grey colour covers only the
                // appended original fee, not the reduced-fee text before it.
                val start = text.length
                // This append overload attaches the strikethrough to exactly the appended range,
                // marking the full freight as replaced by reduceEd_freight.
                text.append(priceText, priceSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(colorSpan, start, text.length, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE)
                text
            }
            else -> {
                val priceText =
                        NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(shop.freight))
                context.getString(R.string.delivery_price_format, priceText)
            }
        }

        holder.getView<TextView>(R.id.tv_delivery_price).text = deliveryPriceText
    }

    private fun bindProductInfo(holder: BaseViewHolder, product: HpRecommendProduct.RecommendProductBean) {
        Utils.LoadStrPicture(context, product.photo, holder.getView(R.id.iv_picture))
        holder.getView<TextView>(R.id.tv_goods_name).text = product.title
        holder.getView<TextView>(R.id.tv_sale_num).text =
                context.getString(R.string.已售2, product.sales)
        holder.getView<TextView>(R.id.tv_good).text = context.getString(R.string.赞, product.good)

        holder.getView<TextView>(R.id.tv_discount).run {
            // The label needs both disclabel and quotalabel to be non-empty, joined with a comma.
            // Otherwise INVISIBLE hides it but keeps its space in the row.
            if (!TextUtils.isEmpty(product.disclabel) && !TextUtils.isEmpty(product.quotalabel)) {
                visibility = View.VISIBLE
                text = product.disclabel + "," + product.quotalabel
            } else {
                visibility = View.INVISIBLE
            }
        }

        val priceBuilder =
                SpannableString(NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(product.price)))
        // The 14dp size span covers only the first character of the formatted price, and the rest
        // keeps the view's own size.
        priceBuilder.setSpan(
                AbsoluteSizeSpan(14, true),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.getView<TextView>(R.id.tv_goods_price).text = priceBuilder

        val oldPriceBuilder =
                SpannableString(NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(product.oldprice)))
        // The strikethrough spans the whole formatted old price.
        oldPriceBuilder.setSpan(
                StrikethroughSpan(),
                0,
                oldPriceBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.getView<TextView>(R.id.tv_old_price).run {
            text = oldPriceBuilder
            // The old price shows when is_discount is "1" or huodong_id parses to a number above
            // 0. Otherwise it is GONE, taking no space.
            visibility = if ("1" == product.is_discount || Utils.parseInt(product.huodong_id) > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }

    override fun getLayoutResourceId(viewType: Int): Int {
        // viewType is ignored: "one" gives the top layout to every row, and any other style gives
        // the bottom layout.
        return if (("one" == style)) R.layout.list_item_recommend_goods_top_layout else R.layout.list_item_recommend_goods_bottom_layout
    }
}
