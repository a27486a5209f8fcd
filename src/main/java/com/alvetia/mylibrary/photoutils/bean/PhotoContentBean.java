/*
 * Serializable holder for one photo's data: a remote path, a compressed-file path, a local path, a
 * pid, and a category name and code. Each is a plain String with a getter and setter that does no
 * checks, so any field stays null until it is set.
 */
package com.alvetia.mylibrary.photoutils.bean;

import java.io.Serializable;

/**
 * All six fields are Strings, which are serializable themselves, so Java serialization works
 * without any custom write logic.
 */
public class PhotoContentBean implements Serializable{

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**远程地址*/
    private String picPath;
    /**压缩地址*/
    private String compressPath;
    /**本地地址*/
    private String localPath;
    /**当前照片的pid*/
    private String pid;
    /**图片的类别名称*/
    private String fileClaName;
    /**图片类别的编码*/
    private String fileClaCode;


    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }



    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFileClaName() {
        return fileClaName;
    }

    public void setFileClaName(String fileClaName) {
        this.fileClaName = fileClaName;
    }

    public String getFileClaCode() {
        return fileClaCode;
    }

    public void setFileClaCode(String fileClaCode) {
        this.fileClaCode = fileClaCode;
    }
}
