/*
 * Plays one rendered message on its own thread through a static-mode AudioTrack set up from
 * DolphinToneGenerator's static audio settings. All samples are written before play starts. A
 * marker on the last sample lets PlaybackMarkerListener stop and release the track.
 */
package com.fenlara.tmbsmartcard.app;

import android.media.AudioTrack;

class TonePlaybackThread extends Thread {
    final DolphinToneGenerator owner;
    final short[] samples;

    TonePlaybackThread(DolphinToneGenerator owner, short[] samples) {
        super();
        this.owner = owner;
        this.samples = samples;
    }

    public void run() {
        // The buffer is samples.length × 16 bytes, eight times the 2 bytes each 16-bit mono sample
        // needs.
        AudioTrack audioTrack = new AudioTrack(
                DolphinToneGenerator.streamType, DolphinToneGenerator.sampleRate, DolphinToneGenerator.channelConfig, DolphinToneGenerator.audioFormat, this.samples.length * 16, AudioTrack.MODE_STATIC
        );
        audioTrack.write(this.samples, 0, this.samples.length);
        audioTrack.setNotificationMarkerPosition(this.samples.length - 1);
        audioTrack.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));
        // Plays at the 44100 Hz rate the tones were rendered with, so pitches and durations match
        // generateSamples.
        audioTrack.setPlaybackRate(DolphinToneGenerator.sampleRate);
        audioTrack.play();
    }
}
