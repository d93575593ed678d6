/*
 * Turns incoming Firebase data messages into local notifications and rows in the notification
 * table. onMessageReceived reads the payload keys into instance fields, then calls one of three
 * builders chosen by notify_type, and the builders read those same fields, so the fields must be
 * set before a builder runs. Each builder checks whether the app's process is in the foreground
 * and picks the activity the notification opens on that basis, falling back to LoginActivity
 * otherwise. Leave approvals also carry Approve and Reject buttons that broadcast to
 * NotificationListner. Every notification is posted on one high-importance channel.
 */
package com.caldevex.saji.livetrack.pushnotification.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.broadcastReceiver.NotificationListner;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.NotificationMasterActivity;
import com.caldevex.saji.livetrack.ui.fragment.LeaveGrant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /***
     *   Here we receive notifications
     * ***/
    private static final String TAG = "MyAndroidFCMService";
    /**
     * Set in onCreate and used by the builders for the foreground check and, in
     * createNotification1, for the notification manager, so it is null until the service has been
     * created.
     */
    Context context;
    String from_rep, job_title;
    String requestid;
    /**
     * Read once from MyApplication's static field when the service instance is built; the builders
     * and the inserts in onMessageReceived use this reference rather than looking it up again.
     */
    LocalDatabase mDb = MyApplication.mDb;
    SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");
    Date todayDate = new Date();
    /**
     * Computed once when the service instance is created, as day/month/year with slashes, and
     * written as JOB_DATE for every message this instance handles.
     */
    String thisDate = currentDate.format(todayDate);
    /**
     * Set from each payload before a builder runs; the builders copy it into the "notifytypeeeeee"
     * extra of the intents they open.
     */
    String notify_type = "";
    /**
     * Both dates are copied verbatim from the payload into the table; createNotification1 also
     * parses the start date as day-month-year with dashes.
     */
    String leave_from_dt, leave_to_dt;
    String jobId = "";

    /**
     * The constructor does nothing; it exists only to declare the checked exceptions.
     */
    public MyFirebaseMessagingService() throws ExecutionException, InterruptedException {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("0000000", "22222222");
        // The service is its own Context. Android calls onCreate before delivering messages, so
        // the builders can rely on this field.
        context = this;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("loggggg", "" + remoteMessage.getData());
        if (remoteMessage.getData().size() > 0) {
            // Built only for logging; the fields are parsed from a second JSONObject inside the
            // try.
            JSONObject gson = new JSONObject(remoteMessage.getData());
            Log.e("jsoooon", "" + gson);
            // The data map's toString form, rebuilt as JSON text by replacement, is only logged:
            // for example {a=1, b=2} becomes {"a":"1"," b":"2"}. The fields are read from the map
            // itself, whatever its order and whatever the values hold.
            String jsonData = remoteMessage.getData().toString();
            jsonData = jsonData.replace("{", "{\"");
            jsonData = jsonData.replace("}", "\"}");
            jsonData = jsonData.replace("=", "\"=\"");
            jsonData = jsonData.replace("=", ":");
            jsonData = jsonData.replace(",", "\",\"");
            Log.e(TAG, "Data Payload: " + jsonData);
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                Log.e("jsonnnnnnnnnnn", json.toString());

                // getString throws if any key is absent, so every field read here is required. A
                // missing key skips both the notification and the database insert. The only
                // exception is "msg", which is required only for types other than jobnotify.
                jobId = json.getString("jobid");
                from_rep = json.getString("from_rep");
                job_title = json.getString("job_title");
                String notification_id = json.getString("id");
                notify_type = json.getString("notify_type");
                leave_from_dt = json.getString("leave_from_dt");
                leave_to_dt = json.getString("leave_to_dt");
                String message = "";
                Log.e("notifytypeeeeee", notify_type);
                // For jobnotify, "msg" is not read and message stays empty, because
                // createNotification shows the job id instead.
                if (!notify_type.equalsIgnoreCase("jobnotify")) {
                    message = json.getString("msg");
                    Log.e("message", message);
                }
                // Read after "msg", so a jobnotify payload must still include "requestid" even
                // though that branch only uses it for logging.
                requestid = json.getString("requestid");
                Log.e("REPANAMEEE", from_rep);
                Log.e("REPANAMEEE1", job_title);
                Log.e("notification_id", notification_id);
                Log.e("notification_id11111", jobId);
                Log.e("requestid", requestid);
                // Types are compared without case. For example "JobNotify" matches here, and any
                // type other than jobnotify and leaveapprove goes to createNotification2.
                if (notify_type.equalsIgnoreCase("jobnotify")) {
                    Log.e("jobnotifyyy", "jobnotifyyy");
                    // The job id is passed both as the text shown and as the id for the opened
                    // activity.
                    createNotification(jobId, jobId);
                    // The notification is posted before this insert, so an exception thrown while
                    // building it leaves no row. JOB_ID holds the job id here and the request id
                    // in the other two branches. VIEW_STATUS, N_READNOTIFICATION and N_TYPE all
                    // start at "0".
                    mDb.insertData(11, new String[]{"JOB_ID", "JOB_NAME", "VIEW_STATUS", "N_READNOTIFICATION", "JOB_DATE", "REF_FROM", "NOTIFICATION_ID", "NOTIFY_TYPE", "N_TYPE", "FROM_DATE", "TO_DATE"}, new String[]{jobId, job_title, "0", "0", thisDate, from_rep, notification_id, notify_type, "0", leave_from_dt, leave_to_dt}, "Tbl_Notification_Mst");
                } else if (notify_type.equalsIgnoreCase("leaveapprove")) {
                    Log.e("leaveapporvvvv", "leaveapporvvvv");
                    // The text is name(title,from-to). For example from_rep "A", job_title "B" and
                    // dates "X" and "Y" give "A(B,X-Y)".
                    createNotification1(from_rep + "(" + job_title + "," + leave_from_dt + "-" + leave_to_dt + ")", requestid);
                    Log.e("jsonTODATEEEEE", leave_to_dt);
                    mDb.insertData(11, new String[]{"JOB_ID", "JOB_NAME", "VIEW_STATUS", "N_READNOTIFICATION", "JOB_DATE", "REF_FROM", "NOTIFICATION_ID", "NOTIFY_TYPE", "N_TYPE", "FROM_DATE", "TO_DATE"}, new String[]{requestid, job_title, "0", "0", thisDate, from_rep, notification_id, notify_type, "0", leave_from_dt, leave_to_dt}, "Tbl_Notification_Mst");
                } else {
                    Log.e("leavenotify", "leavenotify");
                    Log.e("jsonTODATEEEEE", leave_to_dt);
                    // Leave notifications other than approvals show the payload's "msg" text and
                    // use the request id as their id.
                    createNotification2(message, requestid);
                    mDb.insertData(11, new String[]{"JOB_ID", "JOB_NAME", "VIEW_STATUS", "N_READNOTIFICATION", "JOB_DATE", "REF_FROM", "NOTIFICATION_ID", "NOTIFY_TYPE", "N_TYPE", "FROM_DATE", "TO_DATE"}, new String[]{requestid, job_title, "0", "0", thisDate, from_rep, notification_id, notify_type, "0", leave_from_dt, leave_to_dt}, "Tbl_Notification_Mst");
                }
            } catch (Exception e) {
                // Every failure above ends here: a missing key, a non-numeric requestid, a date
                // that does not parse, or an empty user table. The exception is only logged, and
                // neither a notification nor a row is added.
                Log.e(TAG, "Exception: " + e.getMessage());
            }

        }
    }

    /**
     * Posts a leave-approval notification with Approve and Reject actions. Its tap target depends
     * on whether the app is in the foreground, and it needs requestid to be numeric because that
     * value is used as the PendingIntent request code.
     */
    private void createNotification1(String messageBody, String requestid) {
        Log.e("deviceeeeee", "deviceeeeee");
        String CHANNEL_ID = "my_channel_01";
        NotificationChannel mChannel = null;
        // A random int, which may be negative, is used as the id. Each approval therefore gets its
        // own notification instead of replacing the last one, and the receiver gets the same id as
        // an extra.
        int notificationId = new Random().nextInt();
        CharSequence name = "live";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // NotificationChannel only exists from Android O. Below that mChannel stays null and is
        // never passed on, since channel creation is guarded by the same check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }
        // Takes the first column of the first row of the user table. The user table must have a
        // row here, or the call throws and the message is dropped by the catch in
        // onMessageReceived.
        String rep_code = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = inputFormat.parse(leave_from_dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reformats the start date from day-month-year to year-month-day for the LeaveGrant
        // screen's "date" extra.
        String outputDateStr = outputFormat.format(date);
        if (isAppOnForeground(context)) {
            Intent intent = new Intent(this, LeaveGrant.class);
            intent.putExtra("date", outputDateStr);
            intent.putExtra("rep_code", rep_code);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the flags just added, so the final flags are CLEAR_TOP together
            // with SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT with requestid as the request code cancels an earlier content
            // PendingIntent for the same leave. A repeated approval for one leave leaves only the
            // newest tap target live.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    Integer.parseInt(requestid),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The Yes and No intents share a request code but differ in action, so they are
            // separate PendingIntents. Each carries both the leave id and this notification's id
            // for NotificationListner.
            Intent yesReceive = new Intent();
            yesReceive.setAction("YES_ACTION");
            yesReceive.putExtra("leaveId", requestid);
            yesReceive.putExtra("notificationId", notificationId);
            yesReceive.setClass(this, NotificationListner.class);
            PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, Integer.parseInt(requestid), yesReceive, PendingIntent.FLAG_CANCEL_CURRENT);
            Intent noReceive = new Intent();
            noReceive.setAction("NO_ACTION");
            noReceive.putExtra("leaveId", requestid);
            noReceive.putExtra("notificationId", notificationId);
            noReceive.setClass(this, NotificationListner.class);
            PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, Integer.parseInt(requestid), noReceive, PendingIntent.FLAG_CANCEL_CURRENT);
            // setWhen(0) gives the notification a fixed timestamp of zero. Auto-cancel removes it
            // when the body is tapped, but tapping an action button does not.
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody)
                    .addAction(R.drawable.newappprovetick, "Approve", pendingIntentYes)
                    .addAction(R.drawable.newcancel, "Reject", pendingIntentNo)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true).setWhen(0)
                    .setContentIntent(resultIntent)
                    .setSound(
                            notificationSoundURI)
                    .setChannelId(CHANNEL_ID);
            // Uses the context field, so this method depends on onCreate having run; the other
            // builders call getSystemService on the service directly.
            NotificationManager notifyMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not recreate it, so this call is
            // repeated on every notification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notifyMgr.createNotificationChannel(mChannel);
            }
            notifyMgr.notify(notificationId, mNotificationBuilder.build());
        } else {
            Log.e("levetestinggg", leave_from_dt + "~~~~~~" + notify_type + "~~~" + requestid);
            Log.e("deviceeeeee1", requestid);
            // When the app is not in the foreground, the tap opens LoginActivity with the leave id
            // under "jobId" and the "where" marker "notification", rather than the LeaveGrant
            // screen. The action buttons are built the same way in both branches.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jobId", requestid);
            intent.putExtra("buttonVisible", "1");
            intent.putExtra("where", "notification");
            intent.putExtra("notifytypeeeeee", notify_type);
            intent.putExtra("leave_from_dt", leave_from_dt);
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    Integer.parseInt(requestid),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent yesReceive = new Intent();
            yesReceive.setAction("YES_ACTION");
            yesReceive.putExtra("leaveId", requestid);
            yesReceive.putExtra("notificationId", notificationId);
            yesReceive.setClass(this, NotificationListner.class);
            PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, Integer.parseInt(requestid), yesReceive, PendingIntent.FLAG_CANCEL_CURRENT);
            Intent noReceive = new Intent();
            noReceive.setAction("NO_ACTION");
            noReceive.putExtra("leaveId", requestid);
            noReceive.putExtra("notificationId", notificationId);
            noReceive.setClass(this, NotificationListner.class);
            PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, Integer.parseInt(requestid), noReceive, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody)
                    .addAction(R.drawable.newappprovetick, "Approve", pendingIntentYes)
                    .addAction(R.drawable.newcancel, "Reject", pendingIntentNo)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true).setWhen(0)
                    .setContentIntent(resultIntent)
                    .setSound(
                            notificationSoundURI)
                    .setChannelId(CHANNEL_ID);
            NotificationManager notifyMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.e("oreooooooooo1", "oreooooooooo1");
                notifyMgr.createNotificationChannel(mChannel);
            }
            notifyMgr.notify(notificationId, mNotificationBuilder.build());
        }
    }

    /**
     * Posts a job notification whose text is messageBody. Its tap opens ScrollingActivity when the
     * app is in the foreground and LoginActivity otherwise, and both carry the job id and the
     * shared payload fields as extras.
     */
    private void createNotification(String messageBody, String jobId) {
        String CHANNEL_ID = "my_channel_01";
        NotificationChannel mChannel = null;
        CharSequence name = "live";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }
        Log.e("jobDetails", jobId + "++" + notify_type + "+++" + leave_from_dt);
        Log.e("NotifRdyAyo???", " message :" + messageBody + " jobid : " + jobId);
        // The foreground check runs when the message arrives, not when the notification is tapped,
        // so the chosen activity can be stale by then.
        if (isAppOnForeground(context)) {
            Log.e("keriiiiii12222", "keriiiiii122222");
            Intent intent = new Intent(this, ScrollingActivity.class);
            intent.putExtra("jobId", jobId);
            intent.putExtra("buttonVisible", "1");
            intent.putExtra("where", "notification");
            intent.putExtra("notifytypeeeeee", notify_type);
            intent.putExtra("leave_from_dt", leave_from_dt);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is shared by every job notification that targets this activity, so
            // the extras are updated to the job of the notification that replaces the last one.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // No priority is set here, unlike createNotification1. On Android O and later the
            // channel's high importance applies instead.
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody).setAutoCancel(true)
                    .setSound(
                            notificationSoundURI)
                    .setContentIntent(resultIntent).setChannelId(CHANNEL_ID);


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            // Fixed id 0, so a new job notification replaces any job notification still shown
            // instead of stacking.
            notificationManager.notify(0, mNotificationBuilder.build());
        } else {
            Log.e("jobtestinggggg", leave_from_dt + "~~~~~~" + notify_type + "~~~~" + jobId);
            Log.e("jobidddddd", jobId);
            Log.e("keriiiiii1222222222", "keriiiiii12222222222222");
            // Same extras as the foreground branch, with LoginActivity as the target instead of
            // ScrollingActivity.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("jobId", jobId);
            intent.putExtra("buttonVisible", "1");
            intent.putExtra("where", "notification");
            intent.putExtra("leave_from_dt", leave_from_dt);
            intent.putExtra("notifytypeeeeee", notify_type);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT rewrites the extras of the existing
            // PendingIntent for LoginActivity. A notification created in the other branches of
            // this method with the same code targets ScrollingActivity, so it is a different
            // PendingIntent.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody).setAutoCancel(true)
                    .setSound(notificationSoundURI)
                    .setContentIntent(resultIntent).setChannelId(CHANNEL_ID);


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationManager.notify(0, mNotificationBuilder.build());
            Log.e("keriiiiii11111", "keriiiiii111111");
        }
    }

    /**
     * Posts a general leave notification showing the payload message. The tap opens
     * NotificationMasterActivity in the foreground and LoginActivity otherwise, and a random id
     * keeps each notification separate.
     */
    private void createNotification2(String messageBody, String jobId) {
        String CHANNEL_ID = "my_channel_01";
        NotificationChannel mChannel = null;
        CharSequence name = "live";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }
        // The same random value serves as the notification id and the request code, so two
        // notifications rarely share extras or replace each other.
        int notificationId = new Random().nextInt();

        if (isAppOnForeground(context)) {
            // Unlike the background branch, this intent does not carry the notify type extra.
            Intent intent = new Intent(this, NotificationMasterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jobId", jobId);
            intent.putExtra("buttonVisible", "1");
            intent.putExtra("where", "notification");
            intent.putExtra("leave_from_dt", leave_from_dt);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The notification's id as
            // request code keeps each notification's own extras.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody).setAutoCancel(true)
                    .setSound(
                            notificationSoundURI)
                    .setContentIntent(resultIntent).setChannelId(CHANNEL_ID);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationManager.notify(notificationId, mNotificationBuilder.build());
        } else {
            Log.e("leavenotifytesting", notify_type + "~~~~" + leave_from_dt);
            Log.e("jobiddddddsss", jobId);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jobId", jobId);
            intent.putExtra("buttonVisible", "1");
            intent.putExtra("where", "notification");
            intent.putExtra("notifytypeeeeee", notify_type);
            intent.putExtra("leave_from_dt", leave_from_dt);
            // Only FLAG_IMMUTABLE is set. Because the request code is random, a matching earlier
            // PendingIntent is unlikely, and if one exists its extras are kept.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE);

            Uri notificationSoundURI = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(
                            "LiveTrack")
                    .setContentText(messageBody).setAutoCancel(true)
                    .setSound(
                            notificationSoundURI)
                    .setContentIntent(resultIntent).setChannelId(CHANNEL_ID);


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            // Posted under the random id, so earlier leave notifications stay visible alongside
            // this one.
            notificationManager.notify(notificationId, mNotificationBuilder.build());

        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has foreground
     * importance. A process with a suffixed name, or one that is merely visible, does not count.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // A null process list is treated as not in the foreground, so the builders fall back to
        // LoginActivity.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        // Returns at the first match; if no process matches, the loop ends and the method returns
        // false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
