package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster;

public interface ICustomerDetaillistControllerCallback {
    /**
     * Four Strings in a fixed order; the compiler cannot catch seqCode and customerCode swapped.
     */
    void saveResponse(String seqCode, String contactName, String customerName, String customerCode);

    void error(String str);

}
