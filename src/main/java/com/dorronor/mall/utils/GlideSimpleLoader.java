/*
 * Supplies images to ImageWatcher by loading each Uri through Glide and relaying the start,
 * failure and ready events to ImageWatcher's callback.
 */
package com.dorronor.mall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideSimpleLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback callback) {
        // Glide.with(context) ties the request to that context's lifecycle, so the load is cleared
        // when an Activity or Fragment context is destroyed.
        Glide.with(context)
                .load(uri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The start and failure events forward whatever drawable Glide supplies,
                        // which may be null when no placeholder or error image is set.
                        super.onLoadFailed(errorDrawable);
                        callback.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        callback.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        callback.onResourceReady(resource);
                    }
                });
    }
}
