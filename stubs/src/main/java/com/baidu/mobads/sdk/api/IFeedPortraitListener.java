package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's feed video player listener.
 */
public interface IFeedPortraitListener {
    void pauseBtnClick();

    void playCompletion();

    void playError();

    void playPause();

    void playRenderingStart();

    void playResume();
}
