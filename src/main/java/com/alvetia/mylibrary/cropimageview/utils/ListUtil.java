package com.alvetia.mylibrary.cropimageview.utils;

import java.util.List;

/**
 * 作用: 用于判断集合是否为空
 */

public class ListUtil {
    /**
     * 集合是否为null或为空
     * @param collection  集合
     * @return 是否为空
     */
    public static boolean isEmpty(List collection) {
        // A null list and an empty list both count as empty, so callers need no separate null
        // check.
        if (null == collection || collection.size() == 0)
            return true;

        return false;
    }
}
