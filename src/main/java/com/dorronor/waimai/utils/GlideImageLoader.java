/*
 * Loads banner images through Glide into the banner's ImageView, and plays animated GIFs only when
 * GIF support was requested at construction.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.youth.banner.loader.ImageLoader;

/**
 * 使用Glide加载轮播的图片
 */

public class GlideImageLoader extends ImageLoader {

    boolean isSupportGif = false;

    public GlideImageLoader() {

    }

    public GlideImageLoader(boolean isSupportGif){
        this.isSupportGif = isSupportGif;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestManager requestManager = Glide.with(context);
        // With GIF support off, asBitmap() decodes the source as a still bitmap, so an animated
        // GIF shows as a static picture.
        if (this.isSupportGif){
            requestManager.load(path).into(imageView);
        }else {
            requestManager.asBitmap().load(path).into(imageView);
        }
    }
}
