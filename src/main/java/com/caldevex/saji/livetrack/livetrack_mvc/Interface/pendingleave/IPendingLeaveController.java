package com.caldevex.saji.livetrack.livetrack_mvc.Interface.pendingleave;

/**
 * Controller contract for acting on a pending leave: reject with a reason, or approve.
 */
public interface IPendingLeaveController {
    void postLeaveReject(String leaveId, String status, String approverCode, String remarks, String reason);
    void getNotificationData(String  data);
    void postApprove(String leaveId,String status,String authorisorcode,String remarks);
}
