/*
 * Reads and writes whole UTF-8 text files and keeps one log file per day. Every write goes through
 * the private write method, which creates missing parent directories and then truncates or
 * appends. Log names come from logFileName, so writeLogToSDFile and cleanLogFiles agree on which
 * file is today's. I/O errors never escape: reads return null and writes print the stack trace.
 */
package com.qualatec.twOfflineSdk.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SD卡文件读写工具
 */
public class FileUtil {

    public static String UUID_Path = FilePath.UUID_Path;

    /**
     * 读取文件内容，文件不存在或读取失败时返回null
     */
    public static String readSDFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized once from the file length. The loop stops early at end of
            // stream, and only the bytes actually read are decoded, so a file that shrinks
            // meanwhile still decodes.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 覆盖写入文件，目录不存在时创建
     */
    public static void writeSDFile(String path, String content) {
        write(path, content, false);
    }

    /**
     * 追加写入文件
     */
    public static void writeSDFileTwo(String path, String content) {
        write(path, content, true);
    }

    /**
     * 写日志到当天的日志文件；不能经过LogUtils（LogUtils调用此方法）
     */
    public static void writeLogToSDFile(String dir, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // dir must end with a separator, because it is joined to a name like yyyyMMdd.log by plain
        // concatenation.
        write(dir + logFileName(), time + " " + msg + "\n", true);
    }

    /**
     * 清理日志目录，只保留当天的日志文件
     */
    public static void cleanLogFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Every other entry is deleted, including non-log files; File.delete leaves non-empty
            // subdirectories in place.
            if (!file.getName().equals(logFileName())) {
                file.delete();
            }
        }
    }

    /**
     * 删除目录下的所有文件
     */
    public static void cleanFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private static String logFileName() {
        // The name is built from the current date on each call, so a day boundary between two
        // calls changes it.
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
    }

    private static void write(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
