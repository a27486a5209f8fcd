/*
 * Draws a wheel of items whose position is one pixel offset, totalScrollY; the selected item is
 * that offset divided by the row pitch (line spacing times text height), rounded and wrapped into
 * range. Drags change the offset directly, while a fling or a tap starts a Timer task owned
 * through mTimer, and any new touch or task cancels the old timer first. When motion ends, the
 * offset is snapped to a whole row and the choice is reported through the handler.
 */
package com.alvetia.mylibrary.custom.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：竖直滚动的一列文字，中间一行为选中项。
 * 滑动由 LoopTimerTask（惯性）和 MyTimerTask（点击某项后滚到该项）在 Timer 上推进，
 * 通过 MessageHandler 回到主线程重绘（1000）、对齐（2000）、通知选中（3000）。
 */
public class LoopView extends View {
    /** 显示的行数（中间一行为选中项） */
    private static final int VISIBLE_ITEMS = 7;

    Handler handler;
    /** 滚动偏移（像素），向上滚为正 */
    int totalScrollY;
    /** 是否循环滚动（始终循环；LoopTimerTask 读取） */
    boolean isLoop = true;
    /** 初始选中项（始终为 0；LoopTimerTask 读取） */
    int initPosition;
    /** 行距倍数 */
    float lineSpacingMultiplier = 2.0F;
    /** 文字高度 */
    int textHeight;
    List<?> arrayList = new ArrayList<Object>();

    private LoopListener loopListener;
    private Timer mTimer;
    private GestureDetector gestureDetector;
    private Paint paintNormal;
    private Paint paintCenter;
    private Paint paintLine;

    public LoopView(Context context) {
        super(context);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        textHeight = (int) textSize;
        paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintNormal.setColor(0xFFAFAFAF);
        paintNormal.setTextSize(textSize);
        paintNormal.setTextAlign(Paint.Align.CENTER);
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(0xFF313131);
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine = new Paint();
        paintLine.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so dragging up raises the offset
                // and brings later items toward the center.
                totalScrollY = (int) (totalScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelTimer();
                mTimer = new Timer();
                // The fling task runs every 10 ms; mTimer is set before the ACTION_UP check in
                // onTouchEvent runs, so that check skips its own snap.
                mTimer.schedule(new LoopTimerTask(LoopView.this, velocityY, mTimer), 0L, 10L);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点击中间行以外的项，滚到该项
                int rows = Math.round((e.getY() - getHeight() / 2f) / (lineSpacingMultiplier * textHeight));
                if (rows != 0 && arrayList.size() > 0) {
                    smoothScrollTo(getSelectItem(LoopView.this) + rows);
                }
                return true;
            }
        });
    }

    /** 设置数据 */
    public void setArrayList(List<?> list) {
        // A null list becomes an empty one, and the offset is reset so the first item is centered;
        // no selection callback is fired here.
        arrayList = list == null ? new ArrayList<Object>() : list;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    /** 当前选中项的序号 */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Example with a pitch of 96 and five items: an offset of -150 gives round(-1.5625) = -2,
        // and ((-2 % 5) + 5) % 5 = 3, so negative offsets wrap to the end of the list.
        int index = Math.round(loopView.totalScrollY / (loopView.lineSpacingMultiplier * loopView.textHeight));
        return ((index % size) + size) % size;
    }

    /** 滚动结束：对齐到最近的一项，然后通知选中 */
    static void finishScroll(LoopView loopView) {
        float pitch = loopView.lineSpacingMultiplier * loopView.textHeight;
        // Rounds to the nearest whole row; e.g. an offset of 150 with a pitch of 96 becomes 2 × 96
        // = 192, which puts the selected item exactly on the center line.
        loopView.totalScrollY = (int) (Math.round(loopView.totalScrollY / pitch) * pitch);
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    /** 通知选中项 */
    void updateSelection() {
        if (loopListener != null && arrayList.size() > 0) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    private void smoothScrollTo(int targetItem) {
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new MyTimerTask(this, targetItem, mTimer), 0L, 10L);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // A fling, or a tap on another row, has already set mTimer during the detector call above,
        // so the snap here happens only when no animation took over.
        if (event.getAction() == MotionEvent.ACTION_UP && mTimer == null) {
            finishScroll(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall; e.g. a text height of 48 px with spacing 2.0 gives 7 × 2 × 48 = 672 px,
        // unless the parent's spec limits it.
        int height = (int) (VISIBLE_ITEMS * lineSpacingMultiplier * textHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float pitch = lineSpacingMultiplier * textHeight;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - pitch / 2, getWidth(), centerY - pitch / 2, paintLine);
        canvas.drawLine(0, centerY + pitch / 2, getWidth(), centerY + pitch / 2, paintLine);
        // base is the row at or above the center and frac is how far the offset has moved past it;
        // with an offset of 150 and a pitch of 96, base is 1 and frac is 54.
        int base = (int) Math.floor(totalScrollY / pitch);
        float frac = totalScrollY - base * pitch;
        // Draws four rows on each side of the center, nine in all, so rows partly scrolled in at
        // the top and bottom edges are also drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = (((base + i) % size) + size) % size;
            float y = centerY + i * pitch - frac;
            // Only the row within half a pitch of the center gets the dark paint; in the example
            // above that is i = 1, item 2 at 42 px below center, the same item getSelectItem
            // returns.
            Paint paint = Math.abs(y - centerY) < pitch / 2 ? paintCenter : paintNormal;
            canvas.drawText(String.valueOf(arrayList.get(index)), centerX, y + textHeight / 3f, paint);
        }
    }
}
