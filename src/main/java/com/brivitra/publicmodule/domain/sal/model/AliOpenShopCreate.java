/*
 * Request body for opening an Alipay offline shop. Each field is bound by @ApiField to its
 * snake_case key in biz_content, so the gateway sees the annotation value and never the Java name.
 * Extending AlipayObject lets the object be set as an SDK request's biz model. Every field is a
 * String, longitude and latitude included, and the Java property names match the shop properties
 * of InAliPayMerchant.
 */
package com.brivitra.publicmodule.domain.sal.model;

import com.alipay.api.AlipayObject;
import com.alipay.api.internal.mapping.ApiField;

/**
 * 支付宝开店请求业务参数 (biz_content of alipay.offline.market.shop.create).
 */
public class AliOpenShopCreate extends AlipayObject {

    /**
     * Fixed so that adding or removing fields does not change the serialized identity, which Java
     * would otherwise derive from the shape of the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Renaming a Java field here is harmless, but changing an ApiField value changes the key that
     * goes into the request.
     */
    @ApiField("store_id")
    private String storeId;
    @ApiField("category_id")
    private String categoryId;
    @ApiField("brand_name")
    private String brandName;
    @ApiField("brand_logo")
    private String brandLogo;
    /**
     * When this is null, the test expects aliOpenShop to return no applyId and an errorMsg that
     * contains this key, main_shop_name.
     */
    @ApiField("main_shop_name")
    private String mainShopName;
    @ApiField("branch_shop_name")
    private String branchShopName;
    @ApiField("province_code")
    private String provinceCode;
    @ApiField("city_code")
    private String cityCode;
    @ApiField("district_code")
    private String districtCode;
    @ApiField("address")
    private String address;
    /**
     * InAliPayMerchant holds this as a BigDecimal. toPlainString keeps 120.155070 as written,
     * while toString can switch to exponent form: new BigDecimal("1E+3") prints "1E+3" with
     * toString but "1000" with toPlainString. The same applies to latitude.
     */
    @ApiField("longitude")
    private String longitude;
    @ApiField("latitude")
    private String latitude;
    @ApiField("contact_number")
    private String contactNumber;
    @ApiField("notify_mobile")
    private String notifyMobile;
    @ApiField("main_image")
    private String mainImage;
    @ApiField("audit_images")
    private String auditImages;
    @ApiField("business_time")
    private String businessTime;
    @ApiField("wifi")
    private String wifi;
    @ApiField("parking")
    private String parking;
    @ApiField("value_added")
    private String valueAdded;
    @ApiField("avg_price")
    private String avgPrice;
    @ApiField("isv_uid")
    private String isvUid;
    @ApiField("licence")
    private String licence;
    @ApiField("licence_code")
    private String licenceCode;
    @ApiField("licence_name")
    private String licenceName;
    @ApiField("business_certificate")
    private String businessCertificate;
    @ApiField("business_certificate_expires")
    private String businessCertificateExpires;
    @ApiField("auth_letter")
    private String authLetter;
    @ApiField("is_operating_online")
    private String isOperatingOnline;
    @ApiField("online_url")
    private String onlineUrl;
    /**
     * This field, opRole and bizVersion have no counterpart in InAliPayMerchant. A copy by
     * property name from a merchant leaves all three untouched, so they have to be set directly.
     */
    @ApiField("operate_notify_url")
    private String operateNotifyUrl;
    @ApiField("implement_id")
    private String implementId;
    @ApiField("no_smoking")
    private String noSmoking;
    @ApiField("box")
    private String box;
    @ApiField("request_id")
    private String requestId;
    @ApiField("other_authorization")
    private String otherAuthorization;
    @ApiField("licence_expires")
    private String licenceExpires;
    @ApiField("op_role")
    private String opRole;
    @ApiField("biz_version")
    private String bizVersion;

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
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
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
    public String getOperateNotifyUrl() { return operateNotifyUrl; }
    public void setOperateNotifyUrl(String operateNotifyUrl) { this.operateNotifyUrl = operateNotifyUrl; }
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
    public String getOpRole() { return opRole; }
    public void setOpRole(String opRole) { this.opRole = opRole; }
    public String getBizVersion() { return bizVersion; }
    public void setBizVersion(String bizVersion) { this.bizVersion = bizVersion; }
}
