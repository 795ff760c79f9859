/*
 * Draws a span of text inside a rounded rectangle, filled or outlined, with its own text size and
 * colour. getSize reports the width the layout reserves, and draw paints the box and then the text
 * into that width. Both temporarily change the shared Paint and put back the values they changed,
 * so that text drawn after the span keeps its look.
 */
package com.dorronor.common.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

import androidx.annotation.ColorInt

import kotlin.math.abs

/**
 * The font metrics passed to getSize are left unchanged, so the span does not alter the line
 * height and the box is fitted inside the existing line.
 */
class RoundBackgroundColorSpan
constructor(
    @param:ColorInt val textColor: Int,
    val textSize: Float,
    @ColorInt val backgroundColor: Int,
    val corners: Float = 0f,
    private val horizontalPadding: Int = 0,
    private val verticalPadding: Int = 0,
    val stroke: Boolean = true,
    val strokeWidth: Float = 0f
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val textSize = paint.textSize
        paint.textSize = this.textSize
        val rect = Rect()
        paint.getTextBounds(text.toString(), start, end, rect)

        // Example: horizontalPadding 8 and glyph bounds 40 px wide give 56 px reserved.
        val width = horizontalPadding * 2 + rect.width()
        paint.textSize = textSize
        return width

    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        //保存画笔的尺寸大小,字体颜色等
        val textSize = paint.textSize
        val style = paint.style
        val color = paint.color
        val antiAlias = paint.isAntiAlias
        // With stroke true, the box is only outlined in backgroundColor, using strokeWidth.
        paint.style = if (stroke) Paint.Style.STROKE else Paint.Style.FILL
        paint.textSize = this.textSize
        val rect = Rect()
        paint.getTextBounds(text.toString(), start, end, rect)
        //获取文字实际的高度
        val height = rect.height() + verticalPadding * 2
        //当前控件的高度
        val h = bottom - top
        //文字的中心在y轴上的坐标
        val baseY = top + h / 2
        // Adds 10 px to the box height before halving, so the rectangle is slightly taller than
        // text plus padding. The box is centred on the middle of the span's own line, top plus
        // half the line height (bottom - top).
        val halfH = (height + 10) / 2

        // The width matches getSize, so the box fills exactly the space reserved for the span.
        val rectF =
            RectF(x, (baseY - halfH).toFloat(), x + rect.width() + horizontalPadding * 2, (baseY + halfH).toFloat())
        //绘制矩形
        paint.color = backgroundColor
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(rectF, corners, corners, paint)

        paint.color = textColor
        paint.style = Paint.Style.FILL
        //文字坐标系基线
        val centerLine = baseY + abs(rect.top + rect.height() / 2)
        canvas.drawText(text, start, end, x + horizontalPadding.toFloat(), centerLine.toFloat(), paint)

        paint.style = style
        paint.textSize = textSize
        paint.color = color
        paint.isAntiAlias = antiAlias
    }
}
