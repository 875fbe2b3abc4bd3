/*
 * Backs the video grid: it holds the loaded videos, binds each cell's duration, name and
 * thumbnail, and reports taps to a VideoClickListener. videos and imageUrls are parallel lists
 * that addVideos and updatePlayCount keep in step. playedCounts tracks plays, by video id, for
 * videos with a nonzero play limit. Thumbnails load per cell in getView, and for the visible range
 * when scroll events arrive: scrolling cancels loads, and coming to rest loads the range again.
 */
package com.pc.android.video.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc.android.core.config.CacheConfig;
import com.pc.android.core.image.ImageLoader;
import com.pc.android.core.image.config.ImageSize;
import com.pc.android.core.util.ViewHolderUtil;
import com.pc.android.video.api.VideoItemView;
import com.pc.android.video.bean.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter
        extends BaseAdapter
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private Context context;
    ImageLoader<ImageView> imageLoader;

    /**
     * Visible range from the last onScroll. lastVisibleItem is one past the last visible position,
     * for example first 4 with 6 visible gives 10.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    GridView gridView;

    private List<VideoData> videos = new ArrayList<VideoData>();
    private Map<Integer, Integer> playedCounts = new HashMap<Integer, Integer>();
    /**
     * True until the first onScroll that has visible items starts a range load. After that, range
     * loads come only from the scroll going idle.
     */
    private boolean pendingLoad = true;
    /**
     * Index i here is the URL of videos.get(i). Both lists must grow and shrink together, or
     * loadRange pairs URLs with the wrong positions.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private VideoClickListener listener;

    public VideoAdapter(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        gridView.setOnItemClickListener(this);
        File cacheDir = CacheConfig.getCacheDir(this.context);
        // Thumbnails are cached under the app's cache directory and requested with an ImageSize of
        // 280 by 320.
        this.imageLoader = new ImageLoader<ImageView>(cacheDir,
                "3.1.14");
        this.imageLoader.setImageSize(new ImageSize(280, 320));
    }

    /**
     * Turns seconds into a 00:MM:SS string, zero-padding each part: 7 gives 00:00:07, and 75 gives
     * 00:01:15.
     */
    private String formatDuration(int duration) {
        String str = "00:00:";
        if (duration < 60) {
            str = str + (duration >= 10 ? Integer.valueOf(duration) : "0" + duration);
        } else {
            int minutes = duration / 60;
            int seconds = duration % 60;
            str = "00:" + (minutes >= 10 ? Integer.valueOf(minutes) : new StringBuilder().append("0").append(minutes).toString()) + ":" + (seconds >= 10 ? Integer.valueOf(seconds) : new StringBuilder().append("0").append(seconds).toString());
        }
        return str;
    }

    private void preloadVisible() {
        this.imageLoader.loadRange(this.firstVisibleItem, this.lastVisibleItem,
                this.imageUrls, new TagImageCallback(this));
    }

    public void cancelLoads() {
        this.imageLoader.cancel();
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input returns without notifying. Each video's URL is appended so imageUrls
     * stays aligned with videos. Only videos with a nonzero play limit get a counter, and it is
     * seeded from the video's own play count.
     */
    public void addVideos(List<VideoData> videos) {
        if ((videos == null) || (videos.size() <= 0)) {
            return;
        }
        this.videos.addAll(videos);

        for (VideoData video : videos) {
            // imageUrls holds the image URLs in the order the videos were added.
            this.imageUrls.add(video.getImageUrl());
            if (video.getPlayLimit() != 0) {
                this.playedCounts.put(video.getId(), video.getPlayCount());
            }
        }

        notifyDataSetChanged();
    }

    // drops a video once it has been played as many times as its limit allows
    public void updatePlayCount(boolean isRefresh, int videoId) {
        // Nothing happens unless isRefresh is true. For the matching id with a nonzero limit, the
        // count is raised by one: with limit 3 and a stored 2 it becomes 3, equal to the limit, so
        // the video, its URL at the same index and its counter are removed. Below the limit, it
        // returns after storing the new count.
        if (isRefresh) {
            for (int i = 0; i < this.videos.size(); i++) {
                VideoData video = this.videos.get(i);
                if (videoId == video.getId()) {
                    int playLimit = video.getPlayLimit();
                    if (playLimit != 0) {
                        Integer playedCount = this.playedCounts.get(videoId);
                        // A video with no stored counter counts as zero plays.
                        if (playedCount == null) {
                            playedCount = 0;
                        }
                        playedCount += 1;
                        this.playedCounts.put(videoId, playedCount);
                        if (playLimit != playedCount) {
                            return;
                        }
                        this.videos.remove(i);
                        this.imageUrls.remove(i);
                        this.playedCounts.remove(videoId);
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    public int getCount() {
        return this.videos.size();
    }

    public Object getItem(int position) {
        return this.videos.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when updatePlayCount removes a video.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given, otherwise builds a VideoItemView; its children are
     * found through ViewHolderUtil by keys 1, 2 and 3. The URL tag is set before loading so
     * TagImageCallback can find the cell. The default drawable clears the picture a recycled cell
     * still holds from its previous video.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoData video = (VideoData) getItem(position);
        if (convertView == null) {
            convertView = new VideoItemView(this.context);
        }
        ImageView iv = (ImageView) ViewHolderUtil.findView(convertView, 1);
        TextView durationView = (TextView) ViewHolderUtil.findView(convertView, 2);
        TextView nameView = (TextView) ViewHolderUtil.findView(convertView, 3);
        durationView.setText(formatDuration(video.getDuration()));
        nameView.setText(video.getName());
        String url = video.getImageUrl();
        iv.setTag(url);
        iv.setImageDrawable(VideoItemView.defaultBackgroundDrawable());
        this.imageLoader.load(iv, url, new ImageSetCallback(this));
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing until setListener has been called. position indexes videos directly.
        if (this.listener != null) {
            this.listener.onVideoClick(this.videos.get(position));
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = (firstVisibleItem + visibleItemCount);

        if (this.pendingLoad && visibleItemCount > 0) {
            preloadVisible();
            this.pendingLoad = false;
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle: load the visible range. Any other state cancels pending loads.
        if (scrollState == SCROLL_STATE_IDLE) {
            preloadVisible();
            return;
        }
        this.imageLoader.cancel();
    }
}
