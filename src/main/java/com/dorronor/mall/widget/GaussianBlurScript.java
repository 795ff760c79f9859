package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Gaussian blur using the RenderScript ScriptIntrinsicBlur. The intrinsic accepts a radius above 0
 * and at most 25, so a radius of 0 returns the copy unblurred without calling it.
 */
public class GaussianBlurScript {

    /**
     *
     * @param context 上下文
     * @param bitmap  将要处理的图片
     * @param radius  模糊程度，最大为25
     * @return 返回模糊处理后的图片
     */
    public static Bitmap blur(@NonNull Context context, @NonNull Bitmap bitmap, @IntRange(from = 0, to = 25) int radius) {
        // A mutable copy, so the caller's bitmap keeps its pixels; the input is taken from outBitmap,
        // and the result is copied back into the same bitmap. The U8_4 element expects 32-bit RGBA
        // pixels.
        Bitmap outBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius == 0) {
            return outBitmap;
        }
        RenderScript mRenderScript = RenderScript.create(context);
        Allocation inAllocation = Allocation.createFromBitmap(mRenderScript, outBitmap);
        Allocation outAllocation = Allocation.createTyped(mRenderScript, inAllocation.getType());

        //使用Android提供的ScriptIntrinsicBlur类实现高斯模糊
        ScriptIntrinsicBlur mScriptBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
        //设置模糊程度
        mScriptBlur.setRadius(radius);
        //然后将要创建的input传进去（in）
        mScriptBlur.setInput(inAllocation);
        //执行绘制
        mScriptBlur.forEach(outAllocation);
        //将输出中的数据拷贝到bitmap中
        outAllocation.copyTo(outBitmap);
        //最后销毁创建的Allocation和RenderScript
        inAllocation.destroy();
        // Every call creates and destroys its own RenderScript context, so the method holds no
        // state between calls.
        outAllocation.destroy();
        mRenderScript.destroy();

        return outBitmap;
    }
}
