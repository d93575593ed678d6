/*
 * Mutable record describing one contact: branch, name, four address lines, city, area and pin with
 * their codes, phone numbers, category, product, price, referral, email and user fields. Every
 * field is a package-private String with a matching getter and setter pair that stores or returns
 * it unchanged, with no validation or conversion. Codes and their display names are separate
 * fields, so callers must keep each pair in step themselves.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.model;

public class contactlist {
    /**
     * Unlike the other fields it has no s prefix, so its accessors are getRecode and setRecode.
     */
    String recode;
    String sBranchname;
    String sContactname;
    /**
     * Address lines are four separate slots; nothing joins them or shifts later lines up when an
     * earlier one is empty.
     */
    String sAddress1;
    String sAddress2;
    String sAddress3;
    String sAddress4;
    /**
     * City and its code are set independently; changing one never updates the other.
     */
    String sCity;
    String sCityCode;
    /**
     * sArea pairs with sAracode in the same way, and neither setter looks up or checks the other.
     */
    String sArea;
    String sAracode ;
    /**
     * Held as text, so leading zeros are kept and no length or digit check is made.
     */
    String sPin;
    String sBranchcode;
    /**
     * Three phone slots exist (this, sMobnumber and sPhone1); none is formatted or validated, and
     * any may be null.
     */
    String sContactnumber;
    String sMobnumber;
    String sCategory;
    String sCustomergroup;
    String sProduct;
    String sCustomerlead;
    /**
     * Price is text, so callers must parse it before comparing or summing, and handle null or
     * non-numeric input.
     */
    String sPrice;
    String sRefferedby;
    /**
     * Stored as given; no format check is made on the address.
     */
    String sEmail;
    String sCustCode;
    String sProductcodel;
    /**
     * User name and executive are plain text stored beside the contact data, with no link to any
     * other object in this class.
     */
    String sUserName;
    String sExecutive;
    String sPhone1;
    String sContcode;
    String sRefName;

    /**
     * Accessors follow a different order from the field list, and their names keep the s prefix,
     * as in getsRefName.
     */
    public String getsRefName() {
        return sRefName;
    }

    public void setsRefName(String sRefName) {
        this.sRefName = sRefName;
    }

    public String getsPhone1() {
        return sPhone1;
    }

    public void setsPhone1(String sPhone1) {
        this.sPhone1 = sPhone1;
    }

    public String getsExecutive() {
        return sExecutive;
    }

    public void setsExecutive(String sExecutive) {
        this.sExecutive = sExecutive;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsCustCode() {
        return sCustCode;
    }

    public void setsCustCode(String sCustCode) {
        this.sCustCode = sCustCode;
    }

    public String getsProductcodel() {
        return sProductcodel;
    }

    public void setsProductcodel(String sProductcodel) {
        this.sProductcodel = sProductcodel;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getsBranchname() {
        return sBranchname;
    }

    public void setsBranchname(String sBranchname) {
        this.sBranchname = sBranchname;
    }

    public String getsContactname() {
        return sContactname;
    }

    public void setsContactname(String sContactname) {
        this.sContactname = sContactname;
    }

    public String getsAddress1() {
        return sAddress1;
    }

    public void setsAddress1(String sAddress1) {
        this.sAddress1 = sAddress1;
    }

    public String getsAddress2() {
        return sAddress2;
    }

    public void setsAddress2(String sAddress2) {
        this.sAddress2 = sAddress2;
    }

    public String getsAddress3() {
        return sAddress3;
    }

    public void setsAddress3(String sAddress3) {
        this.sAddress3 = sAddress3;
    }

    public String getsAddress4() {
        return sAddress4;
    }

    public void setsAddress4(String sAddress4) {
        this.sAddress4 = sAddress4;
    }

    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String getsArea() {
        return sArea;
    }

    public void setsArea(String sArea) {
        this.sArea = sArea;
    }

    public String getsPin() {
        return sPin;
    }

    public void setsPin(String sPin) {
        this.sPin = sPin;
    }

    public String getsContactnumber() {
        return sContactnumber;
    }

    public void setsContactnumber(String sContactnumber) {
        this.sContactnumber = sContactnumber;
    }

    public String getsMobnumber() {
        return sMobnumber;
    }

    public void setsMobnumber(String sMobnumber) {
        this.sMobnumber = sMobnumber;
    }

    public String getsCategory() {
        return sCategory;
    }

    public void setsCategory(String sCategory) {
        this.sCategory = sCategory;
    }

    public String getsCustomergroup() {
        return sCustomergroup;
    }

    public void setsCustomergroup(String sCustomergroup) {
        this.sCustomergroup = sCustomergroup;
    }

    public String getsProduct() {
        return sProduct;
    }

    public void setsProduct(String sProduct) {
        this.sProduct = sProduct;
    }

    public String getsCustomerlead() {
        return sCustomerlead;
    }

    public void setsCustomerlead(String sCustomerlead) {
        this.sCustomerlead = sCustomerlead;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getsRefferedby() {
        return sRefferedby;
    }

    public void setsRefferedby(String sRefferedby) {
        this.sRefferedby = sRefferedby;
    }

    public String getsEmail() {
        return sEmail;
    }

    public void setsEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getsBranchcode() {
        return sBranchcode;
    }

    public void setsBranchcode(String sBranchcode) {
        this.sBranchcode = sBranchcode;
    }

    public String getsAracode() {
        return sAracode;
    }

    public void setsAracode(String sAracode) {
        this.sAracode = sAracode;
    }

    public String getsCityCode() {
        return sCityCode;
    }

    public void setsCityCode(String sCityCode) {
        this.sCityCode = sCityCode;
    }

    public String getsContcode() {
        return sContcode;
    }

    public void setsContcode(String sContcode) {
        this.sContcode = sContcode;
    }
}
