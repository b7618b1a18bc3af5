/*
 * Stand-in for zrc.widget.SimpleHeader (the ZrcListView library, which no registry serves).
 * It holds the colours of ZrcListView's pull-to-refresh indicator and draws it: a dot in the
 * circle colour and a line of text in the text colour.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SimpleHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int textColor = 0xff666666;
    private int circleColor = 0xff666666;

    public SimpleHeader(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Draws the indicator centred in the band from top to bottom. */
    void draw(Canvas canvas, int left, int top, int right, int bottom, String text) {
        if (bottom - top <= 0) return;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setTextSize(14 * density);
        float textWidth = paint.measureText(text);
        float radius = 5 * density;
        float cx = (left + right - textWidth) / 2f - 3 * radius;
        float cy = (top + bottom) / 2f;
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, cx + 2 * radius, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        canvas.restore();
    }
}
