/*
 * Holds one shopping-cart line as a LitePal model (it extends DataSupport) that is also
 * Serializable. It stores shop, product, spec and category ids, prices, counts and flags. Nearly
 * every member is a plain getter or setter. copy duplicates all fields into a new object, and
 * getOriginTotalPrice is the only value computed here. The other totals are stored exactly as
 * callers set them.
 */
package com.dorronor.waimai.litepal;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Commodity extends DataSupport implements Serializable {

    private String shop_id;
    private String spec_id;
    private String product_id;
    private String commodity_id;
    /**
     * Unit price is kept as a String, unlike the double amount fields; nothing in this class
     * converts it or uses it in a calculation.
     */
    private String price;
    private double package_price;
    private String shopcart_name;
    private String spec_name;
    private String attr_name;
    private String spec_photo;
    private String is_spec;
    private int sale_sku;
    /**
     * Quantity; getOriginTotalPrice multiplies oldprice by it.
     */
    private int count;
    private String is_must;
    private String is_discount;
    private String typeId;
    private double totalAmount;//总采购价格
    private double totalPackagePrice;//总打包费
    private double diffprice;//原价和折扣价的差
    private double oldprice;//折扣价的原价
    /**
     * Stored only; nothing here recomputes it from price and count.
     */
    private double totalPrice;
    private double oldTotalPrice;
    private String orderingPersonId; // 该商品是被哪个点单的人选购的
    /**
     * cate_id and cat_id are separate fields; copy carries both across.
     */
    private String cate_id;

    private String cat_id;
    private int start_selling;

    public int getStart_selling() {
        return start_selling;
    }

    public void setStart_selling(int start_selling) {
        this.start_selling = start_selling;
    }

    /**
     * Builds a new object through the setters one field at a time, so any field added to the class
     * must also be added here or the copy will hold that field's default. The copy has not been
     * saved, so saving it through LitePal adds a new row instead of changing the source's row.
     */
    public Commodity copy() {
        Commodity commodity = new Commodity();
        commodity.setShop_id(shop_id);
        commodity.setSpec_id(spec_id);
        commodity.setProduct_id(product_id);
        commodity.setCommodity_id(commodity_id);
        commodity.setPrice(price);
        commodity.setPackage_price(package_price);
        commodity.setShopcart_name(shopcart_name);
        commodity.setSpec_name(spec_name);
        commodity.setAttr_name(attr_name);
        commodity.setSpec_photo(spec_photo);
        commodity.setIs_spec(is_spec);
        commodity.setSale_sku(sale_sku);
        commodity.setCount(count);
        commodity.setTypeId(typeId);
        commodity.setTotalAmount(totalAmount);
        commodity.setTotalPackagePrice(totalPackagePrice);
        commodity.setIs_must(is_must);
        commodity.setIs_discount(is_discount);
        commodity.setOldprice(oldprice);
        commodity.setDiffprice(diffprice);
        commodity.setTotalPrice(totalPrice);
        commodity.setOldTotalPrice(oldTotalPrice);
        commodity.setOrderingPersonId(orderingPersonId);
        commodity.setCate_id(cate_id);
        commodity.setCat_id(cat_id);
        commodity.setStart_selling(start_selling);
        return commodity;
    }

    /**
     * Computed on each call instead of stored: oldprice 12.5 with count 3 gives 37.5, and count 0
     * gives 0. It can differ from oldTotalPrice, which holds only what setOldTotalPrice was given.
     */
    public double getOriginTotalPrice() {
        return getOldprice() * getCount();
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public void setOrderingPersonId(String orderingPersonId) {
        this.orderingPersonId = orderingPersonId;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getOldTotalPrice() {
        return oldTotalPrice;
    }

    public void setOldTotalPrice(double oldTotalPrice) {
        this.oldTotalPrice = oldTotalPrice;
    }

    public double getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(double diffprice) {
        this.diffprice = diffprice;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        // Feeds getOriginTotalPrice directly, so a change here changes that result at once.
        this.oldprice = oldprice;
    }

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns a Double boxed from a primitive field, so the result is never null and is 0.0 until
     * a value is set.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Boxed like getTotalAmount, so never null.
     */
    public Double getTotalPackagePrice() {
        return totalPackagePrice;
    }

    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Boxed from the primitive package_price, so never null.
     */
    public Double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public String getShopcart_name() {
        return shopcart_name;
    }

    public void setShopcart_name(String shopcart_name) {
        this.shopcart_name = shopcart_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_photo() {
        return spec_photo;
    }

    public void setSpec_photo(String spec_photo) {
        this.spec_photo = spec_photo;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public int getSale_sku() {
        return sale_sku;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    public int getCount() {
        return count;
    }

    /**
     * Changing the count leaves totalPrice, oldTotalPrice, totalAmount and totalPackagePrice as
     * they were; callers must reset them.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }
}
