/*
 * Single-method callback that hands a list of leavelist entries to its implementer.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard;

import com.caldevex.saji.livetrack.livetrack_mvc.model.leavelist;

import java.util.List;

public interface ILeaveListMasterMasterCallBack {
    void getLeaveList(List<leavelist> leavelists);
}
