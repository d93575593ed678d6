/*
 * Single-method callback that passes a list of ApprovedLeave entries to its implementer.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.leavdepartment;

import com.caldevex.saji.livetrack.livetrack_mvc.model.ApprovedLeave;

import java.util.List;

public interface ILeaveDepartmentMasterCallBack {
    void sendNotificatinondata(List<ApprovedLeave>approvedLeaveList);
}
