/*
 * Holds one product record as twenty-three String fields, each with a plain getter and setter and
 * no logic between them. Prices, percentages, dates and the hot flag are all stored as text, so
 * any arithmetic, comparison or date handling must parse them at the caller, and every field reads
 * as null until set.
 */
package com.caldevex.saji.livetrack.model;

public class ProductDetailModel {

    private String productCode;
    private String productName;
    private String userId;
    private String userName;
    private String uniCode;
    private String purchaseExpDate;
    private String dateOfPurchase;
    /**
     * quotedPrice, ascAmount and ascPercentage are independent strings; the class derives none
     * from another, so setting ascAmount leaves ascPercentage unchanged and the reverse.
     */
    private String quotedPrice;
    private String createdBy;
    private String month;
    private String ascAmount;
    private String ascPercentage;
    /**
     * code, productCode and uniCode are three distinct fields with separate accessors; none is
     * filled from the others.
     */
    private String code;
    private String note;
    /**
     * upgradedTo and UpgradedName are also separate fields, so updating one through its setter
     * does not update the other.
     */
    private String upgradedTo;
    /**
     * audited and hotflag are Strings rather than booleans, so any value, including empty or null,
     * is stored as given and callers decide what counts as set.
     */
    private String audited;
    private String lDate;
    private String createdOn;
    private String _client;
    private String leadTypeId;
    private String leadType;
    private String hotflag;
    private String UpgradedName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUniCode() {
        return uniCode;
    }

    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }

    public String getPurchaseExpDate() {
        return purchaseExpDate;
    }

    public void setPurchaseExpDate(String purchaseExpDate) {
        this.purchaseExpDate = purchaseExpDate;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public String getQuotedPrice() {
        return quotedPrice;
    }

    public void setQuotedPrice(String quotedPrice) {
        this.quotedPrice = quotedPrice;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAscAmount() {
        return ascAmount;
    }

    public void setAscAmount(String ascAmount) {
        this.ascAmount = ascAmount;
    }

    public String getAscPercentage() {
        return ascPercentage;
    }

    public void setAscPercentage(String ascPercentage) {
        this.ascPercentage = ascPercentage;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUpgradedTo() {
        return upgradedTo;
    }

    public void setUpgradedTo(String upgradedTo) {
        this.upgradedTo = upgradedTo;
    }

    public String getAudited() {
        return audited;
    }

    public void setAudited(String audited) {
        this.audited = audited;
    }

    /**
     * Accessor names follow the field names exactly, giving getlDate and get_client rather than
     * getLDate or getClient; callers must use these spellings.
     */
    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String get_client() {
        return _client;
    }

    public void set_client(String _client) {
        this._client = _client;
    }

    public String getLeadTypeId() {
        return leadTypeId;
    }

    public void setLeadTypeId(String leadTypeId) {
        this.leadTypeId = leadTypeId;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getHotflag() {
        return hotflag;
    }

    public void setHotflag(String hotflag) {
        this.hotflag = hotflag;
    }


    public String getUpgradedName() {
        return UpgradedName;
    }

    /**
     * The field UpgradedName starts with a capital letter, so the lower-case parameter does not
     * shadow it and the assignment needs no this.
     */
    public void setUpgradedName(String upgradedName) {
        UpgradedName = upgradedName;
    }
}
