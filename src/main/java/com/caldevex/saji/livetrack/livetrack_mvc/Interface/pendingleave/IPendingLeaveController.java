/*
 * Declares approve and reject operations keyed by employee code, date, created date and serial
 * number, with reject also taking a reason, plus one taking a single string.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.pendingleave;

public interface IPendingLeaveController {
    void postLeaveReject(String empcode, String date, String createddate, String srNo, String reason);
    void getNotificationData(String  data);
    void postApprove(String empcode,String date,String createddate,String srNo);
}
