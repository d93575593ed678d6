package com.caldevex.saji.livetrack.livetrack_mvc.model;

/**
 * Registration request values: user id, password, device id and OTP. securekey and input have no
 * setters, so they are always null.
 */
public class registration {

    String userid;
    String password;
    String deviceId;
    String otp;
    String securekey;
    String input;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getSecurekey() {
        return securekey;
    }

    public String getInput() {
        return input;
    }
}
