/*
 * Holds one pending leave entry as twelve String fields plus a list of Leave_detail items, each
 * with a getter and setter that store and return values as given. No field is checked or
 * converted, so dates and status stay text and anything unset reads as null.
 */
package com.caldevex.saji.livetrack.model;

import java.util.List;

public class PendingModel {

    private String srno;
    private String emp_code;
    private String emp_name;
    private String l_reason;
    /**
     * l_date, from_date and to_date are independent text fields; nothing here keeps them
     * consistent or checks that from_date comes before to_date.
     */
    private String l_date;
    private String created_date;
    private String n_status;
    private String check_reason;
    private String from_date;
    private String to_date;
    private String leave_section;
    private String leave_type;


    /**
     * These accessors use leaveDetailsList, which is declared further down; Java lets methods use
     * a field declared below them, so its position has no effect.
     */
    public List<Leave_detail> getLeaveDetailsList() {
        return leaveDetailsList;
    }

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getLeaveDetailsList, and passing null makes the getter return null.
     */
    public void setLeaveDetailsList(List<Leave_detail> leaveDetailsList) {
        this.leaveDetailsList = leaveDetailsList;
    }

    private List<Leave_detail> leaveDetailsList;


    public String getL_date() {
        return l_date;
    }

    public void setL_date(String l_date) {
        this.l_date = l_date;
    }




    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getL_reason() {
        return l_reason;
    }

    public void setL_reason(String l_reason) {
        this.l_reason = l_reason;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getN_status() {
        return n_status;
    }

    public void setN_status(String n_status) {
        this.n_status = n_status;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getLeave_section() {
        return leave_section;
    }

    public void setLeave_section(String leave_section) {
        this.leave_section = leave_section;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }
}
