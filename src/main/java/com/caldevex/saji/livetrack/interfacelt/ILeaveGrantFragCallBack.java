/*
 * Declares two callbacks, approve and reject, each given a PendingModel and its position in a
 * list.
 */
package com.caldevex.saji.livetrack.interfacelt;

import com.caldevex.saji.livetrack.model.PendingModel;

public interface ILeaveGrantFragCallBack {

    void onApproveClicked(PendingModel mLeaveList, int position);

    void onRejectClicked(PendingModel mLeaveList, int position);


}
