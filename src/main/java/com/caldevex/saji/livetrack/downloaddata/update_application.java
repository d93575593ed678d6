/*
 * Checks a server for a newer build of the app, then offers or requires its download, and
 * afterwards sends the user on to login or registration. updateApp posts a CHECK_UPDATE_APK
 * request that carries the installed version name through Volley. The shared mIndex field records
 * which request is in flight, so the single response listener knows how to read the reply. When an
 * update is reported, a custom dialog starts the inner DownloadAPK task, which streams the file
 * into app storage and then offers an install intent. When none is reported, mWhere and saved
 * preferences choose between a toast, the login screen, or an IPCHECK request whose reply picks
 * login or registration.
 */
package com.caldevex.saji.livetrack.downloaddata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.Registration;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.interfacelt.InterfaceUpdateApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class update_application {
    /**
     * Receives updateResponse when the check reports no update, when parsing the reply fails, or
     * when the user cancels installing a downloaded file.
     */
    private InterfaceUpdateApplication mCallback;

    /**
     * Set by getCheckUpdate and SendIp just before their request is queued, and read in onResponse
     * to pick the branch that parses the reply. It holds one value, so it always names the most
     * recently built request.
     */
    private String mIndex;

    /**
     * Read from the server reply: 0 shows an optional update dialog and 1 shows a mandatory one.
     */
    int forceupdate = 0;
    List<String[]> logoutdata = new ArrayList<String[]>();

    /**
     * Compared case-insensitively with "home" and "splash" to decide what follows a negative check
     * or a failed download.
     */
    private String mWhere;
    /**
     * Supplies api_key for the request, plus remenberOtp and secureflag, which steer the
     * navigation after the check.
     */
    SharedPreferences sPref;

    /**
     * Shared busy dialog. It is shown while the check runs and again after OK is tapped, and
     * dismissed on a reply, on a network error, or when the download finishes.
     */
    Dialog pDlg;
    /**
     * Only stores its arguments. No request is sent until updateApp is called.
     */
    public update_application(InterfaceUpdateApplication listner, String where, SharedPreferences sprf)
    {
        mCallback=listner;
        mWhere=where;
        this.sPref=sprf;
    }

    public void updateApp(Context ctx)
    {
        // Installs a VM policy built with no detections, which replaces any earlier VM policy.
        // This lets the file Uri built in showAlert be passed to the installer without StrictMode
        // objecting.
        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mContext=ctx;

        // Must be created before getCheckUpdate runs, because that method shows it.
        pDlg = C.getPDlg(mContext);

        // getCheckUpdate runs before the request is built, so mIndex already reads
        // CHECK_UPDATE_APK when the reply arrives.
        sendrequestpost(getCheckUpdate());
    }

    /**
     * Builds the envelope {"data":[{"index":"CHECK_UPDATE_APK","apikey":..., "data":{"ver":...}}]}
     * and shows the busy dialog as a side effect. On a JSONException it returns whatever was
     * filled in so far.
     */
    private JSONObject getCheckUpdate() {

        pDlg.show();
        mIndex = "CHECK_UPDATE_APK";
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObject.put("index", "CHECK_UPDATE_APK");
            // An empty string is sent when no key has been saved.
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            // Empty when the package lookup fails, since getVersionName then returns "".
            headerJsonobject.put("ver", getVersionName());
            jsonObject.put("data", headerJsonobject);

            JSONArray datraarray = new JSONArray();
            datraarray.put(jsonObject);
            data.put("data", datraarray);

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Uses the same envelope with an empty data string, and sets mIndex so that the reply goes to
     * the IPCHECK branch.
     */
    private JSONObject SendIp()
    {
        mIndex="IPCHECK";
        JSONObject jsonreg=new JSONObject();
        JSONObject data=new JSONObject();
        try {

            jsonreg.put("index", "IPCHECK");
            jsonreg.put("data","");
            JSONArray datraarray = new JSONArray();
            datraarray.put(jsonreg);
            data.put("data", datraarray);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.e("ipchecker", "" + data);
        return data;
    }
    /**
     * Creates a new request queue on every call and posts json to C.URL. The reply is routed by
     * mIndex, and any Volley failure goes to the error listener.
     */
    private void sendrequestpost(JSONObject json){
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // CHECK_UPDATE_APK reply: the busy dialog is dismissed first, because every path
                // below either shows its own dialog or navigates away.
                if(mIndex.equalsIgnoreCase("CHECK_UPDATE_APK")) {
                    pDlg.dismiss();
                    C.logite("pending_job_response", response + "*****");

                    try {
                        String Status = response.getString("Status");
                        String Status_Message = response.getString("Status_message");
                        // Compared exactly here, unlike the IPCHECK branch, which ignores case.
                        // Any other status falls to the else branch and is treated as no update.
                        if (Status.equals("success") && Status_Message.equals("success")) {
                            JSONArray jsonarray = response.getJSONArray("CHECK_UPDATE_APK");
                            JSONObject jsonobj = null;
                            // Only the first element of the array is read, for update_path and
                            // forceupdate.
                            jsonobj = jsonarray.getJSONObject(0);

                            update_path = jsonobj.getString("update_path");
                            forceupdate = jsonobj.getInt("forceupdate");
                            // Optional update: OK downloads, and Cancel follows the same routing
                            // as the splash path with no update.
                            if (forceupdate == 0) {
                                C.logite("update_path", update_path);
                                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                View promptView = layoutInflater.inflate(R.layout.item_custom_dialog, null);
                                final AlertDialog updateDialog = new AlertDialog.Builder(mContext).create();
                                updateDialog.setView(promptView);
                                TextView textPrompt = (TextView) promptView.findViewById(R.id.textview_sub_head_name);
                                textPrompt.setText("Update found. Do you want to Update?");
                                promptView.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Re-shown here and left open until onPostExecute
                                        // dismisses it through update_application.this.pDlg.
                                        pDlg.show();
                                        updateDialog.dismiss();
                                        DownloadAPK downloadTask = new DownloadAPK(mContext);
                                        downloadTask.execute();
                                    }
                                });
                                promptView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateDialog.dismiss();
                                        // Saved remenberOtp 1 goes straight to login. Otherwise
                                        // the IPCHECK request decides, whatever mWhere holds.
                                        if (sPref.getInt("remenberOtp", 0) == 1) {
                                            Intent i = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(i);
                                        } else {
                                            sendrequestpost(SendIp());
                                        }
                                    }
                                });
                                updateDialog.getWindow().setGravity(Gravity.CENTER);
                                // Clears the default window background so that only the inflated
                                // layout is drawn.
                                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                updateDialog.show();

                            } else if (forceupdate == 1) {
                                // Mandatory update: Cancel is hidden and the dialog cannot be
                                // cancelled, so OK and the download are the only way out.
                                C.logite("update_path", update_path);
                                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                View promptView = layoutInflater.inflate(R.layout.item_custom_dialog, null);
                                promptView.findViewById(R.id.btnCancel).setVisibility(View.GONE);
                                final AlertDialog updateDialog = new AlertDialog.Builder(mContext).create();
                                updateDialog.setView(promptView);
                                updateDialog.setCancelable(false);
                                TextView textPrompt = (TextView) promptView.findViewById(R.id.textview_sub_head_name);
                                textPrompt.setText("New Update found. Click OK to update.");
                                promptView.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pDlg.show();
                                        updateDialog.dismiss();
                                        DownloadAPK downloadTask = new DownloadAPK(mContext);
                                        downloadTask.execute();
                                    }
                                });

                                updateDialog.getWindow().setGravity(Gravity.CENTER);
                                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                updateDialog.show();

                            }

                        }
                        else
                        {
                            // No update available: home gets a toast, and splash routes by
                            // remenberOtp exactly as the Cancel button does.
                            pDlg.dismiss();
                            if(mWhere.equalsIgnoreCase("home")) {

                                Toast.makeText(mContext, "No Update Available", Toast.LENGTH_SHORT).show();
                            }
                            else if(mWhere.equalsIgnoreCase("splash")){
                                Log.e("remOttttttp",""+sPref.getInt("remenberOtp", 0));
                                if(sPref.getInt("remenberOtp", 0) == 1) {
                                    Intent i = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(i);
                                }
                                else
                                {
                                    sendrequestpost(SendIp());
                                }
                            }

                            // The callback fires on this path for every mWhere value, after any
                            // navigation has been started.
                            mCallback.updateResponse();
                            C.logite("JSONException111", "CHECK_UPDATE_APK_Exception");

                        }
                    } catch (JSONException e)
                    {
                        // A reply without the expected keys gets the home toast and the callback,
                        // but no splash navigation.
                        pDlg.dismiss();
                        if(mWhere.equalsIgnoreCase("home")) {

                            Toast.makeText(mContext, "No Update Available", Toast.LENGTH_SHORT).show();
                        }

                        mCallback.updateResponse();
                        C.logite("JSONException", "CHECK_UPDATE_APK_Exception");
                        e.printStackTrace();
                    }}

                else if(mIndex.equalsIgnoreCase("IPCHECK"))
                {
                    Log.e("sffokfe", ""+response);
                    // Defaults stay empty if parsing fails, so a malformed reply falls to the else
                    // branch.
                    String status="",StatusMsg="";
                    try
                    {
                        status=response.getString("Status");
                        StatusMsg=response.getString("Status_message");

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // A successful IP check opens login directly.
                    if(status.equalsIgnoreCase("success") && StatusMsg.equalsIgnoreCase("success"))
                    {
                        Intent i = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(i);
                    }
                    else {
                        // Otherwise a saved secureflag of "1" opens login, and any other value,
                        // including a missing one, opens Registration.
                        if (sPref.getString("secureflag", "").equalsIgnoreCase("1")) {
                            Intent i = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent(mContext, Registration.class);
                            mContext.startActivity(i);
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only dismiss the dialog and show a toast. No callback or
                // navigation happens, so the caller stays where it is.
                pDlg.dismiss();
                Toast.makeText(mContext, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());

            }
            });
            // Ten seconds per attempt, with Volley's default retry count and backoff multiplier.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jor.setRetryPolicy(policy);
            requestQueue.add(jor);

            }

    Context mContext;
    String update_path;


    /**
     * Returns true whenever the system reports an active network record. It does not check that
     * the network is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Returns "" if the package lookup throws, and the caller sends that value as ver.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pInfo = null;
            try {
                pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        finally {
        }
        return versionName;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground streams the file on
     * a worker thread. A null result means success, and the strings NETWORK_ERROR, SERVER_ERROR
     * and NTF_ERROR mark the different failures.
     */
    public class DownloadAPK extends AsyncTask<Void, Integer, String>
    {
        /**
         * Built when the task is constructed, so update_path must already be filled in by the
         * server reply. The OK handlers only create the task after that has happened.
         */
        private final String URL = C.URL1+ update_path;
        Context ctx;
        /**
         * This task's own progress dialog. The outer busy dialog of the same name is reached as
         * update_application.this.pDlg.
         */
        ProgressDialog pDlg;
        PowerManager.WakeLock wl;
        public String resultTitle = "";
        public String resultMsg = "";
        public AlertDialog ad = null;
        /**
         * Holds the last progress percentage stored by onProgressUpdate.
         */
        int perc = 0;

        public DownloadAPK(Context ctx) {
            super();
            this.ctx = ctx;
        }

        String filePath = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.i("DownloadAPK", "STARTTT!!!");
            C.logite("urlll",URL);
            pDlg = new ProgressDialog(ctx);
            pDlg.setTitle("Please wait");
            pDlg.setMessage("Downloading...");
            pDlg.setIndeterminate(false);
            pDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDlg.setCancelable(false);
            pDlg.setCanceledOnTouchOutside(false);
            pDlg.setMax(100);
            pDlg.show();
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running if the screen turns off mid-download. It
            // is released in onPostExecute.
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wl.acquire();

            // A fixed file name, so each download overwrites the previous file in the app-specific
            // external directory.
            filePath = ctx.getExternalFilesDir(null).getPath() + "/livetrack.apk";
        }

        @Override
        protected String doInBackground(Void... params)
        {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String results = null;

            if (isNetworkAvailable()) {
                try {
                    URL url = new URL(URL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // Returning from inside try still runs the finally block below, so the
                    // connection is disconnected on this path too.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        C.logite("DownloadAPK exception", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                        return "SERVER_ERROR";
                    }

                    // getContentLength returns -1 when the server sends no length, and progress
                    // updates are then skipped.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    output = new FileOutputStream(filePath);
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (fileLength > 0) {
                            // Total is a long so that total*100 cannot overflow. For example,
                            // 2,048,000 bytes read of 4,096,000 publishes 50.
                            publishProgress((int) (total * 100 / fileLength));
                        }
                        output.write(data, 0, count);
                    }
                }
                catch (Exception e) {
                    // Any failure, such as a bad URL, an I/O error or an unwritable file,
                    // collapses into NTF_ERROR.
                    results = "NTF_ERROR";
                }
                finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    }
                    catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }
            else {
                results = "NETWORK_ERROR";
            }

            // Still null after a complete copy, which onPostExecute treats as success.
            return results;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            pDlg.setIndeterminate(false);
            pDlg.setMax(100);

            if (perc != 0 && perc >= progress[0]) {
                pDlg.setProgress(perc);
            }
            else {
                // Remembers the newest value so that later calls can compare against it.
                perc = Integer.parseInt(progress[0] + "");
                pDlg.setProgress(progress[0]);
            }
            pDlg.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Log.i("DownloadAPK", "JUST FINISHHH!!!");

            // Releases the wake lock taken in onPreExecute, on success and failure alike.
            wl.release();
            pDlg.dismiss();
            // Also closes the outer busy dialog that was shown when OK was tapped.
            update_application.this.pDlg.dismiss();

            if (result != null) {
                // SERVER_ERROR and NTF_ERROR both fall to the generic message. Only NETWORK_ERROR
                // gets its own text.
                if (result.equals("NETWORK_ERROR"))
                    resultMsg = "Network Unavailable, Please try again.";
                else
                    resultMsg = "An unexpected error occurred, please try again.";

                resultTitle = "Download Failed!";
            }
            else {
                resultMsg = "APK Downloaded Successfully";
                resultTitle = "Success";
            }
            showAlert();
        }
            /**
             * Chooses the dialog by resultTitle: an install prompt on success, or an error notice
             * otherwise.
             */
            private void showAlert() {
                if (resultTitle.equalsIgnoreCase("Success")) {
                    C.logite("12022018","66666");
                    ad = new AlertDialog.Builder(ctx)
                            .setTitle("Success")
                            .setMessage("APK Downloaded Successfully")
                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Log.e("installfilepath", filePath + "-");
                                    // A file Uri with the APK MIME type hands the downloaded file
                                    // to the system package installer. This relies on the VM
                                    // policy reset in updateApp.
                                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                                    ctx.startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ad.dismiss();
                                   // Declining the install notifies the callback, the same as the
                                   // no-update path.
                                   mCallback.updateResponse();

                                }
                            })
                            .show();
                }
                else {
                    C.logite("12022018","77777");
                    ad = new AlertDialog.Builder(ctx)
                            .setTitle(resultTitle)
                            .setMessage(resultMsg)
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    ad.dismiss();
                                    ad = null;
                                    Log.i("DownloadAPK", "FINISHHH!!!");
                                    // After a failed download, the home flow reopens
                                    // HomePageActivity. Any other mWhere just closes the dialog.
                                    if (mWhere.equalsIgnoreCase("home")) {
                                        Intent intent = new Intent(ctx, HomePageActivity.class);
                                        ctx.startActivity(intent);
                                    }
                                }
                            }).create();

                    // Called before show, since window features have to be requested before the
                    // dialog's content is created.
                    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = ad.getWindow().getAttributes();
                    // Places the error dialog centred vertically against the right edge of the
                    // screen.
                    wmlp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

                    ad.getWindow().setAttributes(wmlp);
                    ad.show();
                }
            }
    }

}
