/*
 * Abstract callback base whose hooks all have empty bodies, so a subclass overrides only the
 * events it cares about and ignores the rest.
 */
package com.zenvotra.sdk.others;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class SdkInternalCallbacks {
    public void triggerCallback(int FINAL_CODE, boolean isLocation, ArrayList<int[]> powerList){}
    public void onToneDecrypted(int code_value){}
    public void onTriggerReceived(){}
    public void trillPoints(JSONObject response){}
    public void worksStatus(int RESPONSE_CODE){}
    public void dataObjectReceived(Object customData){}
    public void TriggerTestingCallback(int decoded){}
}
