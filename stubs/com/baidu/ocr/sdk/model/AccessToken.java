/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.AccessToken), a cloud OCR service that is
 * not rebuilt here; only what com.ixvotor.shenhe.ShenHeDetailsAct uses.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
