package com.dorronor.mall

import com.dorronor.mall.model.ButtonConfigBean
import com.dorronor.waimai.R

/**
 * The mall order buttons by the keys of the order's `button` map, in the order they show; keys not listed here
 * show no button.
 */
fun getButtonConfigs(): Map<String, ButtonConfigBean> = linkedMapOf(
        "cancel" to ButtonConfigBean("cancel", R.string.button_configs_cancel, R.color.button_configs_gray, R.drawable.button_configs_gray),
        "delete" to ButtonConfigBean("delete", R.string.button_configs_delete, R.color.button_configs_gray, R.drawable.button_configs_gray),
        "confirm" to ButtonConfigBean("confirm", R.string.button_configs_confirm, R.color.button_configs_red, R.drawable.button_configs_red),
        "share" to ButtonConfigBean("share", R.string.button_configs_share, R.color.button_configs_red, R.drawable.button_configs_red),
        "pay" to ButtonConfigBean("pay", R.string.button_configs_pay, R.color.button_configs_white, R.drawable.button_configs_pay)
)
