/*
 * Holds two request path names and the service base address copied from C.URL.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.network.classes;

import com.caldevex.saji.livetrack.common.C;

public class NetworkConstants {


    public static final String URL_LOGIN_REQUEST = "getPatientLogin";

    public static final String URL_PRESCRIPTION_REQUEST = "getPrescription";

    private static String postUrl = C.URL;

    // Production environment
    private static final String PRODUCTION_ENVIRONMENT = postUrl;

    /**
     * Final and set once at class initialisation, so later reads always see that value.
     */
    public static final String WS_DOMAIN = PRODUCTION_ENVIRONMENT;

}
