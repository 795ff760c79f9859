package com.dorronor.waimai.adapter

import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import java.util.ArrayList
import java.util.Collections

/**
 * 根据 sort_type 对数据源进行排序
 */
fun CateNodeInfo.sortData() : ArrayList<Goods> {
    val comparator = getComparator(this.currentSortType)
    // Unknown sort types return copyData itself rather than a copy, so changes made by the caller
    // reach the source list.
    if (comparator == null) {
        return this.copyData
    }
    // Sort a copy so copyData keeps its original order and can be sorted again under another sort
    // type.
    val goods = ArrayList(this.copyData)
    //排序 采用Collections的sort方法
    Collections.sort(goods) { p0, p1 -> comparator(p0, p1) }
    return goods
}

/**
 * 根据 sort_type 获取比较方式
 */
fun getComparator(sortType: Int) : ((Goods, Goods) -> Int)? {
    return when(sortType) {
        // Type 1: highest diffprice first.
        1 -> {
            { o1: Goods, o2: Goods ->
                val diffPrice1 = Utils.parseDouble(o1.diffprice)
                val diffPrice2 = Utils.parseDouble(o2.diffprice)
                when {
                    diffPrice1 > diffPrice2 -> -1
                    diffPrice1 < diffPrice2 -> 1
                    else -> 0
                }
            }
        }
        // Type 2: highest sales first.
        2 -> {
            { o1: Goods, o2: Goods ->
                -(Utils.parseInt(o1.productsEntity.sales) - Utils.parseInt(o2.productsEntity.sales))
            }
        }
        // Type 4: cheapest first.
        4 -> {
            { o1: Goods, o2: Goods ->
                val price1 = Utils.parseDouble(o1.price)
                val price2 = Utils.parseDouble(o2.price)
                when {
                    price1 > price2 -> 1
                    price1 < price2 -> -1
                    else -> 0
                }
            }
        }
        // Type 5: most expensive first.
        5 -> {
            { o1: Goods, o2: Goods ->
                val price1 = Utils.parseDouble(o1.price)
                val price2 = Utils.parseDouble(o2.price)
                when {
                    price1 > price2 -> -1
                    price1 < price2 -> 1
                    else -> 0
                }
            }
        }
        else -> null
    }
}
