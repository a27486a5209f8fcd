package com.alvetia.mylibrary.cropimageview.fragment;

/**
 * All fields are final, so an item is fixed once built.
 */
class GridItem {
    final long imageSize;
    final String name;
    final String path;
    final String imageTaken;

    /**
     * 主页每张图模块
     * @param name  名称
     * @param path  地址
     * @param imageTaken  拍摄信息
     * @param imageSize  大小
     */
    public GridItem(String name, String path, String imageTaken, long imageSize) {
        this.name = name;
        this.path = path;
        this.imageTaken = imageTaken;
        this.imageSize = imageSize;
    }
}
