/*
 * Mutable holder of four text values for one department; setters store whatever they receive, null
 * included, without checks.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.model;

public class ApprovedLeave {
    /**
     * Package-private fields can be written by same-package code, bypassing the setters.
     */
    String Departmentname;
    /**
     * Counts are kept as strings, so callers parse them before any arithmetic.
     */
    String halfDayCout;
    String fulldayCount;
String DeptCode;
    public String getDepartmentname() {
        return Departmentname;
    }

    public void setDepartmentname(String departmentname) {
        Departmentname = departmentname;
    }

    public String getHalfDayCout() {
        return halfDayCout;
    }

    public void setHalfDayCout(String halfDayCout) {
        this.halfDayCout = halfDayCout;
    }

    public String getFulldayCount() {
        return fulldayCount;
    }

    public void setFulldayCount(String fulldayCount) {
        this.fulldayCount = fulldayCount;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }
}
