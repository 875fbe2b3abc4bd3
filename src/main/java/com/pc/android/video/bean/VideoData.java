/*
 * Holds one video as parsed from the server's JSON list and passes it between components as a
 * Parcelable. Gson fills the private fields directly by name, so renaming a field changes which
 * JSON key it reads. Only some of the fields are written to a parcel, and the writer and
 * VideoDataCreator must agree on their order and types.
 */
package com.pc.android.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the server lists it. The JSON field names are the property names below.
 */
public class VideoData implements Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new VideoDataCreator();

    /**
     * Returned by both getId and getVideoId.
     */
    private int id;
    private String title;
    private String description;
    /** Thumbnail. */
    private String imageUrl;
    /** Seconds. */
    private int duration;
    /** The file downloaded and played. */
    private String videoUrl;
    /** Page shown over the player (end screen, details); opened outside when playType is 1. */
    private String linkUrl;
    private int width;
    private int height;
    private int fileSize;
    /** 1: the link is opened in an outside viewer; otherwise downloads start in the background. */
    private int playType;
    /** Plays allowed on the list screen; 0 means no limit. */
    private int playLimit;
    private int playCount;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPlayLimit() {
        return playLimit;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getName() {
        return name;
    }

    /**
     * The id again, under the name the play screen's result uses.
     */
    public int getVideoId() {
        return id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Nine fields, in the order VideoDataCreator reads them; the link, play type, limits and
     * name do not cross a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, title, description, imageUrl, duration, videoUrl, width, height,
        // fileSize. Inserting a field here without the same change in VideoDataCreator shifts
        // every later value.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeInt(duration);
        dest.writeString(videoUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(fileSize);
    }
}
