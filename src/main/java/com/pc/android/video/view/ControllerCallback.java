/*
 * Receives the web layer's callbacks for a VideoPlayerView and acts on the owner's state. Leaving
 * the page either resumes the video or stops and saves the play. A download request is passed on
 * to the player callback. Each loaded page bumps one counter of the play record.
 */
package com.pc.android.video.view;

class ControllerCallback implements WebPageCallback {
    final VideoPlayerView owner;

    ControllerCallback(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The page is up; the player needs nothing for it.
    }

    @Override
    public void onLoadError() {
        // The web layer shows its own reload view; the player keeps waiting.
    }

    /**
     * The user left the web layer (back with no page history): a detail page returns to the
     * video, an end or close page ends the play.
     */
    @Override
    public void onPause() {
        // A detail page opened after the video has finished also ends the play, because
        // playCompleted is checked as well as the reason.
        if (owner.controller.exitReason == PlayerExitReason.CLICK_DETAIL_BUTTON && !owner.playCompleted) {
            owner.hideControllerAndResume();
        } else {
            owner.stopAndSave();
        }
    }

    @Override
    public void onDownloadRequested(String url) {
        // With no player callback set, the download request is dropped.
        if (owner.playerCallback != null) owner.playerCallback.onUrlLoaded(url);
    }

    /**
     * The requested page has loaded: counts it in the play record under its reason.
     */
    @Override
    public void onExit(PlayerExitReason reason) {
        // With no play record or no reason there is nothing to count, and reasons outside the
        // three cases leave the record unchanged.
        if (owner.playInfo == null || reason == null) return;
        switch (reason) {
            case VIDEO_PLAY_COMPLETED:
                owner.playInfo.setH5LoadFrequency(owner.playInfo.getH5LoadFrequency() + 1);
                break;
            case CLICK_CLOSE_BUTTON:
                owner.playInfo.setCloseButtonH5LoadFrequency(owner.playInfo.getCloseButtonH5LoadFrequency() + 1);
                break;
            case CLICK_DETAIL_BUTTON:
                owner.playInfo.setClickVideoH5LoadFrequency(owner.playInfo.getClickVideoH5LoadFrequency() + 1);
                break;
        }
    }
}
