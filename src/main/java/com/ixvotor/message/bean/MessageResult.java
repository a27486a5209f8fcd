/*
 * Holds the message list response, a list of MessageBean entries, each with an id, title, push
 * time and an int read flag, on top of the ResultBean fields.
 */
package com.ixvotor.message.bean;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.List;

/**
 * 消息列表 (auditor/msglist.do)
 */
public class MessageResult extends ResultBean {
    /**
     * Stays null until set, so an empty or missing list must be handled before iterating.
     */
    private List<MessageBean> messages;

    public MessageResult() {
    }

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    /**
     * 一条消息
     */
    public static class MessageBean {
        private String id;
        private String title;
        /**
         * Kept as the string received; no date parsing happens here.
         */
        private String push_time;
        /** 0 未读 */
        private int have_read;

        /**
         * have_read stays 0 unless set, which the field comment above calls unread.
         */
        public MessageBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPush_time() {
            return push_time;
        }

        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }

        public int getHave_read() {
            return have_read;
        }

        public void setHave_read(int have_read) {
            this.have_read = have_read;
        }
    }
}
