/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.Word), one recognised text field of a
 * cloud OCR service that is not rebuilt here; toString() gives the text, as in the SDK.
 */
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
