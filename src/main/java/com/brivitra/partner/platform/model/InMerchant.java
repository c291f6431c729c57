/*
 * Merchant row holding only the id and the app_auth_token that the Alipay calls of AliyunInterface
 * take as appAuthToken.
 */
package com.brivitra.partner.platform.model;

/**
 * 商户 (table in_merchant).
 */
public class InMerchant {

    private Long id;
    private String appAuthToken;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAppAuthToken() { return appAuthToken; }
    public void setAppAuthToken(String appAuthToken) { this.appAuthToken = appAuthToken; }
}
