package com.caldevex.saji.livetrack.model;

/**
 * One decided leave request: the reply fields PendingModel holds, plus the decision. l_status is
 * the server's as_status text; "2" means rejected.
 */
public class ApprovedModel extends PendingModel {

    private String l_status;

    public String getL_status() {
        return l_status;
    }

    public void setL_status(String l_status) {
        this.l_status = l_status;
    }
}
