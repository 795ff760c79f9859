/*
 * Gson model of one product line of a takeaway order, with private fields read through getters. It
 * is Serializable, and so is its nested SpecificationEntity, so the whole line including its
 * specification list can go through Java serialization.
 */
package com.dorronor.common.model;

import java.io.Serializable;
import java.util.List;

/** A product line of a takeaway order. */
public class ProductModle implements Serializable {
    private String product_id;
    private String product_name;
    /**
     * The count and prices are strings as sent, so any total needs them parsed first.
     */
    private String product_number;
    private String product_prices;
    private String product_oldprices;
    private String is_discount;
    private String huangou_id;
    private String product_photo;
    private List<SpecificationEntity> specification;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_number() {
        return product_number;
    }

    public String getProduct_prices() {
        return product_prices;
    }

    public String getProduct_oldprices() {
        return product_oldprices;
    }

    public String getIs_discount() {
        return is_discount;
    }

    /** Above 0: a trade-in item. */
    public String getHuangou_id() {
        return huangou_id;
    }

    public String getProduct_photo() {
        return product_photo;
    }

    public List<SpecificationEntity> getSpecification() {
        return specification;
    }

    public static class SpecificationEntity implements Serializable {
        /**
         * One attribute value of the line, held as a single string per entry.
         */
        public String val;
    }
}
