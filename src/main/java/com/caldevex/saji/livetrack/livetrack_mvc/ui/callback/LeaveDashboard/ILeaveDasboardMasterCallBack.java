/*
 * Callback contract that delivers a list of ApprovedLeave entries and, separately, the half-day
 * and full-day counts as Strings.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard;

import com.caldevex.saji.livetrack.livetrack_mvc.model.ApprovedLeave;

import java.util.List;

public interface ILeaveDasboardMasterCallBack {
    void senddata(List<ApprovedLeave> approvedLeaves);

    void displayCount(String halfDayCount, String fullDayCount);

}
