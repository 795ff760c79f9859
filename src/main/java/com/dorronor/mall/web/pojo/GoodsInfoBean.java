package com.dorronor.mall.web.pojo;

/** huodong_type: "0"/"1" rush-buy, "2" bargain, "3" group-buy. */
public class GoodsInfoBean {
    public String product_id;
    /**
     * Kept as text: compare with "0", "1", "2" or "3", not as a number.
     */
    public String huodong_type;
}
