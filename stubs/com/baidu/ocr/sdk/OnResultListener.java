/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OnResultListener), a cloud OCR service that is
 * not rebuilt here; only what com.ixvotor.shenhe.ShenHeDetailsAct uses.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
