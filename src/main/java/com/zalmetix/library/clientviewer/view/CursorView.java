/*
 * Draws a cursor bitmap at a tracked position inside the view. The position is moved by relative
 * offsets and kept within the view's bounds.
 */
package com.zalmetix.library.clientviewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.resids.Drawables;

public class CursorView extends View {

    /**
     * Decoded once, when the view is constructed.
     */
    Bitmap cursorImage = BitmapFactory.decodeResource(getResources(), Drawables.cursor);
    private float cursorX;
    private float cursorY;

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass resets the cursor to the centre. The division is integer, so a width
        // of 101 gives 50.
        cursorX = getWidth() / 2;
        cursorY = getHeight() / 2;
    }

    /**
     * The offsets are relative. For example, at x=190 in a view 200 wide, moveCursor(30, 0) gives
     * 220, which is clamped to 200. Each call invalidates the view so it redraws.
     */
    public void moveCursor(float x, float y) {
        cursorX += x;
        cursorY += y;
        if (cursorX < 0) {
            cursorX = 0;
        }
        if (cursorY < 0) {
            cursorY = 0;
        }
        if (cursorX > getWidth()) {
            cursorX = getWidth();
        }
        if (cursorY > getHeight()) {
            cursorY = getHeight();
        }
        invalidate();
    }

    public float getCursorX() {
        return cursorX;
    }

    public float getCursorY() {
        return cursorY;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cursorX != -1) {
            canvas.drawBitmap(cursorImage, cursorX, cursorY, null);
        }
    }
}
