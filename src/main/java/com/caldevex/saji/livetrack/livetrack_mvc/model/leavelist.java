package com.caldevex.saji.livetrack.livetrack_mvc.model;

/**
 * One employee on leave in a department today. LeaveType holds the day code ("F", "M" or other);
 * Typeleavee holds the leave name shown as given.
 */
public class leavelist {
    String EmpName;
    String Deptname;
    String LeaveType;
    String Reason;
    String Typeleavee;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getDeptname() {
        return Deptname;
    }

    public void setDeptname(String deptname) {
        Deptname = deptname;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getTypeleavee() {
        return Typeleavee;
    }

    public void setTypeleavee(String typeleavee) {
        Typeleavee = typeleavee;
    }
}
