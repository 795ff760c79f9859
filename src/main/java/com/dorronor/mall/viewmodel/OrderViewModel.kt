/*
 * An empty BaseViewModel subclass that adds no state or methods.
 */
package com.dorronor.mall.viewmodel

import android.app.Application

class OrderViewModel(application: Application) : BaseViewModel(application) {

}
