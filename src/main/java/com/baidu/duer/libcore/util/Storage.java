/*
 * Keeps string data as files in the app's private files directory, using each key as the file
 * name: save overwrites, append extends, get reads back, and delete, deleteAll and queryAllFile
 * manage the file set. It also reports the external cache path and whether external storage is
 * mounted. Text is encoded and decoded with the platform default charset throughout.
 */
package com.baidu.duer.libcore.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据存储类.
 */

public class Storage {
    /**
     * Supplies the private files directory for every file method; getExtCacheDir uses its own
     * context argument instead.
     */
    private Context context;

    public Storage(Context context) {
        this.context = context;
    }

    /**
     * 将数据保存到指定名称文件的后面.
     *
     * @param key 文件名
     * @param data 数据
     * @throws IOException IO异常
     */
    public void append(String key, String data) throws IOException {
        // MODE_APPEND adds to the end of an existing file, or creates the file if it is absent.
        FileOutputStream fos =
                context.openFileOutput(key, Context.MODE_PRIVATE | Context.MODE_APPEND);
        fos.write(data.getBytes());
        fos.close();
    }

    /**
     * 删除key对应的文件.
     *
     * @param key 文件名
     * @return 是否成功
     */
    public boolean delete(String key) {
        return context.deleteFile(key);
    }

    /**
     * 删除所有的文件.
     */
    public void deleteAll() {
        String[] files = context.fileList();
        // With no files there is nothing to delete, so it returns early.
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // Each delete result is ignored, so one failed delete does not stop the loop.
            delete(files[i]);
        }
    }

    /**
     * 读Key对应的文件内容.
     *
     * @param key 文件名
     * @return 文件内容
     * @throws IOException IO异常
     */
    public String get(String key) throws IOException {
        FileInputStream fis = context.openFileInput(key);
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        int len = -1;
        // Reads in 1024-byte chunks; for example, a 2500-byte file takes reads of 1024, 1024 and
        // 452 bytes before read returns -1.
        byte[] tmp = new byte[1024];
        try {
            while ((len = fis.read(tmp)) != -1) {
                ops.write(tmp, 0, len);
            }
        } finally {
            fis.close();
        }
        String result = new String(ops.toByteArray());
        return result;
    }

    /**
     * 获取外部缓存目录的路径.
     *
     * @param context 上下文
     * @return 结果
     */
    public String getExtCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        // A null external cache dir makes the method return null.
        if (null != context.getExternalCacheDir()) {
            String cacheDirName = context.getExternalCacheDir().getPath();
            return cacheDirName;
        }
        return null;
    }

    /**
     * 判断存储装置是否可用.
     *
     * @return 是否可用
     */
    public boolean isValidSDCard() {
        boolean result = false;
        try {
            // Only the MEDIA_MOUNTED state counts as usable; a read-only mount reports false.
            result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            ConsoleLogger.printException(TimeUtil.class,
                "npe-on-environment-getexternalstoragestate", e);
            return false;
        }
        return result;
    }

    /**
     * 查询所有文件.
     *
     * @return 所有文件
     */
    public String[] queryAllFile() {
        return context.fileList();
    }

    /**
     * 保存一个新的文件_存储到私有目录.
     *
     * @param key 文件名
     * @param data 文件内容
     * @throws IOException IO异常
     */
    public void save(String key, String data) throws IOException {
        // Writes into the same directory that openFileInput reads, replacing any existing content
        // rather than appending.
        FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), key));
        fos.write(data.getBytes());
        fos.close();
    }
}
