/*
 * A replacement span that paints its text on a filled rectangle, like a badge. getSize reserves
 * the text width plus PADDING in the line. draw fills a rectangle of that same width starting at
 * x, then draws the text half the padding to the right and a full padding above the baseline.
 */
package com.rendavel.freebibliastrong.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class VerseSpan extends ReplacementSpan {

    /**
     * Extra space in pixels; half of it comes before the text when drawing.
     */
    private static final float PADDING = 10;

    private final int mBackgroundColor;
    private final int mForegroundColor;
    private final RectF mRect = new RectF();

    public VerseSpan(int backgroundColor, int foregroundColor) {
        mBackgroundColor = backgroundColor;
        mForegroundColor = foregroundColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The text is measured with the same paint as in getSize, so the rectangle matches the
        // reserved width. For example, text 30 px wide gives a 40 px rectangle.
        final float textWidth = paint.measureText(text, start, end) ;
        mRect.set(x , top,  x + textWidth + PADDING, bottom);
        // The shared paint's color is overwritten here and is left as the foreground color
        // afterwards.
        paint.setColor(mBackgroundColor);
        canvas.drawRect(mRect, paint);
        paint.setColor(mForegroundColor);
        canvas.drawText(text, start, end, Math.round(x + PADDING / 2), Math.round(y - PADDING), paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + PADDING);
    }
}
