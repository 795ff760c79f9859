/*
 * Converts list beans into UniLifeInteractionInfo records, one function per target page. Each
 * function copies the bean's id, category and user fields and mostly differs only in the page key.
 * JvmName fixes the class name that Java callers use for these functions.
 */
@file:JvmName("UniLifeInteractionInfoKt")

package com.dorronor.common.model

fun LifeInfoBean.toLifeDetail(): UniLifeInteractionInfo {
    return UniLifeInteractionInfo(
        page = UniLifeInteractionInfo.PAGE_LIFE_DETAIL,
        lifeId = life_id,
        lifeFrom = from,
        catId = cat_id,
        cateId = cate_id,
        cateTitle = cate_title,
        uid = uid
    )
}

/**
 * Replaces the category title with the tag's title and adds the tag id; this is the only
 * conversion that sets tagId.
 */
fun LifeInfoBean.toTagList(tagInfoBean: TagInfoBean): UniLifeInteractionInfo {
    return UniLifeInteractionInfo(
        page = UniLifeInteractionInfo.PAGE_TAG_LIST,
        lifeId = life_id,
        lifeFrom = from,
        catId = cat_id,
        cateId = cate_id,
        cateTitle = tagInfoBean.title,
        uid = uid,
        tagId = tagInfoBean.tag_id
    )
}

fun LifeInfoBean.toCategoryList(): UniLifeInteractionInfo {
    return UniLifeInteractionInfo(
        page = UniLifeInteractionInfo.PAGE_CATEGORY_LIST,
        lifeId = life_id,
        lifeFrom = from,
        catId = cat_id,
        cateId = cate_id,
        cateTitle = cate_title,
        uid = uid
    )
}

fun LifeInfoBean.toUserCenter(): UniLifeInteractionInfo {
    return UniLifeInteractionInfo(
        page = UniLifeInteractionInfo.PAGE_USER_CENTER,
        lifeId = life_id,
        lifeFrom = from,
        catId = cat_id,
        cateId = cate_id,
        cateTitle = cate_title,
        uid = uid
    )
}

/**
 * News beans supply only an id and a category id. news_id fills lifeId, and every other optional
 * field is left null.
 */
fun NewsInfoBean.toNewsDetail(): UniLifeInteractionInfo {
    return UniLifeInteractionInfo(
        page = UniLifeInteractionInfo.PAGE_LIFE_NEWS_DETAIL,
        lifeId = news_id,
        lifeFrom = null,
        catId = null,
        cateId = cate_id,
        cateTitle = null,
        uid = null
    )
}
