/*
 * Carries holiday and leave entries as seven public String fields with getter and setter pairs;
 * because the fields are public, callers can also read or write them directly and skip the
 * accessors.
 */
package com.caldevex.saji.livetrack.model;

public class Holiday {
    public String holidayname;
    public String holidaytype;
    public String holidaydate;
    public String leavecode;
    public String leavename;
    /**
     * holydaytype is a separate field from holidaytype, with its own accessors, so a value set
     * through one is not seen through the other.
     */
    public String holydaytype;
    public String leaveday;

    public String getLeavecode() {
        return leavecode;
    }

    public void setLeavecode(String leavecode) {
        this.leavecode = leavecode;
    }

    public String getLeavename() {
        return leavename;
    }


    public void setLeavename(String leavename) {
        this.leavename = leavename;
    }


    public String getHolydaytype() {
        return holydaytype;
    }

    public void setHolydaytype(String holydaytype) {
        this.holydaytype = holydaytype;
    }

    public String getLeaveday() {
        return leaveday;
    }

    public void setLeaveday(String leaveday) {
        this.leaveday = leaveday;
    }

    public String getHolidayname() {
        return holidayname;
    }

    public void setHolidayname(String holidayname) {
        this.holidayname = holidayname;
    }

    public String getHolidaytype() {
        return holidaytype;
    }

    public void setHolidaytype(String holidaytype) {
        this.holidaytype = holidaytype;
    }

    public String getHolidaydate() {
        return holidaydate;
    }

    public void setHolidaydate(String holidaydate) {
        this.holidaydate = holidaydate;
    }
}
