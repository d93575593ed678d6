/*
 * Holds one contract detail record as thirteen String fields, each read and written through a
 * plain getter and setter pair with no validation, parsing or derived state. Amount and the date
 * fields are kept as text, so callers must parse them, and every field stays null until its setter
 * runs.
 */
package com.caldevex.saji.livetrack.model;

public class ContractDetailModel {

    /**
     * Fields starting with a capital letter are set without this, because each setter parameter
     * begins in lower case and does not shadow the field; for example setProductCode(productCode)
     * writes ProductCode.
     */
    private String ProductCode;
    private String Product;
    private String FromDate;
    private String ToDate;
    private String Amount;
    private String InvDate;
    private String ReferenceNumber;
    private String SendDate;
    private String sendType;
    private String Note;
    private String CreateUser;
    private String ExecutiveName;
    private String n_type;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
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

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getInvDate() {
        return InvDate;
    }

    public void setInvDate(String invDate) {
        InvDate = invDate;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getSendType() {
        return sendType;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getExecutiveName() {
        return ExecutiveName;
    }

    public void setExecutiveName(String executiveName) {
        ExecutiveName = executiveName;
    }

    public String getN_type() {
        return n_type;
    }

    public void setN_type(String n_type) {
        this.n_type = n_type;
    }
}
