package com.dorronor.common.utils;

import android.content.ContentValues;

import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.Goods;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The takeaway cart kept with LitePal: one Commodity row per shop, product, cart name (name and attributes) and
 * ordering person ("-1" is the default cart), plus one Shop row per shop that has rows.
 */
public class SaveCommodityUtils {

    public static List<Shop> getShopList() {
        return DataSupport.findAll(Shop.class);
    }

    public static List<Commodity> getCommodityList(String shopId, String personId) {
        return DataSupport.where("shop_id = ? and orderingPersonId = ?", shopId, personId).find(Commodity.class);
    }

    /** Count in the cart of a product (spec) under one cart name for one person. */
    public static int getCommodityCount(String productId, String shopCartAttrName, String personId) {
        // There is no shop filter, so the same product id in two shops' carts counts both.
        return sum(DataSupport.where("product_id = ? and shopcart_name = ? and orderingPersonId = ?",
                productId, shopCartAttrName, personId).find(Commodity.class));
    }

    /** Count of a product (spec) in the shop's cart over every person and cart name. */
    public static int getGoodsNum(String shopId, String productId) {
        // This is an exact id match: a "productId:specId" row counts only when asked for by that
        // full id.
        return sum(DataSupport.where("shop_id = ? and product_id = ?", shopId, productId).find(Commodity.class));
    }

    public static int getGoodsNum(String shopId, String productId, String personId) {
        return sum(DataSupport.where("shop_id = ? and product_id = ? and orderingPersonId = ?",
                shopId, productId, personId).find(Commodity.class));
    }

    /** Count of a product over all its specs (product ids "productId:specId"). */
    public static int getTotalGoodNum(String shopId, String productId, String personId) {
        // Example: productId "12" matches "12" and "12:3", but not "123".
        return sum(DataSupport.where("shop_id = ? and orderingPersonId = ? and (product_id = ? or product_id like ?)",
                shopId, personId, productId, productId + ":%").find(Commodity.class));
    }

    /** One more of the goods; a new row starts at the minimum sale (start_selling, at least 1). */
    public static boolean addCommodity(Goods goods, String attrName, String shopCartAttrName, String personId) {
        // find ignores attrName, so cart rows differ only by shopCartAttrName.
        Commodity commodity = find(goods, shopCartAttrName, personId);
        if (commodity == null) {
            // A start_selling of 0 or below still starts at 1; a start_selling of 3 starts at 3.
            commodity = newCommodity(goods, attrName, shopCartAttrName, personId, Math.max(1, goods.start_selling));
        } else {
            // An existing row grows by one, not by start_selling.
            commodity.setCount(commodity.getCount() + 1);
            setTotals(commodity);
        }
        // The shop is kept only after the item has saved, so a failed save adds no Shop row.
        if (!commodity.save()) return false;
        keepShop(goods.shop_id, goods.shop_name);
        return true;
    }

    /** An unsaved cart row of count pieces of the goods. */
    public static Commodity newCommodity(Goods goods, String attrName, String shopCartAttrName, String personId, int count) {
        Commodity commodity = new Commodity();
        commodity.setShop_id(goods.shop_id);
        commodity.setSpec_id(goods.spec_id);
        commodity.setProduct_id(goods.product_id);
        // commodity_id comes from goods.productId, while product_id comes from goods.product_id.
        commodity.setCommodity_id(goods.productId);
        commodity.setPrice(goods.price);
        // An unparsable packaging price is stored as 0.
        commodity.setPackage_price(Utils.parseDouble(goods.pagePrice));
        commodity.setShopcart_name(shopCartAttrName);
        commodity.setSpec_name(goods.name);
        commodity.setAttr_name(attrName);
        commodity.setSpec_photo(goods.logo);
        commodity.setIs_spec(goods.is_spec);
        commodity.setSale_sku(goods.sale_sku);
        commodity.setIs_must(goods.is_must);
        commodity.setIs_discount(goods.is_discount);
        commodity.setTypeId(goods.typeId);
        commodity.setDiffprice(Utils.parseDouble(goods.diffprice));
        commodity.setOldprice(Utils.parseDouble(goods.oldprice));
        commodity.setOrderingPersonId(personId);
        commodity.setCate_id(goods.cate_id);
        commodity.setCat_id(goods.cat_id);
        commodity.setStart_selling(goods.start_selling);
        commodity.setCount(count);
        // The totals are computed from the count, so the count has to be set first.
        setTotals(commodity);
        return commodity;
    }

    /** Keeps the shop (with its name) among the shops that have a cart. */
    public static void keepShop(String shopId, String title) {
        // There is at most one Shop row per shop_id; a later title for an existing shop is not
        // stored.
        if (DataSupport.where("shop_id = ?", shopId).find(Shop.class).isEmpty()) {
            Shop shop = new Shop();
            shop.setShop_id(shopId);
            shop.setTitle(title);
            shop.save();
        }
    }

    /** One less; below the minimum sale the row goes. False when the goods is not in the cart. */
    public static boolean minusCommodity(Goods goods, String shopCartAttrName, String personId) {
        Commodity commodity = find(goods, shopCartAttrName, personId);
        if (commodity == null) return false;
        int count = commodity.getCount() - 1;
        // Example: with start_selling 3, a count of 3 drops to 2, which is below 3, so the row is
        // removed rather than left at 2.
        if (count < Math.max(1, commodity.getStart_selling())) {
            commodity.delete();
            // The shop row goes with the shop's last item, so Shop rows exist only for shops with
            // items.
            dropEmptyShop(goods.shop_id);
            return true;
        }
        commodity.setCount(count);
        setTotals(commodity);
        return commodity.save();
    }

    public static int cleanShopCarForOrderingPersonId(String shopId, String personId) {
        // Removes only this person's rows; the Shop row stays while other people's rows remain.
        int rows = DataSupport.deleteAll(Commodity.class, "shop_id = ? and orderingPersonId = ?", shopId, personId);
        dropEmptyShop(shopId);
        return rows;
    }

    /** Moves the shop's rows of one person to another; the number of rows moved. */
    public static int updateOrderingPersonId(String shopId, String from, String to) {
        ContentValues values = new ContentValues();
        values.put("orderingPersonId", to);
        // Rows are relabelled, not merged with rows already under to.
        return DataSupport.updateAll(Commodity.class, values, "shop_id = ? and orderingPersonId = ?", shopId, from);
    }

    public static void deleteAllCommodities(String shopId) {
        DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
        // Removes every person's rows and the shop row together.
        DataSupport.deleteAll(Shop.class, "shop_id = ?", shopId);
    }

    public static void clearShopCart(String shopId) {
        deleteAllCommodities(shopId);
    }

    /**
     * Works out the totals of the rows in list order: discounted rows ("1") sell at price for at most quota
     * pieces in all (quota 0: no limit) and at oldprice beyond; oldTotalPrice is the total before discounts.
     */
    public static List<Commodity> caculateDiscountedPrice(List<Commodity> commodities, int quota) {
        // A quota of 0 or less means there is no limit.
        int left = quota > 0 ? quota : Integer.MAX_VALUE;
        for (Commodity commodity : commodities) {
            // setTotals resets all the totals first, so running this twice on the same list gives
            // the same result.
            setTotals(commodity);
            if ("1".equals(commodity.getIs_discount())) {
                // Example: with quota 3 and two discounted rows of 2, the first row sells 2 at
                // price, and the second sells 1 at price and 1 at oldprice.
                int discounted = Math.min(commodity.getCount(), left);
                left -= discounted;
                double price = Utils.parseDouble(commodity.getPrice());
                commodity.setTotalPrice(discounted * price + (commodity.getCount() - discounted) * commodity.getOldprice());
                // totalAmount follows totalPrice; the oldTotalPrice set by setTotals is left as it
                // is.
                commodity.setTotalAmount(commodity.getTotalPrice());
            }
        }
        return commodities;
    }

    private static void setTotals(Commodity commodity) {
        int count = commodity.getCount();
        double price = Utils.parseDouble(commodity.getPrice());
        boolean discount = "1".equals(commodity.getIs_discount());
        commodity.setTotalPrice(count * price);
        commodity.setTotalAmount(count * price);
        // For a discounted row with price 8.0, oldprice 10.0 and count 2, totalPrice is 16.0 and
        // oldTotalPrice is 20.0.
        commodity.setOldTotalPrice(count * (discount ? commodity.getOldprice() : price));
        commodity.setTotalPackagePrice(count * commodity.getPackage_price());
    }

    private static Commodity find(Goods goods, String shopCartAttrName, String personId) {
        List<Commodity> rows = DataSupport.where("shop_id = ? and product_id = ? and shopcart_name = ? and orderingPersonId = ?",
                goods.shop_id, goods.product_id, shopCartAttrName, personId).find(Commodity.class);
        // If several rows match, only the first is used and the others are left as they are.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void dropEmptyShop(String shopId) {
        if (DataSupport.where("shop_id = ?", shopId).find(Commodity.class).isEmpty()) {
            DataSupport.deleteAll(Shop.class, "shop_id = ?", shopId);
        }
    }

    private static int sum(List<Commodity> rows) {
        int count = 0;
        // An empty list sums to 0.
        for (Commodity row : rows) count += row.getCount();
        return count;
    }
}
