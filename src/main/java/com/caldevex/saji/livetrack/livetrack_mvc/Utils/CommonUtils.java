/*
 * Static helpers used across the app: a connectivity check through the application singleton,
 * lenient number parsing, UTF-8 URL encoding, an email pattern test and soft keyboard control.
 * None of them keep state between calls.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldevex.saji.livetrack.database.MyApplication;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common functions which can be used in real time. Implement those functions here and call from the context.
 * So that logic can be updated in a single place and need not modify in all the classes and activities
 */

public class CommonUtils {


    public static boolean isNetworkConnected() {
        // Returns false when there is no active network at all, and otherwise the connected flag
        // of that active network.
        return (((ConnectivityManager) (MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo() != null
                && ((ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()
                .isConnected());
    }

    public static Double parseDouble(String str) {
        Double retVal;

        // Any failure, including null or text like "abc", yields 0.0, so a parsed "0" and bad
        // input look the same; " 3 " still gives 3.0 because surrounding whitespace is trimmed.
        try {
            retVal = Double.parseDouble(str);

        } catch (Exception e) {
            retVal = 0d;
        }

        return retVal;
    }


    public static String encodeForURL(String data) {

        try {
            // Spaces become + and reserved characters are percent-escaped, e.g. "a b&c" becomes
            // "a+b%26c"; on failure the input is returned as given.
            data = URLEncoder.encode(data, "utf-8");
        } catch (Exception e) {
            Log.e("encodeForURL" + " data:" + data, "Error while encoding.\n"

                    + e.toString());
        }
        return data;
    }

    /**
     * Email Validation
     */
    public static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher match = pattern.matcher(email);// Creating matcher
        return match.matches();
    }

    public static void dismissKeyboard(EditText et, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    //To show keyboard
    public static void showKeyboard(Context ctx){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than only opening it, so a call while it is showing may
        // close it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }



}
