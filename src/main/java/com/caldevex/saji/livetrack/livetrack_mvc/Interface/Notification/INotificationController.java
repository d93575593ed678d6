package com.caldevex.saji.livetrack.livetrack_mvc.Interface.Notification;

import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;

import java.util.List;

/**
 * Controller contract for notifications; the send methods take JSON already serialised to a
 * String.
 */
public interface INotificationController {
    void getNotificationData(List<Notification> notificationList);
    void sendNotification(String jsonObject );
    void sendLeave(String jsonObject );
    void deleteNotification(String notificationId);
}
