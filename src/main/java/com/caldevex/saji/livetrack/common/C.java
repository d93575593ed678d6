/*
 * Holds app-wide settings in static fields: keys for the JSON request envelope, server endpoints,
 * request index names, and mutable values such as login state and filters. It also offers small
 * static helpers for a blocking progress dialog, copying text to the clipboard, and finding a
 * notification's position by id.
 */
package com.caldevex.saji.livetrack.common;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;

import java.util.List;

public class C {

    public static final boolean isTestVersion=false;
    public static final String JSON_HEADER="header";
    public static final String JSON_DETAIL="detail";
    public static final String JSON_DATA="data";
    public static final String JSON_INDEX="index";
    public static String URL1="https://app.example";
    public static String URL = "https://app.example/api/MobileAPINew";
    /** The click-to-call service that Fragment_dashboard's connectCall posts to. */
    public static String CALL_URL = "http://203.0.113.10:90/click2call/calls.php";
    public static final boolean isJsonPost=true;
    public static int login = 0;
    public static int status=0;
    public static String cust= "all";
    /**
     * Read by CustomListAlertSearch and sent as brfilter in its SEARCH_CUST request; because it is
     * a mutable static, the value last set anywhere in the app is the one sent.
     */
    public static int type= 0;
    public static String jobid= "";
    public static String SAVE_CUST = "POST_CONT_MST";
    public static String REGISTRATION= "REGISTRATION";
    public static String OTP_VALIDATE= "OTP_VALIDATE";
    public static String LOGIN = "LOGIN";
    public static int Notification=1;
    public static String SAVE_CONTACT_DETAIL="POST_CONTACT_PERSON_DETAIL";
    private static C mInstance;
    private RequestQueue mRequestQueue;
    /**
     * The body is empty, so any call discards its tag and message.
     */
    public static void logite(String tag, String msg) {
    }

    public static Dialog getPDlg(Context ctx) {
        Dialog pDlg = new Dialog(ctx,
                android.R.style.Theme_Translucent);
        pDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDlg.setContentView(R.layout.progress_dialogs);
        pDlg.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        // Not cancelable, so back presses and outside taps do not close it; the caller must
        // dismiss it.
        pDlg.setCancelable(false);
        return pDlg;
    }


    public static void addtoClipboard(String text,Context cntx)
    {
        ClipboardManager cm = (ClipboardManager)cntx.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        Toast.makeText(cntx, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Linear scan that returns the first index whose id equals rowId, or -1 if none matches or the
     * list is empty; for ids a, b, b and rowId b it returns 1.
     */
    public static int getItemPosbyRowid(List<Notification> itemList, String rowId){
        int pos=-1;
         for(int i=0;i<itemList.size();i++){
             if(itemList.get(i).get_id().equals(rowId)){
                 pos=i;
                 break;
             }
         }
        return pos;
    }
}
