/*
 * Holds relative folder names, one per file type, each built by prefixing DIR_APP; DIR_IMAGE, for
 * example, is agnetty/image, and changing DIR_APP moves every folder.
 */
package com.torbeno.android.agnetty.constant;

/**
 * Folders of the app's files, relative to the storage root that StorageUtil picks. Every type has
 * its own folder under DIR_APP.
 */
public class FileCst {
    public static final String DIR_APP = "agnetty";
    public static final String DIR_APK = DIR_APP + "/apk";
    public static final String DIR_AUDIO = DIR_APP + "/audio";
    public static final String DIR_DATA = DIR_APP + "/data";
    public static final String DIR_IMAGE = DIR_APP + "/image";
    public static final String DIR_LOG = DIR_APP + "/log";
    public static final String DIR_TXT = DIR_APP + "/txt";
    public static final String DIR_UNKNOWN = DIR_APP + "/unknown";
    public static final String DIR_VIDEO = DIR_APP + "/video";
    public static final String DIR_ZIP = DIR_APP + "/zip";
}
