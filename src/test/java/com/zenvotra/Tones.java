package com.zenvotra;

import android.media.AudioRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Microphone input made with the tone scheme written at the top of src/main/cpp/native-lib.c,
 * fed to each new AudioRecord in turn through Robolectric's ShadowAudioRecord.
 */
public final class Tones {

    /**
     * Samples per chunk; the tone layouts below are counted in chunks.
     */
    public static final int CHUNK = 4096;
    /**
     * Each code symbol lasts five chunks, 20,480 samples.
     */
    private static final int SYMBOL = 5 * CHUNK;
    /**
     * Length in samples of the fade at each end of a tone.
     */
    private static final int EDGE = 220;

    /**
     * Keyed by identity, so each recorder instance keeps its own source. Synchronized because
     * recorders are asked for from several threads.
     */
    private static final Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> RECORDERS =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private short[] pcm = new short[0];

    public Tones silence(int samples) {
        pcm = Arrays.copyOf(pcm, pcm.length + samples);
        return this;
    }

    public Tones tone(double hertz, int samples) {
        int start = pcm.length;
        silence(samples);
        for (int i = 0; i < samples; i++) {
            // The distance to the nearer end in EDGE units, capped at 1. The raised cosine makes
            // each tone start and end at zero; for example, i = 110 gives edge 0.5 and ramp 0.5.
            double edge = Math.min(1, Math.min(i, samples - 1 - i) / (double) EDGE);
            double ramp = 0.5 - 0.5 * Math.cos(Math.PI * edge);
            // A peak of 16000 stays within the short range at 44,100 samples a second.
            pcm[start + i] = (short) Math.round(16000 * ramp * Math.sin(2 * Math.PI * hertz * i / 44100.0));
        }
        return this;
    }

    public Tones digit(int digit, int samples) {
        // Digit d is 18000 + 200·d Hz; for example, marker 5 is 19000 Hz.
        return tone(18000 + 200 * digit, samples);
    }

    /** A zone code (marker 1) or coupon tone (marker 5): four digits, no two adjacent alike. */
    public Tones code(int marker, String digits) {
        // Two chunks of silence, the marker, four digits of five chunks each, then 22 chunks of
        // silence: 49 chunks for four digits.
        silence(2 * CHUNK).digit(marker, SYMBOL);
        for (char c : digits.toCharArray()) {
            digit(c - '0', SYMBOL);
        }
        return silence(22 * CHUNK);
    }

    /** The calibration sequence: 25 chunks, as R.raw.calibrationfile holds it. */
    public Tones calibration() {
        // 1 + 5 × 4 + 4 = 25 chunks.
        silence(CHUNK);
        for (int digit : new int[]{5, 1, 2, 3, 4}) {
            digit(digit, 4 * CHUNK);
        }
        return silence(4 * CHUNK);
    }

    /** The correlation trigger followed by a held digit. */
    public Tones correlation(int digit) {
        // 2 + 2 + 25 + 4 = 33 chunks.
        return silence(2 * CHUNK).tone(20000, 2 * CHUNK).digit(digit, 25 * CHUNK).silence(4 * CHUNK);
    }

    public short[] pcm() {
        return pcm;
    }

    /**
     * Each AudioRecord opened from now on reads the next of these inputs at about a tenth of real
     * time, then reads 0 samples, as a microphone taken by another app does.
     */
    public static void feed(Tones... inputs) {
        Queue<short[]> queue = new ConcurrentLinkedQueue<>();
        for (Tones input : inputs) {
            queue.add(input.pcm);
        }
        // Robolectric asks for the source on every read, so each recorder keeps the one it got first,
        // and a recorder opened before this feed (still running from an earlier test) keeps its own.
        ShadowAudioRecord.setSourceProvider(record -> RECORDERS.computeIfAbsent(record, r -> source(queue.poll())));
    }

    private static ShadowAudioRecord.AudioRecordSource source(short[] input) {
        // Once the queue is empty poll gives null, and such a recorder reads nothing from the
        // start.
        short[] pcm = input == null ? new short[0] : input;
        int[] position = {0};
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The pause per read sets the input pace; an interrupted read returns 0
                    // samples.
                    Thread.sleep(9);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Once the input is used up the count is 0, never negative.
                int count = Math.max(0, Math.min(size, pcm.length - position[0]));
                System.arraycopy(pcm, position[0], buffer, offset, count);
                position[0] += count;
                return count;
            }
        };
    }
}
