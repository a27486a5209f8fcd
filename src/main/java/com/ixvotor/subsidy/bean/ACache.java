/*
 * Stores Serializable objects on disk under the app cache directory, one file per key, and each
 * file begins with an expiry time. put writes the deadline and then the object. getAsObject reads
 * the deadline first, reads the object only if that time has not passed, and deletes the file once
 * it has expired. Errors are printed and swallowed, so callers get null rather than an exception.
 */
package com.ixvotor.subsidy.bean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个 key 一个文件，存 Serializable 对象，可设保存时间（秒）
 */
public class ACache {
    private File mCacheDir;

    /**
     * Creates the directory when it is missing, so later writes can open their files inside it.
     */
    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    /**
     * Builds a fresh instance on every call, and instances share only the directory on disk.
     */
    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * 保存对象，不过期
     */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * 保存对象，saveTime 秒后过期（-1 不过期）
     */
    public void put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 gives now + 60000 ms. The 1000L factor keeps large values from
        // overflowing an int. Any negative value gives -1, and 0 expires at once.
        long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            // The deadline has to come first because getAsObject reads it with readLong before the
            // object.
            oos.writeLong(deadline);
            oos.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读取对象，没有或已过期返回 null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        boolean expired = false;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            long deadline = ois.readLong();
            // A time equal to the deadline still counts as valid, and only a later time expires
            // the entry.
            if (deadline != -1 && System.currentTimeMillis() > deadline) {
                expired = true;
                return null;
            }
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
            // The file is deleted only after its stream is closed, and only on expiry, not after a
            // read error.
            if (expired) {
                file.delete();
            }
        }
    }

    private File newFile(String key) {
        // The file name is the decimal hashCode of the key, and a null key becomes "null" first,
        // so keys with equal hashes map to the same file.
        return new File(mCacheDir, String.valueOf(key).hashCode() + "");
    }
}
