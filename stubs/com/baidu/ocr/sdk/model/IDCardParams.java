/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardParams), a cloud OCR service that is
 * not rebuilt here; only what com.ixvotor.shenhe.ShenHeDetailsAct uses.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    /** the stand-in reads the card from a text file, so side and direction are not used */
    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }
}
