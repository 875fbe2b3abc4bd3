/*
 * Supplies fixed user-facing messages as string literals. Every method ignores its context
 * argument, so the texts are the same in every locale. Changing a message means editing its
 * literal here.
 */
package com.pc.android.core.util;

import android.content.Context;

/**
 * The SDK's user-facing texts (it ships no resources).
 */
public class TextResources {

    public static String getNoNetworkText(Context context) {
        return "网络不可用，请检查网络设置";
    }

    public static String getLoadFailedText(Context context) {
        return "视频加载失败，请稍后重试";
    }

    public static String getLoadErrorText(Context context) {
        return "视频列表加载出错";
    }

    public static String getPlayDisabledText(Context context) {
        return "当前网络下暂不能播放视频";
    }

    public static String getNoMoreText(Context context) {
        return "没有更多视频了";
    }

    public static String getBackgroundCacheTip(Context context) {
        return "已转入后台下载";
    }

    public static String getExitPrompt(Context context) {
        return "视频还没有播放完，确定要退出吗？";
    }

    public static String getCompletedPrompt(Context context) {
        return "视频已播放完成，确定要退出吗？";
    }

    public static String getEmptyText(Context context) {
        return "页面加载失败，点击重新加载";
    }
}
