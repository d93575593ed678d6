/*
 * Declares one parameterless void operation; any result must reach callers another way.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDashboard;

public interface ILeaveDashBoardContoller {
    void getLeaveData();
}
