/*
 * Keeps one process-wide instance, created when the class loads, holding a token string that stays
 * null until setTokenIdFcm is called; both getters return that instance.
 */
package com.caldevex.saji.livetrack.singletone.fcmNotification;

public class singletoneFcm {
    private static final singletoneFcm ourInstance = new singletoneFcm();
    String tokenIdFcm;

    public static singletoneFcm getInstance() {
        return ourInstance;
    }

    public String getTokenIdFcm() {
        return tokenIdFcm;
    }

    public void setTokenIdFcm(String tokenIdFcm) {
        this.tokenIdFcm = tokenIdFcm;
    }

    public static singletoneFcm getOurInstance() {
        return ourInstance;
    }
}
