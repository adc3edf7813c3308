/*
 * Runs microphone calibration on its own thread. For each of the three audio sources in
 * audioSrcArr it records about 2.3 seconds while playing a bundled calibration sound, and passes
 * each chunk to a native decoder. A headset or Bluetooth A2DP output stops the run before a source
 * is recorded. After the third source, calibrate() scores the per-source results, and the chosen
 * index is saved to shared data with a JSON summary. Progress and failures are reported as
 * worksStatus codes, and each source after the first is started by a nested call from inside the
 * read loop.
 */
package com.zenvotra.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.zenvotra.sdk.database.DatabaseSerializer;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenvotra.sdk.Constants.REQ_EVENT_RECORDER_IN_USE;
import static com.zenvotra.sdk.Constants.RESPONSE_APP_CALIBRATED;
import static com.zenvotra.sdk.Constants.RESPONSE_APP_NOT_CALIBRATED;
import static com.zenvotra.sdk.Constants.RESPONSE_FORCE_STOPPED;
import static com.zenvotra.sdk.Constants.RESPONSE_HEADSET_PLUGGED_IN;
import static com.zenvotra.sdk.Constants.RESPONSE_NO_RECORD_PERM;
import static com.zenvotra.sdk.Constants.SHARED_APP_CALIBRATED;
import static com.zenvotra.sdk.Constants.SHARED_AUDIO_SOURCE;
import static com.zenvotra.sdk.Constants.audioSrcArr;

/**
 * Start it with start(), not run(), so the blocking audio reads stay off the caller's thread.
 */
class CalibrationClass extends Thread {

    private static final String TAG = "IdentifyProcessClass";
    /**
     * Source constant for the window being recorded; it is also the JSON key for that window's raw
     * decoder output.
     */
    private int AUDIO_SOURCE;

    private static final int SAMPLE_RATE = 44100;

    /**
     * Used as the AudioRecord buffer size in bytes and as the number of shorts per read, so each
     * chunk is 4096 samples, about 93 ms at 44100 Hz.
     */
    private static final int CHUNK_SIZE = 4096;

    static {
        // Loads the library behind calibrationOfApp when the class is initialised, before any
        // chunk is decoded.
        System.loadLibrary("native-lib");
    }

    private Context context;
    private static final int WINDOW_SIZE = 4096;
    private DatabaseSerializer dataSerializer;
    private SdkInternalCallbacks sdkInternalCallbacks;
    /**
     * Chunks read in the current source's window; it is reset after the 25th.
     */
    private int dataCounter = 0;
    private MediaPlayer player;
    /**
     * Index into audioSrcArr of the source being calibrated, and so also the position of that
     * source's entries in the two result lists.
     */
    private int calibrateCounter = 0;
    private ArrayList<short[]> audioChunks;
    private JSONObject jsonObject;
    private CommonUtil commonUtil;
    private Logger log;
    /**
     * One entry per calibrated source, in audioSrcArr order: the decoded flag sequence padded with
     * -1 to six slots. It is set to null once calibration succeeds.
     */
    private ArrayList<int[]> decodedCalbration;
    /**
     * One entry per source: the highest value seen for each of the five flags.
     */
    private ArrayList<int[]> percentageCalibration;
    private AudioRecord recorder = null;


    /**
     * Only sets up state; nothing is recorded until the thread runs.
     */
    CalibrationClass(Context context, DatabaseSerializer dataSerializer, SdkInternalCallbacks sdkInternalCallbacks) {

        this.dataSerializer = dataSerializer;
        this.sdkInternalCallbacks = sdkInternalCallbacks;

        this.log = new Logger(false);
        log.d(TAG, "APP NOT YET CALIBRATED");

        this.context = context;
        jsonObject = new JSONObject();
        audioChunks = new ArrayList<>();

        commonUtil = new CommonUtil(context);
        decodedCalbration = new ArrayList<>();
        percentageCalibration = new ArrayList<>();

    }

    @Override
    public void run() {
        super.run();
        checkHeadsetsAndProceed();
    }

    private void checkHeadsetsAndProceed() {

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // This is checked before every source, so a headset plugged in mid-run ends calibration
        // with no further source recorded.
        if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {

            sdkInternalCallbacks.worksStatus(RESPONSE_HEADSET_PLUGGED_IN);

        } else {

            startCalibratingApp();

        }
    }

    private void startCalibratingApp() {

        // Sent at the start of every source, not only the first.
        sdkInternalCallbacks.worksStatus(RESPONSE_APP_NOT_CALIBRATED);

        AUDIO_SOURCE = audioSrcArr[calibrateCounter];

        // The last argument is the buffer size in bytes.
        recorder = new AudioRecord(

                AUDIO_SOURCE,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                CHUNK_SIZE);

        // This check compares against DENIED rather than GRANTED. Without permission, the status
        // is reported and the recorder released below.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {

            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.startRecording();
                log.d(TAG, "Recording Started");
            } else {
                sdkInternalCallbacks.worksStatus(REQ_EVENT_RECORDER_IN_USE);
            }

        } else {

            sdkInternalCallbacks.worksStatus(RESPONSE_NO_RECORD_PERM);

        }

        // A recorder that is not recording (no permission, or it failed to initialise or start) is
        // released here, so the read loop below does not start.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            recorder.release();
            recorder = null;
        }
        // Called even when the recorder was released above, in which case the loop returns at
        // once.
        startCalibrateCounter();
    }

    /**
     * Reads audio chunks, plays the calibration sound and calibrates
     * each audio source in turn
     */
    private void startCalibrateCounter() {

        log.d(TAG, "STARTED COLEBRATING");

        try {

            // The loop ends only when recorder becomes null: after a failed read, at the end of a
            // window, or inside a nested call for the next source.
            while (recorder != null) {

                short currentBuffer[] = new short[CHUNK_SIZE];

                int count = recorder.read(currentBuffer, 0, CHUNK_SIZE);

                // A read that returns zero samples or an error code is treated as the recorder being
                // in use elsewhere: calibration stops, and the buffer is not analysed.
                if (count <= 0) {

                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    sdkInternalCallbacks.worksStatus(REQ_EVENT_RECORDER_IN_USE);
                    break;

                }

                audioChunks.add(currentBuffer);
                dataCounter++;

                // The calibration sound is started once per source, after the first chunk arrives,
                // so the window covers its playback.
                if (dataCounter == 1) {
                    playAudio();
                }

                // 25 chunks, which is 102400 samples or about 2.3 seconds at 44100 Hz, make one
                // window.
                if (dataCounter > 24) {

                    dataCounter = 0;

                    if ((recorder != null) && (recorder.getState() == AudioRecord.STATE_INITIALIZED)) {

                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }

                    // Adds this source's entries to decodedCalbration and percentageCalibration,
                    // and after the third source picks the winner.
                    micCalibration(audioChunks);
                    audioChunks.clear();
                    calibrateCounter++;

                    if (calibrateCounter < audioSrcArr.length) {
                        // Recurses, so the next source runs inside this call. When it returns,
                        // recorder is null and this loop also exits, and the stack grows by one
                        // level per source.
                        checkHeadsetsAndProceed();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is released and the caller told that calibration stopped.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            sdkInternalCallbacks.worksStatus(RESPONSE_FORCE_STOPPED);
        }
    }

    /**
     * Results are judged only once three entries exist, one per source. If calibrate() returns -1,
     * nothing is saved and no status is reported here.
     */
    private void micCalibration(ArrayList<short[]> audioChunks) {

        getDecodedForCalibration(audioChunks);

        if (percentageCalibration.size() == 3) {

            int calibratedSrcIndex = calibrate();
            log.d(TAG, "Calibration Completed => " + calibratedSrcIndex);

            if (calibratedSrcIndex != -1) {

                commonUtil.putSharedData(SHARED_APP_CALIBRATED, "true");
                commonUtil.putSharedData(SHARED_AUDIO_SOURCE, String.valueOf(calibratedSrcIndex));
                // This must run before the lists are cleared and nulled below, since it serialises
                // them.
                sendDataOnServer(calibratedSrcIndex);
                player = null;
                decodedCalbration.clear();
                decodedCalbration = null;
                percentageCalibration.clear();
                percentageCalibration = null;
                audioChunks.clear();
                sdkInternalCallbacks.worksStatus(RESPONSE_APP_CALIBRATED);
            }
        }
    }

    /**
     * For each chunk, slot 0 of the native result is a flag from 1 to 5 and slot 1 a value kept as
     * that flag's maximum. Flags are matched in order against 5,5,1,2,3,4, and a flag is accepted
     * only when it is the next one expected. For example, flags 5,3,5,1,1,2 give [5,5,1,2], stored
     * as [5,5,1,2,-1,-1]. micCalibration does not use the returned list.
     */
    private ArrayList<Integer> getDecodedForCalibration(ArrayList<short[]> chunks) {

        ArrayList<int[]> dataList = new ArrayList<>();
        ArrayList<Integer> triggerListCalibration = new ArrayList<>();

        int[] TriggerPercentage = {0, 0, 0, 0, 0};
        int i = 0;

        for (i = 0; i < chunks.size(); i++) {

            short[] selected = chunks.get(i);

            int[] tempData = calibrationOfApp(selected, selected.length, CHUNK_SIZE, WINDOW_SIZE);

            dataList.add(tempData);

            // Only the first flag/value pair of each result is read.
            int currSize = 1;

            for (int k = 0; k < currSize; k++) {

                int decodedFlag = tempData[k];

                if (decodedFlag > 0) {

                    if (TriggerPercentage[decodedFlag - 1] < tempData[k + currSize]) {

                        TriggerPercentage[decodedFlag - 1] = tempData[k + currSize];

                    }

                    // Both halves reduce to accepting a 5 while fewer than two have been taken.
                    if (decodedFlag == 5 && triggerListCalibration.size() == 0 || decodedFlag == 5 && triggerListCalibration.size() < 2) {

                        triggerListCalibration.add(5);
                    }
                    if (decodedFlag == 1 && triggerListCalibration.size() == 2) {
                        triggerListCalibration.add(1);
                    }
                    if (decodedFlag == 2 && triggerListCalibration.size() == 3) {
                        triggerListCalibration.add(2);
                    }
                    if (decodedFlag == 3 && triggerListCalibration.size() == 4) {
                        triggerListCalibration.add(3);
                    }
                    if (decodedFlag == 4 && triggerListCalibration.size() == 5) {
                        triggerListCalibration.add(4);
                    }

                }
            }
        }

        percentageCalibration.add(TriggerPercentage);

        int[] currentDecoded = {-1, -1, -1, -1, -1, -1};

        for (i = 0; i < triggerListCalibration.size(); i++) {

            currentDecoded[i] = triggerListCalibration.get(i);
        }

        decodedCalbration.add(currentDecoded);

        try {

            // Stores the raw native results for every chunk, keyed by the source constant.
            jsonObject.put(String.valueOf(AUDIO_SOURCE), new JSONArray(dataList));

            if (dataList != null) {
                dataList.clear();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return triggerListCalibration;
    }

    /**
     * These sort a copy, so the stored percentage arrays keep their per-flag order.
     */
    private int getMin(int[] list) {
        list = list.clone();
        Arrays.sort(list);
        return list[0];
    }

    private int getMax(int[] list) {
        list = list.clone();
        Arrays.sort(list);
        return list[list.length - 1];
    }

    /**
     * Computes, for each source, the sum of its five per-flag maxima and their max-minus-min
     * spread; for example, [40,60,50,70,80] gives sum 300 and spread 40. The fixed size 3 matches
     * the three entries present when calibrate() calls it.
     */
    private ArrayList<int[]> getPercentSumDiffrence() {

        ArrayList<int[]> result = new ArrayList<>();
        int[] sumPerArr = {0, 0, 0};
        int[] diffArr = {0, 0, 0};

        for (int i = 0; i < percentageCalibration.size(); i++) {

            int tempSum = 0;

            for (int j = 0; j < percentageCalibration.get(i).length; j++) {

                tempSum += percentageCalibration.get(i)[j];
            }

            int minPer = getMin(percentageCalibration.get(i));
            int maxPer = getMax(percentageCalibration.get(i));

            diffArr[i] = maxPer - minPer;

            sumPerArr[i] = tempSum;

        }

        result.add(sumPerArr);
        result.add(diffArr);

        return result;
    }

    /**
     * Counts the positions where both arrays agree, iterating over the length of decoded; with
     * six-slot entries, a full match scores 6.
     */
    private int getClosest(int[] decoded, int[] original) {

        int closest = 0;

        for (int i = 0; i < decoded.length; i++) {

            if (decoded[i] == original[i]) {
                closest++;
            }
        }

        return closest;
    }

    /**
     * True when at least one source decoded the full sequence.
     */
    private boolean isDecodedCalibration(int[] original) {

        for (int de = 0; de < decodedCalbration.size(); de++) {

            int[] currentDecode = decodedCalbration.get(de);

            int currentClosest = getClosest(currentDecode, original);

            if (currentClosest == original.length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an index into audioSrcArr. If any source decoded all six flags, the one among those
     * with the smallest spread wins, and ties go to the earlier source. Otherwise a source
     * replaces the current best only when both its match count and its sum are strictly higher.
     * For example, source 0 with 2 matches and sum 300 is kept over source 1 with 4 matches and
     * sum 250.
     */
    private int calibrate() {

        int original[] = {5, 5, 1, 2, 3, 4};

        boolean is_decoded = isDecodedCalibration(original);

        ArrayList<int[]> perdiff = getPercentSumDiffrence();
        int[] sumArr = perdiff.get(0);
        int[] diffArr = perdiff.get(1);

        int maxPerClosestIndex = -1;

        if (is_decoded) {

            // This is the starting bound, so a full-match source with a spread of 10000 or more is
            // never chosen.
            int max = 10000;

            for (int i = 0; i < diffArr.length; i++) {

                if (diffArr[i] < max) {

                    int currentClosestVal = getClosest(decodedCalbration.get(i), original);

                    if (currentClosestVal == original.length) {

                        maxPerClosestIndex = i;
                        max = diffArr[i];

                    }
                }
            }
        } else {

            int maxClosest = -1;
            int maxPerClosest = -1;
            maxPerClosestIndex = -1;

            for (int i = 0; i < decodedCalbration.size(); i++) {

                int currentClosestVal = getClosest(decodedCalbration.get(i), original);

                if (currentClosestVal > maxClosest) {

                    if (sumArr[i] > maxPerClosest) {

                        maxClosest = currentClosestVal;
                        maxPerClosest = sumArr[i];
                        maxPerClosestIndex = i;
                    }
                }
            }
        }

        return maxPerClosestIndex;
    }

    /**
     * mic_selected records the source constant, while SHARED_AUDIO_SOURCE holds its index. Only
     * the decoded/percentage summary is written to shared data here.
     */
    private void sendDataOnServer(int micSrc) {

        try {

            jsonObject.put("mic_selected", audioSrcArr[micSrc]);

            JSONObject jObjectDecoded = new JSONObject();
            jObjectDecoded.put("decoded", new JSONArray(decodedCalbration));
            jObjectDecoded.put("percentage", new JSONArray(percentageCalibration));

            commonUtil.putSharedData("decoded_calibration", String.valueOf(jObjectDecoded));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*Native decoding of one audio chunk for calibration*/
    private static native int[] calibrationOfApp(short[] data, int dataLen, int fftSize, int fftHopSize);

    private void playAudio() {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Up to API 24 the music stream is set to the fixed index 20. Later versions raise it to
        // the maximum only when it is below, and show the volume UI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);

        } else {

            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (current < max) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_SHOW_UI);
            }

        }

        player = MediaPlayer.create(context, R.raw.calibrationfile);

        player.start();

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                return false;

            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Frees the player once the sound has finished.
                mp.release();

            }
        });
    }


}
