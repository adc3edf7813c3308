package com.zenvotra.audiofingureprint.audiofingerprint;

public class ResponseCodes {

    /**
     * These codes are separate from the status values in com.zenvotra.sdk.Constants, and only
     * SUCCESS shares the same number.
     */
    public static int SUCCESS = 200;
    public static int INACTIVE = 501;
    public static int APIERROR = 502;
    public static int INVALIDCODE = 503;
    public static int FORCE_STOP = 504;

}
