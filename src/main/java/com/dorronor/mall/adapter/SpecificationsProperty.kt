/*
 * Describes one specification group: its title, its options, and the single option currently
 * chosen, or null when none is.
 */
package com.dorronor.mall.adapter

interface SpecificationsProperty{

    /*
     * 规格名
     */
    fun getSpecificationsTitle():String

    /**
     * 所有的规格
     */
    fun getSpecifications(): List<SpecificationsDetail>

    /**
     * 用户选中了哪个规格
     */
    fun setSelectedSpecifications(specificationsDetail: SpecificationsDetail?)

    fun getSelectedSpecifications():SpecificationsDetail?
}
