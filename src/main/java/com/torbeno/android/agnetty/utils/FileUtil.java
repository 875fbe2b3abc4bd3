/*
 * File-system helpers that treat a blank path, as judged by StringUtil.isBlank, as nothing to do
 * or a false answer. createFile relies on makeFolders for the parent folders, and deleteFile
 * recurses through folders.
 */
package com.torbeno.android.agnetty.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static boolean isFileExist(String path) {
        // True only for a regular file; a folder at the path gives false.
        return !StringUtil.isBlank(path) && new File(path).isFile();
    }

    /**
     * True when the folder exists afterwards, whether it was made now or before. A blank path
     * gives false.
     */
    public static boolean makeFolders(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File folder = new File(path);
        // isDirectory is checked first, so an existing folder counts as success even though mkdirs
        // returns false for it.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Makes the parent folders, then the file. True when the file exists afterwards.
     */
    public static boolean createFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // Anything already at the path counts as created, even a folder.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // A single-name relative path has no parent, so no folders are made for it.
        if (parent != null && !makeFolders(parent.getAbsolutePath())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            // A failure is logged and reported as false rather than thrown.
            LogUtil.e("createFile " + path + ": " + e);
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return;
        }
        File file = new File(path);
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion. Children are removed first because a folder must be empty before it can be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
