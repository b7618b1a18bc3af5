/*
 * Stand-in for zrc.widget.SimpleFooter (the ZrcListView library, which no registry serves).
 * It holds the colour of ZrcListView's load-more indicator and draws it: three dots and a line
 * of text in that colour.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SimpleFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int circleColor = 0xff666666;

    public SimpleFooter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Draws the indicator centred in the band from top to bottom. */
    void draw(Canvas canvas, int left, int top, int right, int bottom, String text) {
        if (bottom - top <= 0) return;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setColor(circleColor);
        paint.setTextSize(14 * density);
        float radius = 3 * density;
        float textWidth = paint.measureText(text);
        float cx = (left + right - textWidth) / 2f - 10 * radius;
        float cy = (top + bottom) / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(cx + i * 3 * radius, cy, radius, paint);
        }
        canvas.drawText(text, cx + 9 * radius, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        canvas.restore();
    }
}
