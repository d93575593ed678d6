/*
 * Holds one row of a job report list through plain getters and setters: job id, job name,
 * sequence, an integer onsite value, from date, to time, stage, status and customer name, each
 * stored as given with no validation. The mIsChecked flag records whether the row is selected and
 * starts false until setmIsChecked is called.
 */
package com.caldevex.saji.livetrack.activity.modelclass;

public class Reportlistmodel {

    String jobidd;
    String jobnamee;
    String seqq;
    int onsitee;


    public int getOnsitee() {
        return onsitee;
    }

    public void setOnsitee(int onsitee) {
        this.onsitee = onsitee;
    }

    public String getSeqq() {
        return seqq;
    }

    public void setSeqq(String seqq) {
        this.seqq = seqq;
    }

    String fromdate;
    String toTime;
    String stagee;
    String statuss;
    String customerName;

    /**
     * Its getter is named getmIschecked, with a lower-case c, so callers must use that exact
     * spelling.
     */
    private boolean mIsChecked;

    public String getJobidd() {

        return jobidd;
    }

    public void setJobidd(String jobidd) {
        this.jobidd = jobidd;
    }

    public String getJobnamee() {
        return jobnamee;
    }

    public void setJobnamee(String jobnamee) {
        this.jobnamee = jobnamee;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getStagee() {
        return stagee;
    }

    public void setStagee(String stagee) {
        this.stagee = stagee;
    }

    public String getStatuss() {
        return statuss;
    }

    public void setStatuss(String statuss) {
        this.statuss = statuss;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }



    public void setmIsChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
    }

    public boolean getmIschecked() {
        return mIsChecked;
    }
}
