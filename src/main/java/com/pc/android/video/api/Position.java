/*
 * Lists the three vertical anchors a PlayerSetting can report.
 */
package com.pc.android.video.api;

/**
 * Vertical place of the player on a portrait screen.
 */
public enum Position {
    TOP, CENTER, BOTTOM
}
