/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.exception.OCRError), a cloud OCR service that
 * is not rebuilt here; only what com.ixvotor.shenhe.ShenHeDetailsAct uses.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
