/*
 * Holds one leave request from the user's history as strings: from and to dates, reason, day
 * count, status, serial number and a date-check flag, each with a plain getter and setter.
 */
package com.caldevex.saji.livetrack.model;

/**
 * One of the user's own leave requests, all values as text from the server. status "0" with
 * chkdateflag "0" means it can still be deleted.
 */
public class MyLeaveHistoryModel {

    /**
     * Dates stay as the server's strings; nothing here parses or reformats them.
     */
    private String fromDate;
    private String toDate;
    private String reason;
    /**
     * noDays is text, so callers must parse it before doing any arithmetic.
     */
    private String noDays;
    private String status;
    private String srno;
    /**
     * Both status and chkdateflag must be "0" for deletion; either one alone isn't enough.
     */
    private String chkdateflag;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getNoDays() {
        return noDays;
    }

    public void setNoDays(String noDays) {
        this.noDays = noDays;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getChkdateflag() {
        return chkdateflag;
    }

    public void setChkdateflag(String chkdateflag) {
        this.chkdateflag = chkdateflag;
    }
}
