package com.dorronor.mall.model

/** One page of a paged list. */
data class PageData<T>(val page: Int, val data: T)
