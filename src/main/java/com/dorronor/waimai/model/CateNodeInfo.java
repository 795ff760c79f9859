package com.dorronor.waimai.model;

import java.util.ArrayList;

/** A goods category as the shop's list shows it: its header row, sort (-1 none) and goods in their first order. */
public class CateNodeInfo {
    public String cate_id;
    public String parent_id;
    public String title;
    public String shop_id;
    public int currentSortType = -1;
    public boolean youhuiSelected;
    /**
     * Starts as an empty list, never null, so goods can be added without a check.
     */
    public ArrayList<Goods> copyData = new ArrayList<>();
}
