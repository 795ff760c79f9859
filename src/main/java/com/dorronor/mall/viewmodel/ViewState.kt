/*
 * Four states a screen can show: loading, content, error, empty.
 */
package com.dorronor.mall.viewmodel

enum class ViewState {
    STATE_LOADING, STATE_CONTENT, STATE_ERROR, STATE_EMPTY
}
