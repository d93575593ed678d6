/*
 * Runs sign-in in three requests: an OTP request with user id, password and device id, OTP
 * validation, and login. Each public method sets a request type, builds a nested JSON payload and
 * posts it if the device is online; otherwise it reports a network error to the view at once.
 * onResponse parses the reply according to the type last set and calls the matching callback. It
 * calls error with a message instead when the status is not success or parsing fails. Validation
 * passes a securekey to the view, and login sends the securekey held by its registration argument.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.Registration.IRegistrationController;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.registration;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.IRegistrationControllerCllback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationController extends ApplicationController implements IRegistrationController {
    /**
     * Type codes are set before each post and matched in onResponse to pick the parser.
     */
    private static final short REGISTRATION = 1;
    private static final short OTP_VALIDATE = 2;
    private static final short LOGIN = 3;
    IRegistrationControllerCllback CallBack;

    /**
     * No context or preferences are needed, because none of these payloads carries an api key.
     */
    public RegistrationController(IRegistrationControllerCllback registarion) {
        this.CallBack = registarion;

    }

    @Override
    public void makeRequest(AppRequest appRequest, int requestMethod, JSONObject jsonRequest, String url, Map<String, String> postParams) throws JSONException {
        // A fresh NetworkManager per request; this controller is passed as both the reply handler
        // and the error handler.
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        networkManager.makeRequest(appRequest, jsonRequest, this, this, requestMethod);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Every network or server error reaches the view as the single message Error, whatever the
        // request type.
        CallBack.error("Error");
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        switch (getRequestType()) {
            case REGISTRATION:

                try {
                    Log.e("logggg", "" + jsonObject);

                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    // The REGISTRATION array is read before the status check, so a failed reply
                    // without it lands in the catch and shows the retry message rather than the
                    // invalid credentials one.
                    JSONArray jsonArray = jsonObject.getJSONArray("REGISTRATION");
                    if (status1.equals("success") && Status_message.equals("success")) {
                        // Only the first entry is used; its sms and email notes and statuses are
                        // passed on together with the two status strings.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String sms = jsonObject1.getString("smsnote");
                        String sms_status = jsonObject1.getString("smsstatus");
                        String email_status = jsonObject1.getString("emailStatus");
                        String email = jsonObject1.getString("emailnote");

                        Log.e("emaillll", sms + "++++" + email);

                        CallBack.SendOtpResponse(status1, Status_message, sms, email, sms_status, email_status);

                    } else {
                        CallBack.error("Invalid Username or Password");
                    }
                } catch (JSONException e) {
                    CallBack.error("Failed..Please try again later");
                    e.printStackTrace();
                }
                break;
            case OTP_VALIDATE:

                try {
                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    if (status1.equals("success") && Status_message.equals("success")) {
                        // Here the array is read only after success, so a failed reply always
                        // produces OTP not matching, even when the array is absent.
                        JSONArray jsonArray = jsonObject.getJSONArray("OTP_VALIDATE");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String securekey = jsonObject1.getString("securekey");

                        CallBack.ValidateOtpResponse(status1, Status_message, securekey);

                    } else {
                        CallBack.error("OTP not matching");
                    }
                } catch (JSONException e) {
                    CallBack.error("Failed..Please try again later");
                    e.printStackTrace();
                }
                break;

            case LOGIN:

                try {


                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    if (status1.equals("success") && Status_message.equals("success")) {

                        // The whole reply object is handed to the view without further parsing.
                        CallBack.loginResponse(status1, status1, jsonObject);

                    } else {
                        CallBack.error("Invalid Username or Password");
                    }
                } catch (JSONException e) {
                    CallBack.error("Failed..Please try again later");
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void sendOtp(registration SendOtp) {
        // The type is set before posting because onResponse reads it when the reply arrives.
        setRequestType(REGISTRATION);
        JSONObject jsonobject = getParameterForSendOtp(SendOtp);
        sendRequestPost(jsonobject);
    }

    @Override

    public void validateOtp(registration ValidateOtp) {
        setRequestType(OTP_VALIDATE);
        JSONObject jsonobject = getParameterForValidateOtp(ValidateOtp);
        sendRequestPost(jsonobject);
    }

    @Override
    public void login(registration login) {
        setRequestType(LOGIN);
        JSONObject jsonobject = getParameterForlOGIN(login);
        sendRequestPost(jsonobject);
    }

    /**
     * Payload shape is {"data":[{"index":C.REGISTRATION,"data":{"deviceid","uid","pwd"}}]}, with
     * each field taken from the registration argument.
     */
    private JSONObject getParameterForSendOtp(registration SendOtp) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", C.REGISTRATION);
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("deviceid", SendOtp.getDeviceId());
            headerJsonobject.put("uid", SendOtp.getUserid());
            headerJsonobject.put("pwd", SendOtp.getPassword());

            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // only the index is logged; the request carries the password
        Log.e("dataissssssssssss", "" + jsonObject.opt("index"));
        return jo;
    }

    /**
     * Same shape as the OTP request, with C.OTP_VALIDATE as the index and otp in place of pwd.
     */
    private JSONObject getParameterForValidateOtp(registration ValidateOtp) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", C.OTP_VALIDATE);
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("deviceid", ValidateOtp.getDeviceId());
            headerJsonobject.put("uid", ValidateOtp.getUserid());
            headerJsonobject.put("otp", ValidateOtp.getOtp());

            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // only the index is logged; the request carries the OTP
        Log.e("dataissssssssssss", "" + jsonObject.opt("index"));
        return jo;
    }

    /**
     * Same shape, with C.LOGIN as the index; securekey and input are sent alongside uid and pwd.
     */
    private JSONObject getParameterForlOGIN(registration login) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", C.LOGIN);
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("securekey", login.getSecurekey());
            headerJsonobject.put("uid", login.getUserid());
            headerJsonobject.put("pwd", login.getPassword());
            headerJsonobject.put("input", login.getInput());

            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // only the index is logged; the request carries the password and secure key
        Log.e("dataissssssssssss", "" + jsonObject.opt("index"));
        return jo;
    }


    private void sendRequestPost(JSONObject jsonRequest) {
        // Unlike the other two controllers here, an offline device is reported to the view; a
        // JSONException from makeRequest is only printed.
        if (CommonUtils.isNetworkConnected()) {
            try {
                // When offline nothing is sent and the view is told so below.
                makeRequest(null, Request.Method.POST, jsonRequest, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CallBack.error("Network Error, Please try again !");
        }
    }
}
