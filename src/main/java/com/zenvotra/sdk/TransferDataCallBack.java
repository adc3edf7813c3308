/*
 * Defines receiver hooks that all do nothing by default, so a subclass overrides only the events
 * it handles.
 */
package com.zenvotra.sdk;

import org.json.JSONObject;

public abstract class TransferDataCallBack {

    public void isCouponActionSuccess(boolean isCouponActionSuccess) {

    }

    public void checkMethod(Object data) {

    }

    public void onToneDecrypted(int code) {

    }

    public void onTriggerReceived() {

    }

    public void onDataReceived(int FINAL_CODE, Object dataObject) {

    }

    public void onTrillPointsRecieved(JSONObject dataObject) {

    }

    public void checkTokenValidity(int RESPONSE_CODE) {

    }

    public void checkWokStatus(int RESPONSE_CODE) {

    }

    public void TriggerTestingCallback(int decoded) {

    }

    /**
     * Receives the formatted text lines that RecorderClass builds for each decoded result.
     */
    public void TestDecodedCallback(String Decoded) {

    }

}
