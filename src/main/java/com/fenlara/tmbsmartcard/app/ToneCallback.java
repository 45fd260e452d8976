/*
 * Notified by DolphinToneGenerator when playback of an encoded message starts and when it ends.
 */
package com.fenlara.tmbsmartcard.app;

public interface ToneCallback {
    public void onPlaybackFinished();
    public void onPlaybackStarted();
}
