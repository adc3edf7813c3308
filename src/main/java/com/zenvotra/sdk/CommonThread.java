/*
 * Runs the SDK key check on its own thread: first the network, then a null key, then the server
 * call. A failure at either of the first two steps ends the check with one status code. On a valid
 * answer it stores is_SDK_Verified as True in CommonUtil's store before passing the code on, so
 * anyone reading that flag sees it set by the time the caller hears 200.
 */
package com.zenvotra.sdk;

import android.content.Context;

import com.zenvotra.sdk.Constant.SdkConstants;
import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.helpers_constants.SDKHelper;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

/**
 * Verifies the SDK key with the server off the caller's thread. Without a network 402 is reported,
 * without a key 400; otherwise the server's answer arrives as 200 or 401.
 */
class CommonThread extends Thread {

    private final String token;
    private final SdkInternalCallbacks callbacks;
    private final serverRequests requests;
    private final Context context;
    private final Logger log;
    private final CommonUtil commonUtil;
    private final SDKHelper helper;

    CommonThread(String token, SdkInternalCallbacks callbacks, serverRequests requests, Context context, Logger log,
                 CommonUtil commonUtil, SDKHelper helper, databaseOperations dbOperations) {
        this.token = token;
        this.callbacks = callbacks;
        this.requests = requests;
        this.context = context;
        this.log = log;
        this.commonUtil = commonUtil;
        this.helper = helper;
    }

    @Override
    public void run() {
        // Connectivity is checked before the token, so an offline device reports 402 even when no
        // key was given.
        if (!helper.isInternetConnectivityAvailable(context)) {
            callbacks.worksStatus(SdkConstants.RESPONSE_NO_INTERNET);
        } else if (token == null) {
            callbacks.worksStatus(SdkConstants.RESPONSE_TOKEN_INVALID);
        } else {
            // The wrapping callback sees the server's code first, so it can log it and store the
            // verified flag before the caller is told.
            requests.verifyToken(token, new SdkInternalCallbacks() {
                @Override
                public void worksStatus(int RESPONSE_CODE) {
                    if (RESPONSE_CODE == SdkConstants.RESPONSE_TOKEN_VALID) {
                        // Only a valid answer writes the flag. A 401 leaves any earlier value as
                        // it was.
                        commonUtil.putSharedData("is_SDK_Verified", "True");
                    }
                    log.d("CommonThread", "Verification status " + RESPONSE_CODE);
                    // Every answer, valid or not, is passed on unchanged.
                    callbacks.worksStatus(RESPONSE_CODE);
                }
            });
        }
    }
}
