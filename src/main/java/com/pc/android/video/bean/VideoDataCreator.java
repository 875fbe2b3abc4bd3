/*
 * Rebuilds VideoData objects from a Parcel: createFromParcel delegates to readVideoData and
 * newArray to newVideoDataArray, so the untyped Creator methods return VideoData instances and
 * arrays.
 */
package com.pc.android.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类VideoDataCreator.java的实现描述：序列化创建类
 *
 */
class VideoDataCreator implements Parcelable.Creator {

    /**
     * Reads id, title, description, image URL, duration, video URL, width, height and file size in
     * that fixed order. The order and types must match how the Parcel was written, or values land
     * in the wrong fields.
     */
    public VideoData readVideoData(Parcel src) {
        VideoData videoData = new VideoData();
        videoData.setId(src.readInt());
        videoData.setTitle(src.readString());
        videoData.setDescription(src.readString());
        videoData.setImageUrl(src.readString());
        videoData.setDuration(src.readInt());
        videoData.setVideoUrl(src.readString());
        videoData.setWidth(src.readInt());
        videoData.setHeight(src.readInt());
        videoData.setFileSize(src.readInt());
        return videoData;
    }

    public VideoData[] newVideoDataArray(int size) {
        return new VideoData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readVideoData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoDataArray(size);
    }
}
