/*
 * Draws the image inside a circle with a ring border around it. onDraw first lets ImageView render
 * into an offscreen bitmap the size of the view, then uses that bitmap as a shader to fill a
 * circle, then strokes the ring on top. Border colour and width come from the CircleImageView
 * styleable and default to white and 5dp.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

import com.dorronor.waimai.R

/**
 * description 圆形imageView（带边框）
 **/
class CircleImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ImageView(context, attributeSet, defStyleAttr) {

    /**
     * Lazy, so the colour is read on first draw, after init has assigned strokeColor.
     */
    private val strokePaint: Paint by lazy {
        Paint().apply {
            color = strokeColor
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    private val bitmapPaint: Paint by lazy { Paint().apply { isAntiAlias = true } }
    private var strokeColor: Int
    private val strokeWidth: Float

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView)
        strokeColor = typedArray.getColor(R.styleable.CircleImageView_circle_border_color, Color.WHITE)
        strokeWidth = typedArray.getDimension(R.styleable.CircleImageView_circle_border_width, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics))
        typedArray.recycle()
    }


    override fun onDraw(canvas: Canvas?) {
        // Wrapping this bitmap in a Canvas sends the normal ImageView drawing into the bitmap
        // instead of onto the screen.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        super.onDraw(Canvas(bitmap))

        // The bitmap is the view's size and has no local matrix, so its pixels land at the same
        // coordinates on the canvas and the circle shows exactly the image beneath it.
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        bitmapPaint.shader = bitmapShader

        // The circle is centred and sized from the shorter side, like the stroke; with a side of
        // 100 and stroke 5 the radius is 45.
        val shortWidth = Math.min(width, height)
        canvas?.drawCircle((shortWidth / 2).toFloat(), (shortWidth / 2).toFloat(), (shortWidth - strokeWidth * 2) / 2f, bitmapPaint)

        strokePaint.strokeWidth = strokeWidth
        canvas?.drawArc(getStrokeArea(), 0f, 360f, false, strokePaint)
    }

    /**
     * A stroke is centred on its path, so the rect is inset by half the stroke; with side 100 and
     * stroke 5 it spans 2.5 to 97.5, the ring covers 0 to 100, and its inner edge meets the image
     * circle of radius 45.
     */
    private fun getStrokeArea(): RectF {
        val shortWidth = Math.min(width, height) * 1f
        return RectF(strokeWidth / 2, strokeWidth / 2, shortWidth - strokeWidth / 2, shortWidth - strokeWidth / 2)
    }
}
