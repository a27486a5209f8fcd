/*
 * Holds the reply to a voice upload, a state string and a file URL, each with a plain getter and
 * setter.
 */
package com.alvetia.mylibrary.bean;

/**
 * 语音上传的返回：state 状态，url 文件地址
 */
public class VoiceBean {
    private String state;
    private String url;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
