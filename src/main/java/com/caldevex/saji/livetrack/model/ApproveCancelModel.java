/*
 * Holds one approved leave day that may be cancelled: its date, employee code and name, serial
 * number and a check flag, all as text.
 */
package com.caldevex.saji.livetrack.model;

/**
 * One approved leave day offered for cancelling. flag is "1" when its row is checked, else "0".
 */
public class ApproveCancelModel {

    private String d_date;
    private String emp_code;
    private String emp_name;
    private String srno;
    private String flag;

    public String getD_date() {
        return d_date;
    }

    public void setD_date(String d_date) {
        this.d_date = d_date;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    /**
     * emp_name has a setter but no getter, so it can be stored but not read back through this
     * class.
     */
    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
