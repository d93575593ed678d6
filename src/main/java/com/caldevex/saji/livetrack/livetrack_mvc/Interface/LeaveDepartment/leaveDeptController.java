/*
 * Declares one parameterless void operation for implementers to supply.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDepartment;

public interface leaveDeptController {
    void getDepartmentData();
}
