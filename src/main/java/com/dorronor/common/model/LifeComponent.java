package com.dorronor.common.model;

import java.util.List;

/** Home module "lifelist": the list's source (lifefrom), comment mode, title and first page. */
public class LifeComponent {
    public String lifefrom;
    public String comment;
    public String life_title;
    /**
     * Only the first page; null when the reply has none.
     */
    public List<LifeInfoBean> items;
}
