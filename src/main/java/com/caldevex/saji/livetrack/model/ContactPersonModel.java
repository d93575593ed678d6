/*
 * Holds one contact person row as strings plus a boolean selection mark; each field has a plain
 * getter and setter with no checks, so any value not set stays null, or false for map.
 */
package com.caldevex.saji.livetrack.model;

/**
 * One contact person row from FETCH_CONTACT_PERSON_DETAILS. flag is "1" for a contact mapped to
 * the customer and "2" for a parent's contact; map marks the row chosen in the list.
 */
public class ContactPersonModel {

    /**
     * contactname is the only full-name field; shortname and salutation are kept apart from it.
     */
    private String contactname;
    private String mobile;
    private String email;
    private String city;
    /**
     * city is the display name and city_code the key; they are set separately, so nothing here
     * keeps them in step.
     */
    private String city_code;
    /**
     * seqno and code stay as text exactly as received; nothing here converts them to numbers.
     */
    private String seqno;
    private String code;
    /**
     * Compared as text, so "1" and "01" differ; the class itself accepts any value.
     */
    private String flag;
    /**
     * The address spans contact_address and contact_address2, each stored independently.
     */
    private String contact_address;
    /**
     * phone and phonenumber2 pair up, as do mobile and mobile2; each is a separate String with no
     * formatting applied.
     */
    private String phone;
    /**
     * note is free text with no length or content limit imposed here.
     */
    private String note;
    private String shortname;
    private String designation;
    private String contact_address2;
    private String pin;
    private String phonenumber2;
    private String mobile2;
    /**
     * birthday and aday are unparsed text, so their format is whatever the caller stored.
     */
    private String birthday;
    private String aday;
    private String salutation;
    /**
     * A primitive boolean, so a new object starts unselected (false) until setMap(true) is called.
     */
    private boolean map;

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getContact_address() {
        return contact_address;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getContact_address2() {
        return contact_address2;
    }

    public void setContact_address2(String contact_address2) {
        this.contact_address2 = contact_address2;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPhonenumber2() {
        return phonenumber2;
    }

    public void setPhonenumber2(String phonenumber2) {
        this.phonenumber2 = phonenumber2;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAday() {
        return aday;
    }

    public void setAday(String aday) {
        this.aday = aday;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    /**
     * Named isMap rather than getMap, the usual bean form for a boolean property.
     */
    public boolean isMap() {
        return map;
    }

    public void setMap(boolean map) {
        this.map = map;
    }
}
