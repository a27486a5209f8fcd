package com.alvetia.mylibrary.cropimageview.fragment;

class BucketItem extends GridItem {
    final int id;
    /**
     * Starts at 1 because the bucket is created for its first image.
     */
    int images = 1;

    /**
     * 路径类
     * @param name  名称
     * @param path  地址
     * @param imageTaken  拍摄信息
     * @param id  id
     */
    public BucketItem(String name, String path, String imageTaken, int id) {
        // A bucket always reports an image size of 0; only the id and the count of images set it
        // apart from a plain grid item.
        super(name, path, imageTaken, 0);
        this.id = id;
    }
}
