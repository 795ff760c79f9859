/*
 * Glide target that, once a bitmap has loaded, saves it to the device image collection through
 * MediaStore, then sends the new-picture broadcast with its URI and shows a success toast.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorronor.waimai.R;

public class SaveBitmapTarget extends SimpleTarget<Bitmap> {

    @NonNull
    public static final String TAG = "SaveBitmapTarget";

    /**
     * Only the application context is kept, so the target holds no Activity reference.
     */
    private Context context;

    public SaveBitmapTarget(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // insertImage returns the new image's content URI as a string, or null on failure, in
        // which case nothing is shown.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), resource, "downloadImage", "downloadImage");

        if(!TextUtils.isEmpty(url)){
            context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", Uri.parse(url)));

            Toast.makeText(context,R.string.保存成功,Toast.LENGTH_SHORT).show();
            Log.e(TAG,url);
        }

    }
}
