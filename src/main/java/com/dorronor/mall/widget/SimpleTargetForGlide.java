/*
 * A Glide SimpleTarget for bitmap requests, whose onResourceReady receives the decoded Bitmap and
 * an optional transition once Glide finishes loading.
 */
package com.dorronor.mall.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SimpleTargetForGlide extends SimpleTarget<Bitmap> {

    private ImageView mImageView;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
    }
}
