/*
 * Handles file chores for the app: saveLog stamps a message with date and time and passes it to
 * writeTxtToFile, which appends it in UTF-8 to one file per day under the log directory.
 * deleteFile and deleteFileOrWhiteList both go through deleteRecursively, which removes a
 * directory's contents before the directory itself. The free-space and duration helpers catch
 * their errors and return 0 or null instead of throwing, so callers must check those values.
 */
package com.valvafen.ovoparktv.util;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valvafen.ovoparktv.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：本地日志（LOG_DIR 下按天 yyyy-MM-dd.txt）、追加写文本、删除文件/目录、可用空间、视频时长
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 追加一行日志到 LOG_DIR/当天日期.txt，行首带时间
     */
    public static void saveLog(String msg) {
        Date now = new Date();
        // Locale.CHINA keeps the file name in plain ASCII digits whatever the device locale, so
        // each day maps to exactly one file name.
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".txt";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now);
        writeTxtToFile(time + "  " + msg + "\n", Constants.Path.LOG_DIR, fileName);
    }

    /**
     * 把文字追加到 dirPath/fileName，目录不存在时先创建。返回是否写入成功
     */
    public static synchronized boolean writeTxtToFile(String content, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "mkdirs failed: " + dirPath);
            return false;
        }
        Writer writer = null;
        try {
            // The true flag opens the file in append mode, so earlier content is kept; UTF-8 is
            // fixed so the bytes do not depend on the platform default charset.
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), Charset.forName("UTF-8"));
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeTxtToFile: " + e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除文件；目录则连同其中所有内容一起删除
     */
    public static boolean deleteFile(String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * 删除目录 dirPath 中不在白名单里的文件（子目录整个删除），白名单中的文件保留
     */
    public static void deleteFileOrWhiteList(String dirPath, List<File> whiteList) {
        // listFiles gives null when dirPath is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matching is by exact path text, and listed files carry dirPath plus their name, so a
            // whitelist entry must be built the same way; a relative entry will not match an
            // absolute listing. A null whitelist deletes everything.
            if (whiteList != null && isInList(file, whiteList)) {
                continue;
            }
            deleteRecursively(file);
        }
    }

    /**
     * 外部存储剩余可用空间（字节）
     */
    public static long getAvailableExternalStorageSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
            // give 4096000; any failure reports 0.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Log.e(TAG, "getAvailableExternalStorageSize: " + e);
            return 0;
        }
    }

    /**
     * 媒体文件时长（毫秒）字符串，取不到时为 null
     */
    public static String getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            Log.e(TAG, "getVideoDuration: " + path + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean isInList(File file, List<File> list) {
        for (File item : list) {
            if (item != null && item.getPath().equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth first: each child is removed before its parent because a directory must be empty to
     * delete. A missing file counts as deleted. The result reports only whether this file itself
     * went, so a child that could not be removed shows up as a failed parent delete.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
