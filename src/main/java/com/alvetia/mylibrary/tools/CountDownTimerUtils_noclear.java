/*
 * Resend countdown for a TextView alone. Ticks make it unclickable and show the whole seconds
 * left; onFinish makes it clickable again with a fixed colour and 14sp text.
 */
package com.alvetia.mylibrary.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils_noclear extends CountDownTimer {

    private TextView mTextView;

    private int noRes = 0;
    private int canRes = 0;


    public CountDownTimerUtils_noclear(TextView textView, long millisInFuture, long
            countDownInterval, int canRes, int noRes) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.canRes = canRes;
        this.noRes = noRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        //设置不可点击

        //设置倒计时时间
        mTextView.setText("重新发送" + millisUntilFinished / 1000);
        // Unlike CountDownTimerUtils, noRes is passed straight to setTextColor, so here it must be
        // an ARGB colour value, not a resource id.
        mTextView.setTextColor(noRes);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重发验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(0xFF01AE66);
        mTextView.setTextSize(14);

    }

}
