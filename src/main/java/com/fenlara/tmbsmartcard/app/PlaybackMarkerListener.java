/*
 * Ends a tone playback when the AudioTrack reaches the marker on its last sample. It stops and
 * releases the track, clears DolphinToneGenerator.isPlaying so play accepts a new message, and
 * notifies the generator's playbackListener.
 */
package com.fenlara.tmbsmartcard.app;

import android.media.AudioTrack;

class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    final TonePlaybackThread playbackThread;

    PlaybackMarkerListener(TonePlaybackThread playbackThread) {
        this.playbackThread = playbackThread;
    }

    public void onMarkerReached(AudioTrack track) {
        track.stop();
        track.release();
        DolphinToneGenerator.isPlaying = false;
        if(this.playbackThread.owner.playbackListener != null) {
            this.playbackThread.owner.playbackListener.onPlaybackFinished();
        }
    }

    public void onPeriodicNotification(AudioTrack track) {
    }
}
