package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The same rounded-corner image as common.widget.RoundImageView, under the name the same-city rows use. */
public class RoundImageView extends com.dorronor.common.widget.RoundImageView {
    /**
     * Only the XML constructor exists, so build this from layouts.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
