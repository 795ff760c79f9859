/*
 * Binds one PhotoInfoBean to a banner page. initView keeps the item view only if it is an
 * ImageView. updateUI loads the bean's photo string into it through Utils.LoadStrPicture, and does
 * nothing when the data, photo or image view is null.
 */
package com.dorronor.mall.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.PhotoInfoBean

/**
 *@packageName com.dorronor.mall.holder
 */

class NetWorkImageHolderView(itemView: View?, val context: Context) : Holder<PhotoInfoBean>(itemView) {


    var imageView: ImageView? = null

    override fun initView(itemView: View?) {
        if (itemView is ImageView) {
            imageView = itemView
        }
    }

    override fun updateUI(data: PhotoInfoBean?) {
        if (data != null) {
            data.photo?.takeIf { imageView != null }?.let { Utils.LoadStrPicture(context, it, imageView) }
        }
    }
}
