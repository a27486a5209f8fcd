package com.alvetia.mylibrary.network.http;

/**
 * An interface that is applied to Object converted by JSONObject.
 *
 */
public interface JsonValueInterface {
    /**
     * return escaped string formatted like JSONObject.escape() method.
     * @return escaped String for JSON
     */
    public byte[] getEscapedJsonValue();
}
