/*
 * Starts tone detection as soon as it is constructed and turns each detector result into a text
 * line for TransferDataCallBack.TestDecodedCallback.
 */
package com.zenvotra.sdk;

import android.content.Context;

import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.util.ArrayList;

public class RecorderClass {

    private final Context context;
    private final TransferDataCallBack transferDataCallBack;

    public RecorderClass(Context context, TransferDataCallBack transferDataCallBack) {
        this.context = context;
        this.transferDataCallBack = transferDataCallBack;
        StartAutoToneDetector();
    }

    /**
     * Writes the calibration flag and source index 0 to shared data, then starts an
     * AutoToneDetectorClass whose callbacks forward results as text.
     */
    private void StartAutoToneDetector() {

        new CommonUtil(context).putSharedData("app_calibrated", "true");
        new CommonUtil(context).putSharedData("audio_source", "0");


        AutoToneDetectorClass autoToneDetectorClass = new AutoToneDetectorClass(context, new SdkInternalCallbacks() {

            @Override
            public void worksStatus(int RESPONSE_CODE) {
                super.worksStatus(RESPONSE_CODE);
            }

            @Override
            public void triggerCallback(int FINAL_CODE, boolean isLocation, ArrayList<int[]> powerList) {
                super.triggerCallback(FINAL_CODE, isLocation, powerList);
                String Message;

                // The prefix is 11 for a location result and 55 otherwise; for example, code 2341
                // with isLocation true gives "Freq Code => 112341".
                if (isLocation) {
                    Message = "Freq Code => 11" + FINAL_CODE;
                } else {
                    Message = "Freq Code => 55" + FINAL_CODE;
                }

                transferDataCallBack.TestDecodedCallback(Message);
                System.out.println(Message);
            }

            @Override
            public void dataObjectReceived(Object objectData) {
                super.dataObjectReceived(objectData);
            }

            @Override
            public void onTriggerReceived() {
                super.onTriggerReceived();
                System.out.println("Corr Started => ");
            }

            @Override
            public void onToneDecrypted(int code_value) {
                super.onToneDecrypted(code_value);
                // Correlation results are forwarded with a "Corr => " prefix, separate from the
                // frequency codes above.
                String Message = "Corr => " + code_value;
                transferDataCallBack.TestDecodedCallback(Message);
                System.out.println(Message);
            }
        });

        autoToneDetectorClass.start();

    }


}
