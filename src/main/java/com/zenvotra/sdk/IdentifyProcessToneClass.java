/*
 * Watches live microphone audio for a sequence of tone values and reports each complete sequence
 * as a code plus a zone flag. run reads the stored source index, and startRecording opens a 44.1
 * kHz mono 16-bit AudioRecord and starts a thread that reads 4096-sample chunks into a list.
 * checkTrigger passes each chunk it examines to native detection. It collects value-and-power
 * pairs, records each change in the detected value, and resets after a run of silent chunks. Once
 * five recorded values begin with 1 or 5, sendTriggerCallback passes the code to triggerCallback
 * and clears the state for the next sequence.
 */
package com.zenvotra.sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.util.ArrayList;

class IdentifyProcessToneClass extends Thread {

    private static final String TAG = "IdentifyProcessClass";

    //initial values
    private static final int SAMPLE_RATE = 44100;
    private static final int WINDOW_SIZE = 2048 * 2;
    private int AUDIO_SOURCE;

    //intial record buffer
    private static final int CHUNK_SIZE = 2048 * 2;

    //store audio details, shared with the recorder thread
    private volatile AudioRecord recorder = null;

    //boolean check params
    private volatile boolean SHALL_STOP_RECORD = false;
    /**
     * Not volatile; once recording runs, only the recorder thread touches it, and it changes how
     * that thread consumes chunks.
     */
    private boolean IS_TRIGGER_FOUND = false;

    //store all audio data chunks to process it later
    private ArrayList<short[]> audioChunks;

    //data structures to save trigger power and prevent false calculation
    private int silenceCount;
    /**
     * Last value added to triggerDataList, so a tone held over several chunks counts once; it is 0
     * until clearVariables first sets it to -1.
     */
    private int previousTrigger;
    /**
     * One {detected value, second native result} pair per detection, handed to triggerCallback
     * with the code.
     */
    private ArrayList<int[]> triggerPower;
    private ArrayList<Integer> triggerDataList;

    //recorder thread
    private Thread recorderThread;
    private CommonUtil commonUtil;

    //sdk internal callbacks
    private SdkInternalCallbacks sdkInternalCallbacks;

    static {
        System.loadLibrary("native-lib");
    }

    IdentifyProcessToneClass(Context context, SdkInternalCallbacks sdkInternalCallbacks) {
        this.sdkInternalCallbacks = sdkInternalCallbacks;
        commonUtil = new CommonUtil(context);
    }

    //Start the thread
    @Override
    public void run() {
        super.run();
        // Integer.valueOf throws NumberFormatException when no audio_source is stored, since it
        // rejects null.
        int src = Integer.valueOf(commonUtil.getSharedData("audio_source"));
        AUDIO_SOURCE = Constants.audioSrcArr[src];
        Log.i(TAG, "APP CALIBRATED : : : " + AUDIO_SOURCE);
        //start recording
        startRecording();
    }

    //initialize variables
    private void initializeVariables() {
        silenceCount = 0;
        IS_TRIGGER_FOUND = false;
        audioChunks = new ArrayList<>();
        triggerPower = new ArrayList<>();
        triggerDataList = new ArrayList<>();
    }

    //Start recording voice
    private void startRecording() {
        if (recorder == null) {
            initializeVariables();  //initialize variables

            //create new audio record instance
            recorder = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    CHUNK_SIZE);
            int recorderState = recorder.getState();
            Log.i(TAG, "RECORDER STATE : " + String.valueOf(recorderState));
            if (recorderState == AudioRecord.STATE_INITIALIZED) {
                try {
                    recorder.startRecording();
                    Log.i(TAG, "Recording Started");
                    //start asyncTask
                    startAsyncTasks();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A recorder that failed to initialise is released and reported as a failed read is.
                recorder.release();
                recorder = null;
                sdkInternalCallbacks.worksStatus(Constants.REQ_EVENT_RECORDER_IN_USE);
            }
        }
    }

    //start aysnc task to analyse trigger and recording
    private void startAsyncTasks() {
        Log.i(TAG, "STARTING ASYNC TASK");
        recordingThread();

    }

    //start recording thread to record data
    private void recordingThread() {
        recorderThread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (recorder != null && !SHALL_STOP_RECORD) {
                        //each read gets its own buffer, as the list keeps earlier chunks
                        short[] currentBuffer = new short[CHUNK_SIZE];
                        int record = recorder.read(currentBuffer, 0, CHUNK_SIZE);

                        //a read of 0 samples or an error code stops the recorder
                        if (record <= 0) {
                            stopRecorderAndTask();
                            sdkInternalCallbacks.worksStatus(Constants.REQ_EVENT_RECORDER_IN_USE);
                        }
                        audioChunks.add(currentBuffer);

                        // Before the trigger, three chunks collect, only the third is checked, and
                        // all three are dropped, so one chunk in three is inspected. After the
                        // trigger the list holds two chunks, and each new read causes the oldest
                        // to be checked and dropped, so every chunk is inspected two reads late.
                        if (audioChunks != null && audioChunks.size() > 2) {
                            if (!IS_TRIGGER_FOUND) {
                                //check trigger and remove first three elements
                                short[] currentChunk = audioChunks.get(2);
                                if (currentChunk != null) {
                                    checkTrigger(currentChunk, currentChunk.length);
                                    audioChunks.remove(0);
                                    audioChunks.remove(0);
                                    audioChunks.remove(0);
                                }
                            } else {
                                //remove first element from list
                                short[] currentChunk = audioChunks.get(0);
                                checkTrigger(currentChunk, currentChunk.length);
                                audioChunks.remove(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recorderThread.start();
    }

    //stop recorder and recorder task
    void stopRecorderAndTask() {
        SHALL_STOP_RECORD = true;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (recorderThread != null) {
            recorderThread.interrupt();
            recorderThread = null;
        }
        Log.i(TAG, "stopRecorderAndTask : " + SHALL_STOP_RECORD + " : " + recorder);
    }

    /**
     * Index 0 of the native result is the detected value (-1 for none) and index 1 is stored
     * alongside it in triggerPower; numElement fixes how many values are read.
     */
    private void checkTrigger(short[] audio, int length) {

        int[] tempData = isTriggerFound(audio, length, WINDOW_SIZE, CHUNK_SIZE);

        int numElement = 1;

        for (int i = 0; i < numElement; i++) {

            int decoded_trigger = tempData[i];

            // Reported for every checked chunk, silent ones included.
            sdkInternalCallbacks.TriggerTestingCallback(decoded_trigger);

            if (decoded_trigger != -1) {

                // to check trigger before corr
                if (decoded_trigger == 5 && !this.IS_TRIGGER_FOUND) {
                    this.IS_TRIGGER_FOUND = true;
                }

                int currentDecodedList[] = {
                        tempData[i],
                        tempData[numElement + i]
                };

                triggerPower.add(currentDecodedList);
                newTriggerLogic(decoded_trigger);

                silenceCount = 0;

            }

            // Seven consecutive silent chunks reset the sequence: the count reaches 6 after six,
            // the seventh clears the state, and counting restarts at 1. Any detection in between
            // sets the count back to 0.
            if (decoded_trigger == -1) {
                if (silenceCount >= 6) {
                    clearVariables();
                }
                silenceCount += 1;
            }
        }
    }

    /**
     * Appends a value only when it differs from the last one. Example: detections 5,5,2,3,3,4,1
     * record [5,2,3,4,1], and at five entries with a leading 5 the code is "2341", that is 2341,
     * with IS_ZONE false. A list whose first entry is neither 1 nor 5 grows past five and matches
     * no more until silence clears it.
     */
    private boolean newTriggerLogic(int TRIGGER_CODE) {

        boolean result = true;

        if (this.previousTrigger != TRIGGER_CODE) {
            this.triggerDataList.add(TRIGGER_CODE);
            this.previousTrigger = TRIGGER_CODE;
        }

        if (this.triggerDataList.size() == 5 && (this.triggerDataList.get(0) == 1
                || this.triggerDataList.get(0) == 5)) {

            //first entry marks zone (1) or not (5), the next four form the code
            String code = "";


            for (int i = 1; i < this.triggerDataList.size(); i++) {
                code += String.valueOf(this.triggerDataList.get(i));
            }

            boolean IS_ZONE = this.triggerDataList.get(0) == 1;

            int CODE_TO_SEND = Integer.parseInt(code);
            Log.i(TAG, "::::::::::::" + CODE_TO_SEND + "-----" + IS_ZONE);
            sendTriggerCallback(CODE_TO_SEND, IS_ZONE);

        } else {

            result = false;
        }

        return result;
    }

    private void clearVariables() {
        silenceCount = 0;
        IS_TRIGGER_FOUND = false;
        triggerPower.clear();
        triggerDataList.clear();
        previousTrigger = -1;
    }

    /**
     * The same triggerPower list passed here is cleared as soon as the callback returns, so a
     * receiver that keeps it must copy it first.
     */
    private void sendTriggerCallback(int TRIGGER_CODE, boolean IS_ZONE) {

        if (sdkInternalCallbacks != null) {
            sdkInternalCallbacks.triggerCallback(TRIGGER_CODE, IS_ZONE, triggerPower);
        }

        //clear variavbles
        clearVariables();
    }


    //isTriggerFound native method
    private static native int[] isTriggerFound(short[] arr, int CHUNK_SIZE, int FFT_SIZE, int chunk_size);
}
