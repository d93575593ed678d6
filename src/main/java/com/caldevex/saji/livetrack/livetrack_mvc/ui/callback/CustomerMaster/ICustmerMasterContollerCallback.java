/*
 * Callback contract that delivers either a save-response message or an error string.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster;

public interface ICustmerMasterContollerCallback {
    void saveResponse(String message);

    void error(String str);


}
