/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), a cloud OCR service that is not rebuilt
 * here; only what com.ixvotor.shenhe.ShenHeDetailsAct calls. The token step always succeeds.
 * recognizeIDCard does not look at the picture: it reads the card's fields from a text file beside
 * the image ("<image path>.txt", UTF-8, key=value lines with the keys name, idNumber, gender,
 * address) and answers onResult with them (a missing key gives an empty field), or onError when
 * there is no such file. Listeners are answered at once, on the calling thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCR {
    private static OCR instance = null;

    private OCR() {
    }

    public static synchronized OCR getInstance() {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** Licence-file mode: answers a local token at once. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken("local-ocr-token"));
    }

    /**
     * Empty here, so the token is dropped, while the SDK keeps it for its later requests.
     */
    public void initWithToken(Context context, String token) {
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        File image = params.getImageFile();
        if (image == null) {
            listener.onError(new OCRError("no image file"));
            return;
        }
        File fields = new File(image.getPath() + ".txt");
        if (!fields.isFile()) {
            listener.onError(new OCRError("no card data: " + fields.getPath()));
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        try {
            List<String> lines = Files.readAllLines(fields.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                if (line.startsWith("\uFEFF")) line = line.substring(1);
                int eq = line.indexOf('=');
                if (eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            listener.onError(new OCRError("cannot read card data: " + fields.getPath(), e));
            return;
        }
        IDCardResult result = new IDCardResult();
        result.setName(word(values, "name"));
        result.setIdNumber(word(values, "idNumber"));
        result.setGender(word(values, "gender"));
        result.setAddress(word(values, "address"));
        listener.onResult(result);
    }

    private static Word word(Map<String, String> values, String key) {
        String value = values.get(key);
        return new Word(value == null ? "" : value);
    }
}
