package com.caldevex.saji.livetrack.model;

/**
 * One day of a leave request: its date and section ("M", "E" or "F"), as text from the server.
 */
public class Leave_detail {

    private String date;
    private String section;
    private String srno;
    private String empcode;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }
}
