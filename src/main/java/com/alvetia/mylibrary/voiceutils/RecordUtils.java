/*
 * Records microphone audio to a fixed path: start creates missing folders and starts a new
 * MediaRecorder, stop ends and releases it, and getAmplitude reads its peak level.
 */
package com.alvetia.mylibrary.voiceutils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音（AMR，麦克风）
 */
public class RecordUtils {
    private final String mPath;
    private MediaRecorder mRecorder;

    public RecordUtils(String path) {
        mPath = path;
    }

    /** 开始录音 */
    public void start() throws IOException {
        File directory = new File(mPath).getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start; another order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mPath);
        mRecorder.prepare();
        mRecorder.start();
    }

    /** 停止录音 */
    public void stop() throws IOException {
        if (mRecorder != null) {
            try {
                // stop fails with a RuntimeException if nothing valid was recorded, e.g. stopping
                // right after start; finally still releases the recorder.
                mRecorder.stop();
            } catch (RuntimeException e) {
                throw new IOException(e);
            } finally {
                mRecorder.release();
                // Clearing the field makes a repeat stop do nothing and getAmplitude return 0.
                mRecorder = null;
            }
        }
    }

    /** 当前音量（最大振幅），没有录音时为 0 */
    public double getAmplitude() {
        if (mRecorder != null) {
            return mRecorder.getMaxAmplitude();
        }
        return 0;
    }
}
