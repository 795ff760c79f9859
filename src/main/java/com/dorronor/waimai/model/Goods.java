/*
 * Holds one product row as plain public fields with setters and a few getters, and has no logic
 * beyond storing values. The entity constructor keeps the shop-detail entity, takes the given
 * productId and title, and copies only the entity's intro. Price, spec, shop and category fields
 * stay unset until the matching setters fill them. Reading the same field through a getter or
 * directly gives the same value.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

/**
 * A product (or one spec of it) as the takeaway shop lists it and the cart stores it. product_id is
 * "productId:specId"; productId is the product's own id.
 */
public class Goods {
    /**
     * name and title are separate fields; the entity constructor sets only title, so name stays
     * null until setName is called.
     */
    public String name;
    public String title;
    public String product_id;
    public String productId;
    public String shop_id;
    public String shop_name;
    public String spec_id;
    /**
     * All four prices are kept as the strings given; nothing here parses or checks them, so
     * readers must cope with null or non-numeric text.
     */
    public String price;
    public String pagePrice;
    public String oldprice;
    public String diffprice;
    public String logo;
    public String is_spec;
    public String is_must;
    public String is_discount;
    public String typeId;
    public String cate_id;
    public String cat_id;
    public String unit;
    /**
     * sale_sku and start_selling default to 0 when never set.
     */
    public int sale_sku;
    public int start_selling;
    public String intro;
    /** Set on a category header row of the shop's list. */
    public CateNodeInfo cateNodeInfo;
    public Data_WaiMai_ShopDetail.DetailEntity productsEntity;

    public Goods() {
    }

    /**
     * Reads productsEntity.intro at once, so a null entity throws NullPointerException here.
     */
    public Goods(Data_WaiMai_ShopDetail.DetailEntity productsEntity, String productId, String title, int index) {
        this.productsEntity = productsEntity;
        this.productId = productId;
        this.title = title;
        this.intro = productsEntity.intro;
    }

    /**
     * Swaps the entity without touching intro, which keeps the value copied when the object was
     * constructed.
     */
    public void setProductsEntity(Data_WaiMai_ShopDetail.DetailEntity productsEntity) {
        this.productsEntity = productsEntity;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getUnit() {
        return unit;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public int getStart_selling() {
        return start_selling;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPagePrice(String pagePrice) {
        this.pagePrice = pagePrice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public void setDiffprice(String diffprice) {
        this.diffprice = diffprice;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    public void setStart_selling(int start_selling) {
        this.start_selling = start_selling;
    }
}
