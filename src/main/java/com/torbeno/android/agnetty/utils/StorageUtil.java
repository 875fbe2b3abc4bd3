/*
 * Picks a writable root directory for app files, then builds per-category folders and file paths
 * under it. When the class loads, a static block reads the system vold.fstab and keeps the
 * dev_mount entries. getRootDir tries mounted external storage first, then those vold mount
 * points, then the context's internal files directory. Writability is probed once per kind and
 * cached in static state. getFileType maps an extension to an integer code, getFileDir maps that
 * code to a folder, and the create methods also make the folders and the file through FileUtil.
 * getLeftSpace and getTotalSpace read partition sizes through StatFs.
 */
package com.torbeno.android.agnetty.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.torbeno.android.agnetty.constant.FileCst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class StorageUtil {

    /**
     * Probe states: INIT means writability has not been tested yet, and getRootDir moves it once
     * to ENABLED or DISABLED. Nothing here sets it back to INIT.
     */
    private static final int STORAGE_STATE_INIT = 0x0000;
    private static final int STORAGE_STATE_ENABLED = 0x0001;
    private static final int STORAGE_STATE_DISABLED = 0x0002;

    /**
     * Cached writability of the external storage root, set by the first probe and kept for the
     * rest of the process.
     */
    private static int mExternalStroageState = STORAGE_STATE_INIT;
    /**
     * One cached result is shared by all vold mount points. Only the first mount point that passes
     * the access checks is probed, and its result then applies to every later one.
     */
    private static int mInternalStroageState = STORAGE_STATE_INIT;

    /**
     * One parsed dev_mount line: label, mount point with any ':' suffix removed, partition field
     * and the colon-separated sysfs paths. getRootDir reads only mMountPoint.
     */
    private static class VoldFstab {
        public String mLabel;
        public String mMountPoint;
        public String mSysfs[];
        public String mPart;
    }

    /**
     * Filled once by the static block, in file order. It stays empty if the fstab file is missing
     * or unreadable.
     */
    private static ArrayList<VoldFstab> mVolds = new ArrayList<VoldFstab>();
    private static final String DEV_MOUNT = "dev_mount";

    static {
        BufferedReader in = null;
        try {
            // The path is <system root>/etc/vold.fstab. If the file is missing, the
            // FileNotFoundException is caught below and mVolds stays empty.
            File fstab = new File(Environment.getRootDirectory()
                    .getAbsoluteFile() //
                    + File.separator + "etc" //
                    + File.separator + "vold.fstab"//
            );
            in = new BufferedReader(new FileReader(fstab));
            VoldFstab vold = null;
            String line = null;
            String[] temps = null;
            while (true) {
                line = in.readLine();
                if (line == null) {
                    break;
                }
                line = line.trim();
                if (line.startsWith(DEV_MOUNT)) {
                    // Splits on single spaces, so fields must be separated by exactly one space.
                    // For example, "dev_mount sdcard /mnt/sdcard auto /devices/a:/devices/b" gives
                    // label sdcard, mount /mnt/sdcard, part auto and two sysfs entries. A line
                    // with fewer than five fields throws, and the outer catch then ends parsing of
                    // all remaining lines.
                    temps = line.split( " ");
                    vold = new VoldFstab();
                    vold.mLabel = temps[1];
                    // Keeps only the text before the first colon, so "/mnt/sdcard:x" becomes
                    // "/mnt/sdcard".
                    vold.mMountPoint = temps[2].split(":")[0];
                    vold.mPart = temps[3];
                    vold.mSysfs = temps[4].split(":");
                    mVolds.add(vold);
                }
            }
        } catch (Exception e) {
            // Any parse or read failure stops the loop, and entries added before the failure are
            // kept.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first usable root in this order: mounted external storage, a vold mount point
     * that exists with read, write and execute access, then context.getFilesDir(). It returns null
     * only when both earlier options fail and context is null.
     */
    public static String getRootDir(Context context) {
        String root = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
            // 部分手机可能不支持,
            // 需要验证写权限，否则默认使用 getFilesDir()
            if (mExternalStroageState == STORAGE_STATE_INIT) {
                // Tests writability by creating a uniquely named timestamp folder under DIR_APP
                // and deleting it. Only the timestamp leaf is deleted, so the DIR_APP parent made
                // along the way remains.
                StringBuilder folderName = new StringBuilder(root) //
                        .append(File.separator) //
                        .append(FileCst.DIR_APP) //
                        .append(File.separator) //
                        .append(System.currentTimeMillis());
                File folder = new File(folderName.toString());
                if (folder.mkdirs()) {
                    folder.delete();
                    mExternalStroageState = STORAGE_STATE_ENABLED;
                } else {
                    mExternalStroageState = STORAGE_STATE_DISABLED;
                }
            }
            // If the probe failed, now or on an earlier call, control falls through to the vold
            // mount points even though external storage is mounted.
            if (mExternalStroageState == STORAGE_STATE_ENABLED) {
                return root;
            }
        }

        // 从vold中获取挂载点，支持内置SD卡 与 外置扩展卡 的挂载
        File vold = null;
        for (VoldFstab fstab : mVolds) {
            vold = new File(fstab.mMountPoint);
            // Cheap permission checks come first, so a mount point that is absent or not
            // accessible never triggers the probe.
            if (vold.exists() && vold.canRead() && vold.canWrite()
                    && vold.canExecute()) {
                root = vold.getAbsolutePath();
                // 部分手机可能不支持,
                // 需要验证写权限，否则默认使用 getFilesDir()
                if (mInternalStroageState == STORAGE_STATE_INIT) {
                    StringBuilder folderName = new StringBuilder(root) //
                            .append(File.separator) //
                            .append(FileCst.DIR_APP) //
                            .append(File.separator) //
                            .append(System.currentTimeMillis());
                    File folder = new File(folderName.toString());
                    if (folder.mkdirs()) {
                        folder.delete();
                        mInternalStroageState = STORAGE_STATE_ENABLED;
                    } else {
                        mInternalStroageState = STORAGE_STATE_DISABLED;
                    }
                }
                if (mInternalStroageState == STORAGE_STATE_ENABLED) {
                    return root;
                }
            }
        }

        // Last resort is app-internal storage, which needs a Context. Without one the method logs
        // and returns null.
        if (context != null) {
            root = context.getFilesDir().getAbsolutePath();
        } else {
            LogUtil.e("Context is null");
            root = null;
        }
        return root;
    }

    // Type codes are the ones handled by getFileDir(Context, int)
    public static int getFileType(String filename) {
        // Starts at 0, the unknown type, which is what a name with none of the listed extensions
        // keeps.
        int type = 0;

        // A blank name returns 1, which getFileDir has no case for, so it ends with a null
        // directory.
        if (StringUtil.isBlank(filename)) {
            return 1;
        }

        // Lowercased so "A.JPG" matches ".jpg". Only the last suffix counts, so "photo.png.txt"
        // gets type 4.
        filename = filename.toLowerCase();
        if (filename.endsWith(".png")//
                || filename.endsWith(".jpg")//
                || filename.endsWith(".jpe")//
                || filename.endsWith(".jpeg")//
                || filename.endsWith(".webp")//
                || filename.endsWith(".bmp")//
                || filename.endsWith(".gif")//
        ) {
            type = 6;
        } else if (filename.endsWith(".mp4")//
                || filename.endsWith(".3gpp")//
                || filename.endsWith(".m4a")//
        ) {
            type = 2;
        } else if (filename.endsWith(".vid")) {
            type = 3;
        } else if (filename.endsWith(".apk")//
                || filename.endsWith(".dex")//
        ) {
            type = 8;
        } else if (filename.endsWith(".txt")) {
            type = 4;
        } else if (filename.endsWith(".log")) {
            type = 5;
        } else if (filename.endsWith(".rar") //
                || filename.endsWith(".zip")//
        ) {
            type = 9;
        } else if (filename.endsWith(".db")) {
            type = 7;
        }

        return type;
    }

    /**
     * Returns root plus separator plus folder. For example, "clip.mp4" gives type 2, so the result
     * is root/DIR_AUDIO. It returns null when no root is available or when the code has no case,
     * such as 1 or anything above 9.
     */
    public static String getFileDir(Context context, int filetype) {
        String dir = null;
        String root = getRootDir(context);
        if (StringUtil.isEmpty(root)) {
            return dir;
        }

        // Unknown extensions reach case 0 and land in DIR_UNKNOWN, while codes with no case fall
        // to default and give null.
        String folder = FileCst.DIR_UNKNOWN;
        switch (filetype) {
        case 9:
            folder = FileCst.DIR_ZIP;
            break;
        case 8:
            folder = FileCst.DIR_APK;
            break;
        case 7:
            folder = FileCst.DIR_DATA;
            break;
        case 6:
            folder = FileCst.DIR_IMAGE;
            break;
        case 3:
            folder = FileCst.DIR_VIDEO;
            break;
        case 2:
            folder = FileCst.DIR_AUDIO;
            break;
        case 5:
            folder = FileCst.DIR_LOG;
            break;
        case 4:
            folder = FileCst.DIR_TXT;
            break;
        case 0:
            folder = FileCst.DIR_UNKNOWN;
            break;
        default:
            folder = null;
            break;
        }
        if (folder != null) {
            dir = new StringBuilder(root) //
                    .append(File.separator).append(folder) //
                    .toString();
        }

        return dir;
    }

    /**
     * @return 文件存储全路径
     */
    public static String getFileDir(Context context, String filename) {
        // Classifies by extension, then resolves the folder, so an unlisted extension yields the
        // DIR_UNKNOWN folder.
        return getFileDir(context, getFileType(filename));
    }

    /**
     * create file's parent folder
     * 
     * @return path if successed, else return null
     */
    public static String createFileDir(Context context, int filetype) {
        // The path is kept only when FileUtil.makeFolders reports success. Otherwise the caller
        // gets null.
        String dir = getFileDir(context, filetype);
        if (!FileUtil.makeFolders(dir)) {
            dir = null;
        }

        return dir;
    }

    /**
     * @return the created directory, or null on failure
     */
    public static String createFileDir(Context context, String filename) {
        return createFileDir(context, getFileType(filename));
    }

    /**
     * Builds fileDir/filename without creating the category folder or the file. For "a.jpg" with
     * root R, it gives R/DIR_IMAGE/a.jpg, and null when no folder can be resolved.
     */
    public static String getFilePath(Context context, String filename) {
        String path = null;
        String fileDir = getFileDir(context, filename);
        if (!StringUtil.isEmpty(fileDir)) {
            path = new StringBuilder(fileDir) //
                    .append(File.separator) //
                    .append(filename) //
                    .toString();
        }

        return path;
    }

    /**
     * create file
     * 
     * @return path if successed, else return null
     */
    public static String createFilePath(Context context, String filename) {
        // Creates the category folder first and then the file itself. It returns null if either
        // step fails.
        String path = null;
        String fileDir = createFileDir(context, filename);
        if (!StringUtil.isEmpty(fileDir)) {
            path = new StringBuilder(fileDir) //
                    .append(File.separator) //
                    .append(filename) //
                    .toString();
            if (!FileUtil.createFile(path)) {
                path = null;
            }
        }

        return path;
    }

    /**
     * 取path所在分区可用空间,单位byte
     */
    @SuppressWarnings("deprecation")
    public static long getLeftSpace(String path) {
        // Casts to long before multiplying so large partitions don't overflow int. For example,
        // 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, which is past int's
        // maximum. It returns 0 for a blank path or when StatFs throws.
        long space = 0;

        if (StringUtil.isBlank(path)) {
            return space;
        }

        try {
            StatFs sf = new StatFs(path);
            space = (long) sf.getBlockSize() * sf.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * 取path所在分区总空间,单位byte
     */
    @SuppressWarnings("deprecation")
    public static long getTotalSpace(String path) {
        // Same calculation as getLeftSpace but over all blocks, and 0 for a blank path or any
        // StatFs failure.
        long space = 0;

        if (StringUtil.isBlank(path)) {
            return space;
        }

        try {
            StatFs sf = new StatFs(path);
            space = (long) sf.getBlockSize() * sf.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }
}
