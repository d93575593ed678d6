/*
 * Holds a restricted holiday entry as four private String fields with plain getters and setters;
 * the fields match four of Holiday's leave fields by name, but the two classes are unrelated
 * types, so neither can be passed where the other is expected.
 */
package com.caldevex.saji.livetrack.model;

public class RestrictedHoliday {
    private String leavecode;
    private String leavename;
    private String holydaytype;
    private String leaveday;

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
}
