/*
 * Describes one selectable option inside a specification group: its name, its id, whether it is
 * available and whether it is selected.
 */
package com.dorronor.mall.adapter

interface SpecificationsDetail{
    /**
     * 返回规格名称
     */
    fun getSpecificationsName():String

    fun getUniqueId():String
    fun setSpecificationsEnable(enable: Boolean)
    fun isSpecificationsEnable():Boolean

    /**
     * 改变是否被选中
     */
    fun setSelected(selected: Boolean)

    /**
     * 获取是否被选中
     */
    fun isSelected():Boolean
}
