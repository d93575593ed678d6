package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification;

import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;

import java.util.List;

public interface INotifcationMasterCOntrollerCallback {
    void sendNotificatinondata(List<Notification> notificationList);

    void sednNotification(String message);


    void jobidClick(String status, String type);
    /**
     * operation is an unchecked String, so both sides must agree on its exact values.
     */
    void onUndoClick(Notification notification,int position,String operation);
    void leaveNav(String leaveId,String rquestemp,String notification_type);
}
