package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster;

public interface ICustomerDetaillistControllerCallback {
    /**
     * Four Strings in a fixed order; the compiler cannot catch id and mobile swapped.
     */
    void saveResponse(String id, String name, String email, String mobile);

    void error(String str);

}
