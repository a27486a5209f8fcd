/*
 * Scrolls a LoopView to targetItem at a fixed rate. The first run turns the item gap into a pixel
 * distance, and each run moves totalScrollY by 10 (or the smaller remainder) and posts 1000. When
 * less than one pixel is left, the task cancels the timer and posts 2000.
 */
package com.alvetia.mylibrary.custom.picker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

    final Timer timer;
    final int targetItem;
    float velocity;
    float distance;
    final LoopView loopView;

    MyTimerTask(LoopView loopview, int targetItem, Timer timer) {
        this.loopView = loopview;
        this.targetItem = targetItem;
        this.timer = timer;
        this.distance = 2.147484E09F;
        this.velocity = 0.0F;
    }

    @Override
    public final void run() {
        // 计算偏移量
        if (this.distance == 2.147484E09F) {
            // The distance is the item difference times the item height. A positive value
            // means the target lies below the current item.
            this.distance = (this.targetItem - LoopView.getSelectItem(this.loopView))
                                     * this.loopView.lineSpacingMultiplier * this.loopView.textHeight;
            if (this.targetItem > LoopView.getSelectItem(this.loopView)) {
                this.velocity = -1000F;
            } else {
                this.velocity = 1000F;
            }
        }
        if (Math.abs(this.distance) < 1.0F) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
        } else {
            int fullStep = (int) ((this.velocity * 10F) / 1000F);
            int step = fullStep;
            // Example: a distance of 25 with velocity -1000 gives steps of -10, leaving 15 and
            // then 5. The last step is -5, so the distance reaches 0. The int cast truncates, so
            // 5.6 leaves 0.6, which ends the task.
            if (Math.abs(this.distance) < Math.abs(fullStep)) {
                step = (int) (-this.distance);
            }
            // 设置滚动偏移量
            this.loopView.totalScrollY -= step;
            this.distance += step;
            this.loopView.handler.sendEmptyMessage(1000);
        }
    }
}
