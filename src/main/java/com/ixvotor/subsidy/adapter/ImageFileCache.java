package com.ixvotor.subsidy.adapter;

/**
 * 图片文件缓存（同库里的 ImageFileCache）
 */
public class ImageFileCache extends com.alvetia.mylibrary.photoutils.ImageFileCache {
}
