/*
 * Holds one Alipay open-shop application: the keys that link it to in_merchant and in_ali_isv, the
 * shop details for the request, and the results written back. Its shop properties share their
 * names with AliOpenShopCreate's. The two classes differ only in that AliOpenShopCreate carries
 * longitude and latitude as String and has operateNotifyUrl, opRole and bizVersion, which have no
 * counterpart here. AgentAliPayMerchant inherits every property, so the agent and the
 * raw-credential overloads of AliyunInterface take and return the same set.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;

/**
 * 支付宝商户进件 (table in_ali_pay_merchant); the shop fields are filled by the caller.
 */
public class InAliPayMerchant {

    /**
     * Primary key, and the only column that selectByPrimaryKey filters on.
     */
    private Long id;
    /**
     * References in_merchant.id; the test row points to merchant 900, whose app_auth_token is the
     * same token the test passes to the Alipay calls.
     */
    private Long merchantId;
    /**
     * References in_ali_isv.id, where the ISV's appid and keys are kept; it is one of only three
     * columns that InAliPayMerchantMapper loads.
     */
    private Long aliIsvId;
    /**
     * From here through licenceExpires, each field is a shop property with a same-named
     * counterpart in AliOpenShopCreate. InAliPayMerchantMapper selects none of them, so they are
     * null after a load until the caller sets them.
     */
    private String storeId;
    private String categoryId;
    private String brandName;
    private String brandLogo;
    private String mainShopName;
    private String branchShopName;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String address;
    /**
     * This is a BigDecimal here but a String in AliOpenShopCreate, so it has to be turned into
     * text for the request. new BigDecimal("120.155070").toPlainString() gives "120.155070", which
     * keeps the trailing zero.
     */
    private BigDecimal longitude;
    /**
     * The same conversion as for longitude applies. The test sets 30.274085 here and 120.155070 as
     * longitude, so swapping them would put a value outside the -90 to 90 latitude range.
     */
    private BigDecimal latitude;
    private String contactNumber;
    private String notifyMobile;
    private String mainImage;
    private String auditImages;
    private String businessTime;
    private String wifi;
    private String parking;
    private String valueAdded;
    private String avgPrice;
    private String isvUid;
    private String licence;
    private String licenceCode;
    private String licenceName;
    private String businessCertificate;
    private String businessCertificateExpires;
    private String authLetter;
    private String isOperatingOnline;
    private String onlineUrl;
    private String implementId;
    private String noSmoking;
    private String box;
    private String requestId;
    private String otherAuthorization;
    private String licenceExpires;
    /**
     * Result of aliOpenShop, and never part of the request. It stays null when the gateway rejects
     * the application, as it does in the test when main_shop_name is missing. Otherwise it is the
     * key passed to getOpenShopStateActive.
     */
    private String applyId;
    /**
     * Set by aliOpenShop; the test expects "AUDITING" right after a successful open. The test
     * helper filled() clears this field, as it does applyId and errorMsg, so that filling every
     * property with its own name cannot look like a result.
     */
    private String auditStatus;
    /**
     * Null after a successful open. After a rejected one it holds the gateway's message, which
     * names the missing field by its request key, main_shop_name rather than mainShopName.
     */
    private String errorMsg;
    /**
     * Set by getOpenShopStateActive. After a state query on a freshly opened application, the test
     * expects (byte) 2 here and (byte) 1 in payStatus.
     */
    private Byte openShopStatus;
    /**
     * Byte rather than byte, so an object that has no state yet holds null here. Compare it with
     * equals, or unbox it only after a null check, because unboxing null throws
     * NullPointerException.
     */
    private Byte payStatus;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getMerchantId() { return merchantId; }
    public void setMerchantId(Long merchantId) { this.merchantId = merchantId; }
    public Long getAliIsvId() { return aliIsvId; }
    public void setAliIsvId(Long aliIsvId) { this.aliIsvId = aliIsvId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandLogo() { return brandLogo; }
    public void setBrandLogo(String brandLogo) { this.brandLogo = brandLogo; }
    public String getMainShopName() { return mainShopName; }
    public void setMainShopName(String mainShopName) { this.mainShopName = mainShopName; }
    public String getBranchShopName() { return branchShopName; }
    public void setBranchShopName(String branchShopName) { this.branchShopName = branchShopName; }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getDistrictCode() { return districtCode; }
    public void setDistrictCode(String districtCode) { this.districtCode = districtCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public BigDecimal getLongitude() { return longitude; }
    public void setLongitude(BigDecimal longitude) { this.longitude = longitude; }
    public BigDecimal getLatitude() { return latitude; }
    public void setLatitude(BigDecimal latitude) { this.latitude = latitude; }
    public String getContactNumber() { return contactNumber; }
    public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
    public String getNotifyMobile() { return notifyMobile; }
    public void setNotifyMobile(String notifyMobile) { this.notifyMobile = notifyMobile; }
    public String getMainImage() { return mainImage; }
    public void setMainImage(String mainImage) { this.mainImage = mainImage; }
    public String getAuditImages() { return auditImages; }
    public void setAuditImages(String auditImages) { this.auditImages = auditImages; }
    public String getBusinessTime() { return businessTime; }
    public void setBusinessTime(String businessTime) { this.businessTime = businessTime; }
    public String getWifi() { return wifi; }
    public void setWifi(String wifi) { this.wifi = wifi; }
    public String getParking() { return parking; }
    public void setParking(String parking) { this.parking = parking; }
    public String getValueAdded() { return valueAdded; }
    public void setValueAdded(String valueAdded) { this.valueAdded = valueAdded; }
    public String getAvgPrice() { return avgPrice; }
    public void setAvgPrice(String avgPrice) { this.avgPrice = avgPrice; }
    public String getIsvUid() { return isvUid; }
    public void setIsvUid(String isvUid) { this.isvUid = isvUid; }
    public String getLicence() { return licence; }
    public void setLicence(String licence) { this.licence = licence; }
    public String getLicenceCode() { return licenceCode; }
    public void setLicenceCode(String licenceCode) { this.licenceCode = licenceCode; }
    public String getLicenceName() { return licenceName; }
    public void setLicenceName(String licenceName) { this.licenceName = licenceName; }
    public String getBusinessCertificate() { return businessCertificate; }
    public void setBusinessCertificate(String businessCertificate) { this.businessCertificate = businessCertificate; }
    public String getBusinessCertificateExpires() { return businessCertificateExpires; }
    public void setBusinessCertificateExpires(String businessCertificateExpires) { this.businessCertificateExpires = businessCertificateExpires; }
    public String getAuthLetter() { return authLetter; }
    public void setAuthLetter(String authLetter) { this.authLetter = authLetter; }
    public String getIsOperatingOnline() { return isOperatingOnline; }
    public void setIsOperatingOnline(String isOperatingOnline) { this.isOperatingOnline = isOperatingOnline; }
    public String getOnlineUrl() { return onlineUrl; }
    public void setOnlineUrl(String onlineUrl) { this.onlineUrl = onlineUrl; }
    public String getImplementId() { return implementId; }
    public void setImplementId(String implementId) { this.implementId = implementId; }
    public String getNoSmoking() { return noSmoking; }
    public void setNoSmoking(String noSmoking) { this.noSmoking = noSmoking; }
    public String getBox() { return box; }
    public void setBox(String box) { this.box = box; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getOtherAuthorization() { return otherAuthorization; }
    public void setOtherAuthorization(String otherAuthorization) { this.otherAuthorization = otherAuthorization; }
    public String getLicenceExpires() { return licenceExpires; }
    public void setLicenceExpires(String licenceExpires) { this.licenceExpires = licenceExpires; }
    public String getApplyId() { return applyId; }
    public void setApplyId(String applyId) { this.applyId = applyId; }
    public String getAuditStatus() { return auditStatus; }
    public void setAuditStatus(String auditStatus) { this.auditStatus = auditStatus; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public Byte getOpenShopStatus() { return openShopStatus; }
    public void setOpenShopStatus(Byte openShopStatus) { this.openShopStatus = openShopStatus; }
    public Byte getPayStatus() { return payStatus; }
    public void setPayStatus(Byte payStatus) { this.payStatus = payStatus; }
}
