package com.zenvotra.sdk;

import android.content.Context;

import com.zenvotra.sdk.others.SdkInternalCallbacks;

/**
 * The AUTO detection mode: listens for frequency codes and correlation codes at once, reporting
 * both through the same callbacks. Without a stored "audio_source" it reports 406 and listens to
 * nothing.
 */
class AutoToneDetectorClass extends Thread {

    private final Context context;
    private final SdkInternalCallbacks sdkInternalCallbacks;
    private final CommonUtil commonUtil;

    AutoToneDetectorClass(Context context, SdkInternalCallbacks sdkInternalCallbacks) {
        this.context = context;
        this.sdkInternalCallbacks = sdkInternalCallbacks;
        this.commonUtil = new CommonUtil(context);
    }

    @Override
    public void run() {
        // The calibration check runs before either listener starts, so an uncalibrated device gets
        // this status once and no listening thread is ever created.
        if (commonUtil.getSharedData("audio_source") == null) {
            sdkInternalCallbacks.worksStatus(Constants.RESPONSE_APP_NOT_CALIBRATED);
            return;
        }
        // Each detector runs on its own thread and reports through the same callbacks, so this
        // thread ends as soon as both have started.
        new IdentifyProcessToneClass(context, sdkInternalCallbacks).start();
        new CorrelationProcessClass(context, sdkInternalCallbacks).start();
    }
}
