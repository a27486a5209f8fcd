/*
 * Countdown for a resend-code button. Each tick makes the TextView unclickable, takes focus away
 * from the ClearEditText, and shows the whole seconds left in the noRes colour. onFinish restores
 * clicks, focus and the canRes colour. canRes and noRes are colour resource ids, not colour
 * values.
 */
package com.alvetia.mylibrary.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvetia.mylibrary.custom.ClearEditText;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    private ClearEditText mEditText=null;
    private int noRes=0;
    private int canRes=0;


    public CountDownTimerUtils(ClearEditText editText,TextView textView, long millisInFuture, long
            countDownInterval,int canRes,int noRes) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mEditText=editText;
        this.canRes=canRes;
        this.noRes=noRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        mTextView.setClickable(false);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);

        //设置倒计时时间
        mTextView.setText("重新发送" + millisUntilFinished / 1000);
        // noRes is resolved through getColor, so it must be a valid colour resource id. Because
        // the text above uses integer division, 59,800 ms remaining shows as 59.
        mTextView.setTextColor(mTextView.getResources().getColor(noRes));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击

        // Focus is given back here because onTick removed it, so the edit field stays locked for
        // the whole countdown.
        mTextView.setTextColor(mTextView.getResources().getColor(canRes));
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);

    }


}
