package com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.pendingleavelist_emp;

import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;

import java.util.List;

public interface IPendingListMasterCallBack {
    void sendPeningLeave(List<pendingleavelist> pendingleavelistlist);

    void approveleave(String empcode, String date, String createddate, String srNo);

    /**
     * Same leading arguments as approveleave plus a trailing reason; keep the two in step.
     */
    void rejectleave(String empcode, String date, String createddate, String srNo, String reason);


}
