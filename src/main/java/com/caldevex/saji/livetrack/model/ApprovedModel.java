package com.caldevex.saji.livetrack.model;

/**
 * One decided leave request. l_status is the server's as_status text; "2" means rejected.
 */
public class ApprovedModel {

    private String l_date;
    private String emp_code;
    private String emp_name;
    private String l_reason;
    private String l_status;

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

    public String getL_status() {
        return l_status;
    }

    public void setL_status(String l_status) {
        this.l_status = l_status;
    }
}
