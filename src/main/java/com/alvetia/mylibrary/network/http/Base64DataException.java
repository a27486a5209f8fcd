package com.alvetia.mylibrary.network.http;

import java.io.IOException;

/**
 * An exception occurred during Base64 decoding.
 *
 */
public class Base64DataException extends IOException {
    /**
     * Constructor with a detail message.
     * @param detailMessage the detailed message for the exception.
     */
    public Base64DataException(String detailMessage) {
        // Extending IOException lets bad Base64 input be caught with other read errors.
        super(detailMessage);
    }
}
