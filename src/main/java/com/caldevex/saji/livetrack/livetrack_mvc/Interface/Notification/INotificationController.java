package com.caldevex.saji.livetrack.livetrack_mvc.Interface.Notification;

import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;

import java.util.List;

/**
 * Controller contract for notifications; the send methods take the notification id as a
 * String.
 */
public interface INotificationController {
    void getNotificationData(List<Notification> notificationList);
    void sendNotification(String notificationId );
    void sendLeave(String notificationId );
    void deleteNotification(String notificationId);
}
