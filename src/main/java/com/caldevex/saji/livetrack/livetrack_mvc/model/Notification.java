/*
 * Mutable record of one notification's identifiers, related leave and job references, date range,
 * flags and view status, all held as strings. Setters store their argument unchanged, null
 * included, and nothing ties fields together, so callers fill each value they need.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.model;

public class Notification {

    /**
     * Fields are package-private, so code in this package can read or write them directly without
     * the setters.
     */
    String NotifyType;
    String Ntype;
    String _id;
    String LeaveId;
    /**
     * From and to dates are independent text; nothing parses them or checks that one precedes the
     * other.
     */
    String FromDate;
    String ToDate;
     String sJobId;
    String sJobName;
    String mFlag;
    String mRefName;


    String mDate;
String mViewStatus;

    /**
     * Accessor names keep the field's lowercase prefix letter, as in getmViewStatus, so any
     * name-based lookup must match that spelling exactly.
     */
    public String getmViewStatus() {
        return mViewStatus;
    }

    public void setmViewStatus(String mViewStatus) {
        this.mViewStatus = mViewStatus;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String mFlag) {
        this.mFlag = mFlag;
    }
    public String getsJobId() {
        return sJobId;
    }

    public void setsJobId(String sJobId) {
        this.sJobId = sJobId;
    }

    public String getsJobName() {
        return sJobName;
    }

    public void setsJobName(String sJobName) {
        this.sJobName = sJobName;
    }

    public String getmRefName() {
        return mRefName;
    }

    public void setmRefName(String mRefName) {
        this.mRefName = mRefName;
    }

    public String getLeaveId() {
        return LeaveId;
    }

    public void setLeaveId(String leaveId) {
        LeaveId = leaveId;
    }

    public String getNotifyType() {
        return NotifyType;
    }

    public void setNotifyType(String notifyType) {
        NotifyType = notifyType;
    }

    public String getNtype() {
        return Ntype;
    }

    public void setNtype(String ntype) {
        Ntype = ntype;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
