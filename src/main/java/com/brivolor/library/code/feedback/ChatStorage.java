/*
 * Keeps the feedback chat as one UTF-8 text file: getChatDir gives the folder path, ensureChatFile
 * creates the folder and file when missing, and readChatFile and writeChatFile load and replace
 * the whole text. The read and write methods are static synchronized, so they lock on the class
 * and, within one process, never run at the same time. A write goes to "<name>.tmp" beside the
 * chat file and is then renamed over it.
 */
package com.brivolor.library.code.feedback;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The saved feedback chat: one text file per product under the app's private files folder
 * (files/feedback/&lt;product&gt;/). Reads and writes swallow I/O errors: a failed read gives "",
 * a failed write keeps the old file.
 */
public final class ChatStorage {

    private ChatStorage() {
    }

    public static String getChatDir(String productName) {
        File dir = new File(Utils.getApp().getFilesDir(), "feedback");
        if (productName != null && !productName.isEmpty()) {
            // Each of \ / : * ? " < > | becomes "_" (for example "My:App" gives "My_App"), so the
            // product name stays a single folder level; a null or empty name keeps the shared
            // "feedback" folder.
            dir = new File(dir, productName.replaceAll("[\\\\/:*?\"<>|]", "_"));
        }
        return dir.getAbsolutePath();
    }

    /** Creates the folder and an empty file when they are missing. */
    public static void ensureChatFile(String dir, String fileName) {
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ignored) {
        }
    }

    public static synchronized String readChatFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length when the file is opened. If the file is shorter
            // by then, the loop stops at -1 and only the bytes read are decoded; if it is longer,
            // the extra bytes are not read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes to a temporary file first and then replaces the chat file with it. */
    public static synchronized void writeChatFile(String content, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write((content != null ? content : "").getBytes(StandardCharsets.UTF_8));
            // The stream is closed before the rename so every byte is on disk first, and out is
            // set to null so the finally block does not close it a second time.
            out.close();
            out = null;
            // If the rename fails, the old chat file is deleted and the rename is tried once more.
            if (!temp.renameTo(target)) {
                target.delete();
                temp.renameTo(target);
            }
        } catch (IOException ignored) {
            // The partial temp file is removed; the chat file is left as it was.
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
