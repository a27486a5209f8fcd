/*
 * Empty public class with no fields or methods; it only declares the type.
 */
package com.alvetia.mylibrary.photoutils.network;

public class PostPhotoData {
}
