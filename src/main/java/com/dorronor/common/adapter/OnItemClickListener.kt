package com.dorronor.common.adapter

import com.dorronor.common.listener.BaseListener

/** The row click listener of the order holders: BaseListener under the name they use. */
typealias OnItemClickListener<T> = BaseListener<T>
