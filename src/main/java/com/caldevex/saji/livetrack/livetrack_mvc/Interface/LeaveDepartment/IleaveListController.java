/*
 * Declares one void operation that takes a department code string.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDepartment;

public interface IleaveListController {
    void getEmpLeaveData(String deptCode);
}
