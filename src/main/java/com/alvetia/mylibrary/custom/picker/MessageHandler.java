/*
 * Timer tasks post codes to this handler, which runs them on the Looper thread that created it:
 * 1000 redraws the view, 2000 finishes the scroll and 3000 updates the selection.
 */
package com.alvetia.mylibrary.custom.picker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            this.loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.finishScroll(this.loopView);
        } else if (msg.what == 3000) {
            this.loopView.updateSelection();
        }
        super.handleMessage(msg);
    }
}
