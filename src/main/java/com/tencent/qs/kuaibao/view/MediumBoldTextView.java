/*
 * Draws glyphs both filled and stroked with a 0.7-pixel outline; only the two-argument constructor
 * used for layout inflation is declared.
 */
package com.tencent.qs.kuaibao.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中粗字体的 TextView：描边加粗，比 bold 细
 */
public class MediumBoldTextView extends TextView {

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.7f);
    }
}
