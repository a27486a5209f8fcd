/*
 * Holds a custom push message: an int type, a related application_id, a title and content. It does
 * not extend ResultBean, so it has no response code.
 */
package com.ixvotor.receiver;

/**
 * 极光推送自定义消息的内容
 */
public class JPushBean {
    /**
     * Stays 0 when never set, so an unset type reads as 0.
     */
    private int type;
    private String application_id;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApplication_id() {
        return application_id;
    }

    public void setApplication_id(String application_id) {
        this.application_id = application_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
