// Stand-in for textspan (not served here): draws the spanned text centred on a background drawable of a fixed size.
package com.sixit.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class TextTagSpan extends ReplacementSpan {
    private final Context context;
    private final int width;
    private final int height;
    private int rightMargin;
    private int textColor;
    private float textSize;
    private int background;

    public TextTagSpan(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public TextTagSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public TextTagSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextTagSpan setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextTagSpan setBackground(@DrawableRes int background) {
        this.background = background;
        return this;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            int extra = height - (fm.descent - fm.ascent);
            if (extra > 0) {
                fm.ascent -= extra / 2;
                fm.descent += extra - extra / 2;
                fm.top = Math.min(fm.top, fm.ascent);
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
        return width + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int centerY = (top + bottom) / 2;
        if (background != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, background);
            drawable.setBounds((int) x, centerY - height / 2, (int) x + width, centerY + height / 2);
            drawable.draw(canvas);
        }
        Paint textPaint = new Paint(paint);
        textPaint.setColor(textColor);
        if (textSize > 0) textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, start, end, x + width / 2f, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
