/*
 * Records a voice clip to a fixed recoder.amr file from a popup, counts its seconds on a
 * background thread, and plays it back with MediaPlayer and a frame animation. initVoiceView must
 * run before initVoiceEvent or showVoicePop, since it inflates the popup views and sets the
 * recording directory they use; the Context passed to those must implement RecordVoice.
 * initVoiceEvent toggles the popup and either offers the saved file for playback or starts
 * recording; the sure button first stops recording, then confirms. The timer thread posts to
 * handler, which refreshes the seconds label and stops recording at MAX_TIME. Recording state,
 * elapsed time and paths are instance fields shared by these steps.
 */
package com.alvetia.mylibrary.voiceutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.photoutils.ImageFileCache;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceUtils {

    /**
     * Inflated without a parent from the layout given to initVoiceView; used only as the anchor
     * view for showAtLocation.
     */
    private View mParentView = null;//最外层View
    /**
     * Set by showVoicePop from its Context; receives sureVoice after confirm and delVoice after
     * delete.
     */
    public RecordVoice mCallBackVoice;
    private int mPlayCurrentPosition;//暂停播放时当前播放的位置
    private boolean mPlayState;//MediaPlayer播放状态
    /**
     * One of RECORD_NO, RECORD_ING or RECORD_ED; the timer thread keeps counting only while it is
     * RECORD_ING, so changing it is how timing stops.
     */
    private int mRecord_State = 0;//录音的状态
    /**
     * Elapsed seconds of the current recording, raised by 0.2 every 200 ms on the timer thread and
     * read by the label and the length checks.
     */
    private float mRecord_Time;//录音时间
    private double mRecord_Volume;//麦克风获取的音量值
    private int mMAXVolume;//最大音量值
    private int mMINVolume;//最小音量值
    /**
     * Set by initVoiceView and ending in "/Record/"; the single recording recoder.amr lives here,
     * and delete, pauseVoice and destoryVoice pass this directory to FileTools.deleteDir.
     */
    public String mVoicePath = "";//存放录音文件目录
    public String mRecordPath = "";//录音文件
    private static final int MIN_TIME = 2;//最短录音时间，单位：s
    private static final int MAX_TIME = 60;//最长录音时间，单位：s
    private static final int RECORD_NO = 0;//不在录音
    private static final int RECORD_ING = 1;//正在录音
    private static final int RECORD_ED = 2;//完成录音

    private MediaPlayer mMediaPlayer = null;
    private RecordUtils mRecordUtil = null;
    private AnimationDrawable amianimation;//语音播放动画

    private TextView voiceTimeText = null;//录音时间
    private View mVoiceView = null;//录音布局

    private ImageView mVoiceImageView = null;//点击处图片
    private Button mRepeatButton = null;//重录
    private Button mSureButton = null;//确定

    private Button mDeleButton = null;//删除

    public File mVoiceFile = null;
    /**
     * 1 while the sure button stops a recording, 2 once it confirms one; initVoiceEvent sets it
     * from whether recoder.amr exists.
     */
    private int state = 1;//1.开始录音按钮  2.确定按钮
    private ImageView mPlayImageView = null;//获取语音列表中ImageView
    /**
     * Idle image for the clip being played; 0 means none was stored, and pauseVoice then leaves
     * the image alone.
     */
    private int mPlayFinishBitmap = 0;

    private PopupWindow mPopupWindow = null;


    private Context context;

    /**
     * Only stores the Context; the handler field is also built now, on the constructing thread.
     */
    public VoiceUtils(Context context) {
        this.context = context;
    }

    /**
     * Converts dp to pixels with int truncation: at density 2.0, 4.5 dp gives 9 and 65 dp gives
     * 130; at density 1.5, 4.5 dp gives 6.75, stored as 6.
     */
    public void initVoice() {
        mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.getResources().getDisplayMetrics());
        mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());
    }

    public void initVoiceView(int layout) {

        mParentView = LayoutInflater.from(context).inflate(layout, null);
        mVoicePath = new ImageFileCache().getDirectory() + "/Record/";
        //初始化录音布局以及布局控件
        mVoiceView = LayoutInflater.from(context).inflate(R.layout.pop_voice, null);
        voiceTimeText = (TextView) mVoiceView.findViewById(R.id.timeText);
        mVoiceImageView = (ImageView) mVoiceView.findViewById(R.id.voiceImage);

        mRepeatButton = (Button) mVoiceView.findViewById(R.id.repeatBtn);
        mSureButton = (Button) mVoiceView.findViewById(R.id.sureBtn);
        mDeleButton = (Button) mVoiceView.findViewById(R.id.deleBtn);
        //重录
        mRepeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Back to state 1 and the recording layout, then records again to the same
                // recoder.amr path.
                state = 1;
                mVoiceImageView.setBackgroundResource(R.mipmap.dd_lw);
                mRepeatButton.setVisibility(View.GONE);
                mDeleButton.setVisibility(View.GONE);
                mSureButton.setText("录入完毕");
                startRecoder();

            }
        });
        //录音完毕/确定
        mSureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The first press stops recording and switches to confirm mode. After that the
                // image plays the recording, and a second press confirms and calls back. A
                // recording rejected as too short leaves nothing to confirm: the popup closes, and
                // opening it again starts a new recording.
                if (state == 1) {

                    mVoiceImageView.setBackgroundResource(R.mipmap.dd_yuyin);
                    mRepeatButton.setVisibility(View.VISIBLE);
                    mDeleButton.setVisibility(View.VISIBLE);
                    mSureButton.setText("确定");
                    state = 2;
                    stopRecoder();
                    if (mRecord_State == RECORD_NO) {
                        mPopupWindow.dismiss();
                        return;
                    }

                    // Playback is wired only once a recording has been kept, and always plays the
                    // fixed recoder.amr file.
                    mVoiceImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            startVoice(mVoicePath + "recoder.amr", mVoiceImageView, R.mipmap.dd_yuyin, R.drawable.voice_publish_action);
                        }
                    });
                } else if (state == 2) {
                    mPopupWindow.dismiss();
                    mVoiceImageView.setBackgroundResource(R.mipmap.dd_yuyin);
                    mCallBackVoice.sureVoice();
                }
            }
        });

        //删除
        mDeleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                FileTools.fileName = mVoicePath;
                FileTools.deleteDir();
                // The callback is tied to closing a visible popup; the directory is passed to
                // deleteDir either way.
                if (null != mPopupWindow && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mCallBackVoice.delVoice();
                }
            }
        });
    }

    /**
     * 显示录音PopupWindow
     */
    public void showVoicePop(Context context) {

        // A Context that does not implement RecordVoice throws ClassCastException here. Each call
        // wraps the same mVoiceView in a new PopupWindow.
        mCallBackVoice = (RecordVoice) context;
        mPopupWindow = new PopupWindow(mVoiceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        //显示在页面最底部，x，y相对于屏幕左上角
        mPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 开始播放语音
     */
    public void startVoice(String url, final ImageView voiceImage, final int finishBitmap, int anim) {
        // Kept so pauseVoice can stop the animation and put this image back.
        mPlayImageView = voiceImage;
        mPlayFinishBitmap = finishBitmap;
        // A new MediaPlayer is made on every call; the previous one is released first, so only
        // one recording plays at a time.
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        voiceImage.setBackgroundResource(anim);
        // The cast needs anim to be an animation-list drawable; any other drawable throws
        // ClassCastException.
        amianimation = (AnimationDrawable) voiceImage.getBackground();
        amianimation.setOneShot(false);
        amianimation.start();
        try {
            mMediaPlayer.setDataSource(url);
            // prepare() loads the source synchronously, so a missing or unreadable file fails here
            // and playback never starts; the exception is only logged.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mPlayState = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        if (amianimation != null)
                            amianimation.stop();
                        // After release, mMediaPlayer is set to null, so a later stopVoice or
                        // pauseVoice call does not touch the released player.
                        if (null != mMediaPlayer) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        mPlayState = false;
                        mPlayCurrentPosition = 0;
                        voiceImage.setBackgroundResource(finishBitmap);
                    } catch (IllegalStateException e) {
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录音
     */
    private void startRecoder() {

        // Calls while already recording are ignored, so one recording has only one timer thread.
        if (mRecord_State != RECORD_ING) {
            mRecord_State = RECORD_ING;
            mRecordPath = mVoicePath + "recoder.amr";
            // A fresh RecordUtils on each start, given the same recoder.amr path.
            mRecordUtil = new RecordUtils(mRecordPath);
            //开始录音
            try {
                mRecordUtil.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //开线程记录录音时间
            ExecutorService mExecutorService = null;
            if (mExecutorService == null) {
                // A new pool is made on every start. It runs only the one timer task and is shut
                // down once that task is queued, so its thread ends with the task.
                mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
            mExecutorService.execute(new Runnable() {

                @Override
                public void run() {
                    mRecord_Time = 0;
                    // Ticks every 200 ms until another step moves mRecord_State off RECORD_ING:
                    // stopRecoder, or handler case 0 once mRecord_Time reaches MAX_TIME after
                    // about 300 ticks.
                    while (mRecord_State == RECORD_ING) {

                        if (mRecord_Time >= MAX_TIME) {
                            handler.sendEmptyMessage(0);
                        } else {
                            try {
                                Thread.sleep(200);
                                mRecord_Time += 0.2;

                                // Checked again after the sleep so amplitude is not read from a
                                // recorder that was stopped meanwhile.
                                if (mRecord_State == RECORD_ING) {
                                    mRecord_Volume = mRecordUtil.getAmplitude();
                                    // Label updates go through handler because this runs off the
                                    // thread that built the views.
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mExecutorService.shutdown();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecoder() {
        // Does nothing unless recording; after handler case 0 has stopped at MAX_TIME, state is
        // RECORD_ED and this call changes nothing.
        if (mRecord_State == RECORD_ING) {
            mRecord_State = RECORD_ED;
            try {
                mRecordUtil.stop();
                mRecord_Volume = 0.0;
            } catch (IOException e) {
                e.printStackTrace();
            }
            //录音时间不超过最短录音时间
            if (mRecord_Time <= MIN_TIME) {
                ShowMessage.showToast(context, "录音时间过短");
                mRecord_State = RECORD_NO;
                mRecord_Time = 0;
                voiceTimeText.setText("0″");
                // Removing the file makes the next initVoiceEvent find none and start recording
                // again.
                new File(mRecordPath).delete();
            } else {
                voiceTimeText.setText((int) mRecord_Time + "″");
            }
        }
    }

    /**
     * Toggles the popup: a showing popup is only dismissed; otherwise it is shown and either
     * offers the existing recoder.amr for playback in state 2 or starts a new recording in state
     * 1.
     */
    public void initVoiceEvent(Context context) {

        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        } else {
            showVoicePop(context);
            mVoiceFile = new File(mVoicePath + "recoder.amr");
            if (mVoiceFile.exists()) {
                state = 2;
                mRepeatButton.setVisibility(View.VISIBLE);
                mSureButton.setText("确定");
                mDeleButton.setVisibility(View.VISIBLE);
                // mRecord_Time still holds the length of this instance's last kept recording, or 0
                // for a new instance.
                voiceTimeText.setText((int) mRecord_Time + "″");
                mVoiceImageView.setBackgroundResource(R.mipmap.dd_yuyin);
                mVoiceImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        startVoice(mVoicePath + "recoder.amr", mVoiceImageView, R.mipmap.dd_yuyin, R.drawable.voice_publish_action);
                    }
                });
            } else {
                state = 1;
                mRepeatButton.setVisibility(View.GONE);
                mDeleButton.setVisibility(View.GONE);
                mSureButton.setText("录入完毕");
                mVoiceImageView.setBackgroundResource(R.mipmap.dd_lw);
                startRecoder();
            }
        }
    }


    /**
     * new Handler() binds to the Looper of the thread that constructs VoiceUtils, so that thread
     * needs one, and both messages are handled there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Handles the MAX_TIME stop; setting RECORD_ED ends the timer loop, and the
                    // sure button then moves to state 2 without the MIN_TIME check.
                    if (mRecord_State == RECORD_ING) {
                        mRecord_State = RECORD_ED;
                        try {
                            mRecordUtil.stop();
                            mRecord_Volume = 0.0;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ShowMessage.showToast(context, "最长60秒");
                        voiceTimeText.setText((int) mRecord_Time + "″");
                    }
                    break;

                case 1:
                    voiceTimeText.setText((int) mRecord_Time + "″");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 关闭语音播放
     */
    public void stopVoice() {
        // Stops the player without releasing it or stopping the animation; the next startVoice
        // releases it.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }
    }

    /**
     * 暂停语音播放
     */
    public void pauseVoice() {
        // Stops rather than pauses: position goes to 0, the label to 0″, the played image is
        // restored, and the recording directory is passed to deleteDir.
        try {
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
                mPlayState = false;
                mPlayCurrentPosition = 0;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (null != voiceTimeText)
            voiceTimeText.setText("0″");
        try {
            if (amianimation != null) {
                if (mPlayImageView != null && mPlayFinishBitmap != 0)
                    mPlayImageView.setBackgroundResource(mPlayFinishBitmap);
                amianimation.stop();
                amianimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mVoicePath != null && !"".equals(mVoicePath)) {
            FileTools.fileName = mVoicePath;
            FileTools.deleteDir();
        }
    }

    /**
     * 销毁界面时，释放资源
     */
    public void destoryVoice() {
        try {
            // Releases the player only while it is playing, then stops the animation and passes
            // the recording directory to deleteDir.
            if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            if (amianimation != null) {
                amianimation.stop();
                amianimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mVoicePath != null && !"".equals(mVoicePath)) {
            FileTools.fileName = mVoicePath;
            FileTools.deleteDir();
        }
    }

    /**
     * Implemented by the Context given to showVoicePop or initVoiceEvent.
     */
    public interface RecordVoice {
        public void sureVoice();

        public void delVoice();
    }

}
