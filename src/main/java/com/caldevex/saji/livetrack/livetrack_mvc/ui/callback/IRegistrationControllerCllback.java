package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback;

import org.json.JSONObject;

public interface IRegistrationControllerCllback {

    /**
     * All six arguments are Strings, so swapping two still compiles; keep the declared order.
     */
    void SendOtpResponse(String mobile, String type, String Result, String otp, String message, String referenceNumber);

    void ValidateOtpResponse(String status, String message, String userId);

    void loginResponse(String status, String message, JSONObject message_obj);

    void error(String str);
}
