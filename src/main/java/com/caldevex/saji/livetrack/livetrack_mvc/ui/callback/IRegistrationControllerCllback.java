/*
 * Callback contract that receives OTP send, OTP validation and login results, plus an error
 * string.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback;

import org.json.JSONObject;

public interface IRegistrationControllerCllback {

    /**
     * Six positional Strings, so the compiler cannot catch swapped arguments.
     */
    void SendOtpResponse(String status, String statusMessage, String sms, String email, String smsStatus, String emailStatus);

    void ValidateOtpResponse(String status, String message, String securekey);

    void loginResponse(String status, String message, JSONObject message_obj);

    void error(String str);
}
