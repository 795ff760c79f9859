package com.dorronor.common.model

/** The WeChat user of a sign-in, sent to client/passport/wxlogin and wxbind. */
class WeChatLoginBean(val openid: String?, val unionid: String?, val name: String?, val imageUrl: String?)
