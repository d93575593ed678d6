/*
 * Carries one contact person's values as plain text: each of the seventeen fields is a String with
 * a matching getter and setter and no other logic, so values stay null until set and nothing is
 * trimmed, parsed or validated.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.model;

/**
 * Contact person details sent with SAVE_CONTACT_DETAIL. sCity holds the city code, and the dates
 * are yyyy-MM-dd text.
 */
public class contact_detaillist {

    /**
     * Fields have package access, so code in this model package can read or change them directly
     * without going through the accessors.
     */
    String recode;
    String sCode;
    String sName;
    String sShrtName;
    String sSalutation;
    String sDesignation;
    String sAdd1;
    String sAdd2;
    String sCity;
    /**
     * Pincode and phone numbers are Strings, so leading zeros and symbols such as a plus sign are
     * kept exactly as given.
     */
    String sPincode;
    String sPhone1;
    String sPhone2;
    String sEmail;
    String sMobile1;
    String sMobile2;
    /**
     * Birthday and anniversary aren't parsed here, so a value outside the yyyy-MM-dd form is kept
     * and passed on unchanged.
     */
    String sBirthday;
    String sAnniversary;

    /**
     * Each getter returns the stored reference as is, so a field that was never set comes back as
     * null.
     */
    public String getRecode() {
        return recode;
    }

    /**
     * Setters store the argument unchecked, including null or empty strings, and a later call
     * overwrites the earlier value.
     */
    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsShrtName() {
        return sShrtName;
    }

    public void setsShrtName(String sShrtName) {
        this.sShrtName = sShrtName;
    }

    public String getsSalutation() {
        return sSalutation;
    }

    public void setsSalutation(String sSalutation) {
        this.sSalutation = sSalutation;
    }

    public String getsDesignation() {
        return sDesignation;
    }

    public void setsDesignation(String sDesignation) {
        this.sDesignation = sDesignation;
    }

    public String getsAdd1() {
        return sAdd1;
    }

    public void setsAdd1(String sAdd1) {
        this.sAdd1 = sAdd1;
    }

    public String getsAdd2() {
        return sAdd2;
    }

    public void setsAdd2(String sAdd2) {
        this.sAdd2 = sAdd2;
    }

    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String getsPincode() {
        return sPincode;
    }

    public void setsPincode(String sPincode) {
        this.sPincode = sPincode;
    }

    public String getsPhone1() {
        return sPhone1;
    }

    public void setsPhone1(String sPhone1) {
        this.sPhone1 = sPhone1;
    }

    public String getsPhone2() {
        return sPhone2;
    }

    public void setsPhone2(String sPhone2) {
        this.sPhone2 = sPhone2;
    }

    public String getsEmail() {
        return sEmail;
    }

    public void setsEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getsMobile1() {
        return sMobile1;
    }

    public void setsMobile1(String sMobile1) {
        this.sMobile1 = sMobile1;
    }

    public String getsMobile2() {
        return sMobile2;
    }

    public void setsMobile2(String sMobile2) {
        this.sMobile2 = sMobile2;
    }

    public String getsBirthday() {
        return sBirthday;
    }

    public void setsBirthday(String sBirthday) {
        this.sBirthday = sBirthday;
    }

    public String getsAnniversary() {
        return sAnniversary;
    }

    public void setsAnniversary(String sAnniversary) {
        this.sAnniversary = sAnniversary;
    }
}
