/*
 * Interface for turning a URL into the local file name used to store it.
 */
package com.pc.android.core.download;

/**
 * Maps a URL to the local file name it is saved under.
 */
public interface FileNameGenerator {

    String generate(String url);
}
