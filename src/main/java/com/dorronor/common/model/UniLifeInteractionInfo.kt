/*
 * Serializable record of a life or news item together with the page it should open, which is named
 * by one of the PAGE_ constants.
 */
package com.dorronor.common.model

import java.io.Serializable

class UniLifeInteractionInfo(
    val page: String,
    val lifeId: String,
    val lifeFrom: String?,
    val catId: String?,
    val cateId: String?,
    val cateTitle: String?,
    val uid: String?,
    val tagId: String? = null,
) : Serializable {
    /**
     * Keys for the page field, filled in by the conversion functions.
     */
    companion object {
        const val PAGE_LIFE_NEWS_DETAIL = "newsDetail"
        const val PAGE_LIFE_DETAIL = "detail"
        const val PAGE_USER_CENTER = "userCenter"
        const val PAGE_TAG_LIST = "tagList"
        const val PAGE_CATEGORY_LIST = "categoryList"
    }
}
