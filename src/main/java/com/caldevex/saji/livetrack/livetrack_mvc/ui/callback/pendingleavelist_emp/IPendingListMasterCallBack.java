package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.pendingleavelist_emp;

import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;

import java.util.List;

public interface IPendingListMasterCallBack {
    void sendPeningLeave(List<pendingleavelist> pendingleavelistlist);

    void approveleave(String leaveid, String userid, String fromdate, String todate);

    /**
     * Same leading arguments as approveleave plus a trailing rejectid; keep the two in step.
     */
    void rejectleave(String leaveid, String userid, String fromdate, String todate, String rejectid);


}
