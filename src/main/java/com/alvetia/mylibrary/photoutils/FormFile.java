/*
 * Holds one file part of a multipart upload: form field name, file name, raw bytes and content
 * type, which PostPicData.post reads through the getters to write the part's headers and body.
 */
package com.alvetia.mylibrary.photoutils;

/**
 * multipart 表单中的一个文件
 */
public class FormFile {
    /** 文件名 */
    private String fileName;
    /** 文件内容 */
    private byte[] data;
    /** 表单字段名 */
    private String formName;
    /** 内容类型，为空时用 application/octet-stream */
    private String contentType = "application/octet-stream";

    public FormFile(String fileName, byte[] data, String formName, String contentType) {
        this.fileName = fileName;
        this.data = data;
        this.formName = formName;
        // A null type keeps the default rather than writing "null" into the part header.
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getFormName() {
        return formName;
    }

    public String getContentType() {
        return contentType;
    }
}
