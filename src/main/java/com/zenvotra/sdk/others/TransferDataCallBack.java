/*
 * Callback base with empty default hooks for data, points, coupon results, token checks and
 * triggers, so subclasses override only what they need.
 */
package com.zenvotra.sdk.others;

import java.util.ArrayList;

public abstract class TransferDataCallBack {
	public void onDataReceived(int FINAL_CODE, ArrayList<String> couponDetailsList){}
	public void onTrillPointsRecieved(int points, int timeframe){}
	public void isCouponActionSuccess(boolean isSuccess){}

 	public void checkTokenValidity(int RESPONSE_CODE){



	}

    public void checkMethod(Object object) {
    }

    public void checkWokStatus(int RES_CODE) {
    }

    public void onTriggerReceived(){}
}
