/*
 * Carries one shop id as a public string field.
 */
package com.dorronor.mall.web.pojo;

public class ShopInfoBean {
    public String shop_id;
}
