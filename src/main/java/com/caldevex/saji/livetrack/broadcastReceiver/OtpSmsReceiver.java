package com.caldevex.saji.livetrack.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands the 4-digit code of an incoming OTP SMS on to Registration and OTPActivity as the local
 * broadcast "otp" (extra "message").
 */
public class OtpSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Object pdu : (Object[]) intent.getSerializableExtra("pdus")) {
            Matcher m = Pattern.compile("\\b\\d{4}\\b").matcher(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
            if (m.find()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("otp").putExtra("message", m.group()));
            }
        }
    }
}
