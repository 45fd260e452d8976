/*
 * Encodes a text message as a run of sine tones, one per symbol, either in an audible band from
 * 4000 Hz or an inaudible band from 18000 Hz, with tones 100 Hz apart. play first checks the
 * message through computeChecksum. It then wraps the message with encodeMessage, turns each
 * character into a frequency with mapToFrequencies, renders 16-bit samples with generateSamples,
 * and hands them to a TonePlaybackThread. All settings are static fields filled by the private
 * constructor, so getInstance must run before anything reads them, TonePlaybackThread included.
 * The static isPlaying flag blocks overlapping playback until PlaybackMarkerListener clears it.
 */
package com.fenlara.tmbsmartcard.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DolphinToneGenerator {

    /**
     * Inserted after "#~" in audible messages only; its characters 'r' and 'd' are in the audible
     * alphabet, so they become tones like any other symbol.
     */
    private static String tag;
    /**
     * Alphabet order sets the frequency: index i plays at base + 100·i. '~' at index 0 is the
     * separator at the base frequency, and '#' at the last index frames the message at the top
     * frequency.
     */
    private static String inaudibleAlphabet;
    private static String audibleAlphabet;
    private static int frequencyStep, inaudibleBaseFrequency, audibleBaseFrequency;
    /**
     * 20000 Hz for the 21-symbol inaudible alphabet and 10300 Hz for the 64-symbol audible one;
     * generateSamples uses the top value to recognize the '#' tone.
     */
    private static int inaudibleMaxFrequency;
    private static int audibleMaxFrequency;
    private static int inaudibleSymbolCount;
    private static int audibleSymbolCount;
    /**
     * Seconds per data tone: 0.075 s at 44100 Hz gives floor(3307.5) = 3307 samples. The amplitude
     * of 0.8 scales the sine before conversion to 16-bit.
     */
    private static double inaudibleDuration, audibleDuration, amplitude;
    /**
     * Number of samples ramped at each tone edge; 55 samples is about 1.25 ms at 44100 Hz.
     */
    private static int fadeLength;
    /**
     * Package-visible so TonePlaybackThread can build its AudioTrack; as statics they read 0 until
     * the constructor has run.
     */
    static int sampleRate, channelConfig, audioFormat, streamType;
    private static double filterRadius;
    /**
     * Resonator values derived from filterRadius; entry i of each coefficient array is a1 =
     * -2·r·cos(2π·f_i/44100) for the symbol at alphabet index i.
     */
    private static double radiusMinusOne, radiusMinusZero, oneMinusRadius;
    private static double[]
            inaudibleCoefficients,
            audibleCoefficients;
    private static double radiusSquared;
    /**
     * Called by play once playback starts and by PlaybackMarkerListener once it ends; left null,
     * nothing is notified.
     */
    ToneCallback playbackListener = null;
    // evaluated at class load, before the constructor sets sampleRate and audioFormat
    private static final int
            minBufferSize = AudioRecord.getMinBufferSize(DolphinToneGenerator.sampleRate, AudioFormat.CHANNEL_IN_MONO, DolphinToneGenerator.audioFormat),
            halfBufferSize = minBufferSize / 2;
    /**
     * Set by play and cleared only by PlaybackMarkerListener, so a call to play made while a
     * message is sounding is ignored rather than queued.
     */
    static boolean isPlaying = false;
    private static boolean
            enabled = false, paused = false, running = false;
    private static DolphinToneGenerator instance;

    /**
     * Creating the instance on the first call also fills every static setting the other classes
     * read.
     */
    public static DolphinToneGenerator getInstance() {
        if (DolphinToneGenerator.instance == null) {
            DolphinToneGenerator.instance = new DolphinToneGenerator();
        }

        return DolphinToneGenerator.instance;
    }

    private DolphinToneGenerator() {

        tag = "rd";
        inaudibleAlphabet = "~0123456789abcdefghi#";
        audibleAlphabet = "~0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        frequencyStep = 100;
        inaudibleBaseFrequency = 18000;
        audibleBaseFrequency = 4000;

        inaudibleMaxFrequency = inaudibleBaseFrequency
                + (inaudibleAlphabet.length() - 1) * frequencyStep;
        audibleMaxFrequency = audibleBaseFrequency
                + (audibleAlphabet.length() - 1) * frequencyStep;

        inaudibleSymbolCount = inaudibleAlphabet.length();
        audibleSymbolCount = audibleAlphabet.length();
        inaudibleDuration = 0.075;
        audibleDuration = 0.075;
        amplitude = 0.8;

        fadeLength = 55;

        sampleRate = 44100;
        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        streamType = AudioManager.STREAM_MUSIC;

        filterRadius = 0.999;
        radiusMinusOne = filterRadius - 1.0;
        radiusMinusZero = filterRadius - 0.0;
        oneMinusRadius = 1.0 - filterRadius;

        int frequency;
        double normalizedFrequency;

        inaudibleCoefficients = new double[inaudibleSymbolCount];
        audibleCoefficients = new double[audibleSymbolCount];

        // 0.999² = 0.998001.
        radiusSquared = Math.pow(filterRadius, 2);

        Log.d("DolphinIO_SDK", "Audible range:");
        // compute the a1 filter coefficient for each frequency
        for (int i = 0; i < audibleSymbolCount; i++) {
            frequency = audibleBaseFrequency + frequencyStep * i;
            // normalize frequency
            normalizedFrequency = (2.0 * Math.PI * frequency) / sampleRate;
            // compute a1 coefficient
            audibleCoefficients[i] = -2.0 * filterRadius * Math.cos(normalizedFrequency);

            Log.d("DolphinIO_SDK", "" + audibleAlphabet.charAt(i) + " " + frequency + " - a1 = "
                    + audibleCoefficients[i]);
        }

        Log.d("DolphinIO_SDK", "Inaudible range:");
        // compute the a1 filter coefficient for each frequency
        for (int i = 0; i < inaudibleSymbolCount; i++) {
            frequency = inaudibleBaseFrequency + frequencyStep * i;
            // normalize frequency
            normalizedFrequency = (2.0 * Math.PI * frequency) / sampleRate;
            // compute a1 coefficient
            inaudibleCoefficients[i] = -2.0 * filterRadius * Math.cos(normalizedFrequency);

            Log.d("DolphinIO_SDK", "" + inaudibleAlphabet.charAt(i) + " " + frequency + " - a1 = "
                    + inaudibleCoefficients[i]);
        }

    }


    /**
     * Builds one sine burst per frequency. The burst length depends on its role: the top frequency
     * ('#') lasts twice the duration, and the base frequency ('~') lasts half the duration when
     * audible and a third when inaudible. For the inaudible band, a data tone is 3307 samples, '#'
     * is 6615 and '~' is floor(1102.5) = 1102. Each burst is faded in, faded out at its last full
     * cycle and zero-padded after that point. All bursts are then joined into one short array.
     */
    private short[] generateSamples(List<Integer> frequencies, boolean audible) {
        double pcmR = 0.0, duration = 0.0;
        double twoPi = 2.0 * Math.PI, amplitude = this.amplitude, phase, phaseIncrement, signal;

        int maxVol = Short.MAX_VALUE, pcmSampleBuffSize, maxFrequency, baseFrequency;

        // determine which frequency is for start/stop and seperator symbols
        if (audible) { // determine min/max frequencies for audible sound
            duration = this.audibleDuration;
            maxFrequency = this.audibleBaseFrequency
                    + (this.audibleAlphabet.length() - 1) * this.frequencyStep;
            baseFrequency = this.audibleBaseFrequency;
        } else { // determine min/max frequencies for inaudible sound
            duration = this.inaudibleDuration;
            maxFrequency = this.inaudibleBaseFrequency
                    + (this.inaudibleAlphabet.length() - 1) * this.frequencyStep;
            baseFrequency = this.inaudibleBaseFrequency;
        }

        ArrayList<double[]> toneSamples = new ArrayList<double[]>();
        int samplesSum = 0;
        // generate samples for each individual frequency
        for(Integer frequency : frequencies) {
            // Comparing the Integer with an int unboxes it, so the values are compared, not
            // references.
            if (frequency == maxFrequency) {
                pcmR = 2.0 * duration * this.sampleRate;
            } else if (frequency == baseFrequency) {
                // longer separator for audible sounds
                if (audible) {
                    pcmR = (duration / 2.0) * this.sampleRate;
                } else {
                    pcmR = (duration / 3.0) * this.sampleRate;
                }
            } else {
                pcmR = duration * this.sampleRate;

            }
            pcmSampleBuffSize = (int) Math.floor(pcmR);
            double[] samples = new double[pcmSampleBuffSize];

            // compute the delta phase and set initial phase
            phaseIncrement = frequency * twoPi / this.sampleRate;
            phase = 0.0;
            // compute the sine wave
            int index = 0;
            for (int i = 0; i < pcmSampleBuffSize; i++) {
                // index ends as the last sample at which the phase wrapped past 2π, a cycle
                // boundary near the burst's end. The fade-out stops there and the samples after it
                // are zeroed, so each tone ends at the start of a cycle.
                if (phase > twoPi) {
                    phase -= twoPi;
                    index = i;
                }
                signal = amplitude * Math.sin(phase);
                samples[i] = signal;

                phase += phaseIncrement;
            }


            // apply fade-in
            double fadeFactor = 0.0;
            // Ramps the first 55 samples from 0 upward in steps of 1/55; the clamp keeps the
            // factor at or below 1.
            for (int i = 0; i < this.fadeLength; i++) {
                if (fadeFactor > 1.0) fadeFactor = 1.0;
                samples[i] *= fadeFactor;
                fadeFactor += 1.0 / this.fadeLength;
            }

            // apply fade-out
            fadeFactor = 1.0;
            // Scales the 56 samples from index−55 to index by 1 down to 0, which requires index to
            // be at least fadeLength.
            for (int i = index - this.fadeLength; i <= index; i++) {
                if (fadeFactor < 0.0) fadeFactor = 0.0;
                samples[i] *= fadeFactor;
                fadeFactor -= 1.0 / this.fadeLength;
            }
            // fill rest with 0
            for (int i = index; i < pcmSampleBuffSize; i++) {
                samples[i] = 0.0;
            }

            toneSamples.add(samples);
            samplesSum += samples.length;
        }

        // combine samples into single array
        short[] returnSamples = new short[samplesSum];
        int destPos = 0;
        for(double[] samples : toneSamples) {
            for (int i = 0; i < samples.length; i++) {
                // convert double samples to short
                returnSamples[destPos + i] = (short) (maxVol * samples[i]);
            }
            destPos += samples.length;
        }

        return  returnSamples;
    }

    /**
     * Surrounds the message with "#~" and "~#", separates the symbols with ~ and appends a
     * checksum character for safe decoding.
     *
     * @param message The message string to be encoded.
     * @param audible Selects the audible or the inaudible alphabet.
     * @return Returns the properly encoded message string.
     */
    private String encodeMessage(String message, boolean audible) {
        // Example for inaudible "12": "#~1~2~", then checksum '9', then "~#", giving "#~1~2~9~#".
        String returnMessage = "#~";

        // for the audible case, insert tag
        if (audible) {
            // The tag is left out of the checksum, because computeChecksum receives the raw
            // message.
            returnMessage += this.tag + "~";
        }
        // add each individual symbol to the processed message followed by ~
        for (int i = 0; i < message.length(); i++) {
            returnMessage += message.charAt(i) + "~";
        }

        // add checksum to the returnMessage
        returnMessage += this.computeChecksum(message, audible);

        // end message with ~#
        returnMessage += "~#";

        return returnMessage;
    }

    /**
     * Gives one frequency per character in string order. In the inaudible band '~' maps to 18000
     * Hz and '#' to 20000 Hz. A character missing from the alphabet gets index -1, one step below
     * the base, but play never passes such a message.
     */
    private List<Integer> mapToFrequencies(String encodedMessage, boolean audible) {
        String alphabet;
        List<Integer> frequencies = new ArrayList<>();
        int frequency, baseFrequency;
        char currentSymbol;

        if (audible) {
            alphabet = this.audibleAlphabet;
            baseFrequency = this.audibleBaseFrequency;
        } else {
            alphabet = this.inaudibleAlphabet;
            baseFrequency = this.inaudibleBaseFrequency;
        }
        for (int i = 0; i < encodedMessage.length(); i++) {
            currentSymbol = encodedMessage.charAt(i);
            frequency = baseFrequency + alphabet.indexOf(currentSymbol) * this.frequencyStep;
            frequencies.add(frequency);
        }

        return frequencies;
    }

    /**
     * Computes a character serving as a checksum out of the original message to validate
     * the integrity of the transmitted message.
     *
     * @param message The original message string to be analyzed.
     * @param audible Selects the audible or the inaudible alphabet.
     * @return Returns a character serving as a checksum.
     */
    private String computeChecksum(String message, boolean audible) {
        String alphabet;

        // get the appropriate alphabet
        if (audible) {
            alphabet = this.audibleAlphabet;
        } else {
            alphabet = this.inaudibleAlphabet;
        }

        // check if all symbols of the message are in the alphabet and sum up the index of all symbols
        int symbolIndexSum = 0;
        for (int i = 0; i < message.length(); i++) {
            // Index 0 ('~') and -1 (absent) fail the range check below, while '#' at the last
            // index passes.
            int symbolIndex = alphabet.indexOf(message.charAt(i));

            // only accept symbols whose index is in the range 1 to (alphabet.length-1)
            if (symbolIndex >= 1 && symbolIndex <= alphabet.length() - 1) {
                symbolIndexSum += symbolIndex + 1;
            } else {
                // return null if the symbol does not exist in the alphabet
                return null;
            }
        }

        // return the character which matches the sum index calculated by the index sum of
        // the string symbols and length of the message
        return String.valueOf(alphabet.charAt(1 + (symbolIndexSum + message.length()) % (alphabet.length() - 2)));
    }

    /**
     * Generates a sequence of frequencies dependent on a receiving message string. A message with
     * a symbol outside the alphabet has no checksum and plays nothing.
     *
     * @param message The message that is to be transmitted.
     * @param audible Selects the audible or the inaudible alphabet.
     */
    public void play(String message, boolean audible) {
        // A non-null checksum proves every symbol is in the chosen alphabet, which
        // mapToFrequencies relies on. encodeMessage computes the checksum a second time.
        if (!isPlaying && this.computeChecksum(message, audible) != null) {
            isPlaying = true;
            // encode the message
            message = this.encodeMessage(message, audible);

            // generate samples for frequencies
            short[] samples = this.generateSamples(this.mapToFrequencies(message, audible), audible);

            // The listener is told on the calling thread just after the playback thread starts,
            // not when sound is actually heard.
            new TonePlaybackThread(this, samples).start();
            if(playbackListener != null) {
                playbackListener.onPlaybackStarted();
            }
        }
    }

}
