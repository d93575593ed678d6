/*
 * Callback contract that delivers notification lists or a message, and reports job-id, leave and
 * undo actions, each tied to a notification _id.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification;

import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;

import java.util.List;

public interface INotifcationMasterCOntrollerCallback {
    void sendNotificatinondata(List<Notification> notificationList);

    void sednNotification(String message);


    void jobidClick(String jobId, String _id);
    /**
     * _id is the removed notification's _id, passed as an unchecked String.
     */
    void onUndoClick(Notification notification,int position,String _id);
    /**
     * Three positional Strings, so keep leaveId, _id and date in the same order as every caller.
     */
    void leaveNav(String leaveId,String _id,String date);
}
