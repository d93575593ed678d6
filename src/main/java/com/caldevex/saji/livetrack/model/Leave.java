package com.caldevex.saji.livetrack.model;

/**
 * One leave day. RequestFragment uses it both for a server request (srno, date, leave_status,
 * flag) and for a day picked on the calendar, where exactly one of morning, afternoon, full and
 * cancel is set.
 */
public class Leave {

    private String srno;
    private String date;
    private String leave_status;
    private String flag;

    private boolean morning;
    private boolean afternoon;
    private boolean full;
    private boolean cancel;

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isMorning() {
        return morning;
    }

    public void setMorning(boolean morning) {
        this.morning = morning;
    }

    public boolean isAfternoon() {
        return afternoon;
    }

    public void setAfternoon(boolean afternoon) {
        this.afternoon = afternoon;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
