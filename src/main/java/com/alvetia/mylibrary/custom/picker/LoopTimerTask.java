/*
 * Runs a fling on a LoopView. Each run turns a decaying speed into a scroll offset and posts
 * message 1000 to the view's handler to redraw. Once the speed is small enough, it cancels the
 * timer and posts 2000.
 */
package com.alvetia.mylibrary.custom.picker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {

    final LoopView loopView;
    /** 初始速度 */
    final float initialSpeed;
    /** 速度 */
    float speed;
    /** 计时器 */
    final Timer timer;

    LoopTimerTask(LoopView loopview, float initialSpeed, Timer timer) {
        this.loopView = loopview;
        this.initialSpeed = initialSpeed;
        this.timer = timer;
        // The speed starts at a sentinel value so the first run can tell that it has not yet been
        // taken from initialSpeed.
        this.speed = 2.147484E09F;
    }

    @Override
    public final void run() {
        if (this.speed == 2.147484E09F) {
            // first run
            // 开始运行，初始化速度值
            if (Math.abs(this.initialSpeed) > 2000.0F) {
                // The starting speed is clamped to ±2000; for example, an initialSpeed of -3500
                // becomes -2000.
                if (this.initialSpeed > 0.0F) {
                    this.speed = 2000F;
                } else {
                    this.speed = -2000F;
                }
            } else {
                this.speed = this.initialSpeed;
            }
        }
        if (Math.abs(this.speed) >= 0.0F && Math.abs(this.speed) <= 20F) {
            // 停止运行
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);// 通知停止滚动
        } else {
            // Each run moves by a hundredth of the speed, so 2000 gives 20. The speed then shrinks
            // by 20 per run, and the fling ends once |speed| is at most 20.
            int offset = (int) ((this.speed * 10F) / 1000F);
            // 通过速度算出偏移量
            // 设置滚动偏移量
            this.loopView.totalScrollY = this.loopView.totalScrollY - offset;
            if (!this.loopView.isLoop) {
                // Without looping, the scroll is pinned to the first or last item and the speed is
                // set to ±40. The decay below turns that into ±20, so the next run stops.
                if (this.loopView.totalScrollY <= (int) (-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight))) {
                    this.speed = 40F;
                    this.loopView.totalScrollY = (int) (-this.loopView.initPosition * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight));
                } else if (this.loopView.totalScrollY >= (int) ((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight))) {
                    this.loopView.totalScrollY = (int) ((this.loopView.arrayList.size() - 1 - this.loopView.initPosition) * (this.loopView.lineSpacingMultiplier * this.loopView.textHeight));
                    this.speed = -40F;
                }
            }
            if (this.speed < 0.0F) {
                // 速度逐渐衰减
                this.speed = this.speed + 20F;
            } else {
                this.speed = this.speed - 20F;
            }

            this.loopView.handler.sendEmptyMessage(1000);// 重绘
        }
    }
}
