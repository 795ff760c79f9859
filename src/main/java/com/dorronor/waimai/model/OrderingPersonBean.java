/*
 * The constructor fixes the orderer's id, name and type. The commodity list stays null until
 * setCommodities replaces it.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.litepal.Commodity;

import java.io.Serializable;
import java.util.List;

/** One person of a (multi-person) takeaway order; id "-1" is the default cart. */
public class OrderingPersonBean implements Serializable {
    private final String orderingPersonId;
    private final String name;
    private final int type;
    /**
     * Java serialization of this bean also serializes this list, so each Commodity in it must be
     * serializable too.
     */
    private List<Commodity> commodities;

    public OrderingPersonBean(String orderingPersonId, String name, int type) {
        this.orderingPersonId = orderingPersonId;
        this.name = name;
        this.type = type;
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }
}
