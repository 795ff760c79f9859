/*
 * Pairs a button key with string, color and drawable resource ids for that button.
 */
package com.dorronor.mall.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ButtonConfigBean(val buttonKey: String, @StringRes val textRes: Int, @ColorRes val colorRes: Int, @DrawableRes val backgroundRes: Int)
