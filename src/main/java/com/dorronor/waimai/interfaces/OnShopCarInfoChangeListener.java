package com.dorronor.waimai.interfaces;

/** Told by the cart's footer tip whether to offer "去凑单" and how much is still missing. */
public interface OnShopCarInfoChangeListener {
    /**
     * show chooses whether the "去凑单" offer appears.
     */
    void showCouYiCou(boolean show);

    /**
     * cha is the amount still missing, as sent by the cart's footer tip.
     */
    void updateCouData(double cha);
}
