package com.caldevex.saji.livetrack.livetrack_mvc.model;

import com.caldevex.saji.livetrack.model.PendingModel;

/**
 * A pending leave request as the MVC notification screen names its fields. The reply carries the
 * same fields as PendingModel, so the values live there and these accessors only map the names;
 * getSrno and setSrno are inherited as they are. Only the reject note is extra.
 */
public class pendingleavelist extends PendingModel {
    String RejectNote;

    public String getmCode() {
        return getEmp_code();
    }

    public void setmCode(String mCode) {
        setEmp_code(mCode);
    }

    public String getcName() {
        return getEmp_name();
    }

    public void setcName(String cName) {
        setEmp_name(cName);
    }

    public String getcDate() {
        return getL_date();
    }

    public void setcDate(String cDate) {
        setL_date(cDate);
    }

    public String getcReason() {
        return getL_reason();
    }

    public void setcReason(String cReason) {
        setL_reason(cReason);
    }

    public String getcStatus() {
        return getN_status();
    }

    public void setcStatus(String cStatus) {
        setN_status(cStatus);
    }

    public String getCreatedDate() {
        return getCreated_date();
    }

    public void setCreatedDate(String createdDate) {
        setCreated_date(createdDate);
    }

    public String getFromdate() {
        return getFrom_date();
    }

    public void setFromdate(String fromdate) {
        setFrom_date(fromdate);
    }

    public String getTodate() {
        return getTo_date();
    }

    public void setTodate(String todate) {
        setTo_date(todate);
    }

    public String getLeavetype() {
        return getLeave_type();
    }

    public void setLeavetype(String leavetype) {
        setLeave_type(leavetype);
    }

    public String getLeaveduration() {
        return getLeave_section();
    }

    public void setLeaveduration(String leaveduration) {
        setLeave_section(leaveduration);
    }

    public String getRejectNote() {
        return RejectNote;
    }

    public void setRejectNote(String rejectNote) {
        RejectNote = rejectNote;
    }
}
