/*
 * Bean for one in_ali_isv row, loaded by InAliIsvMapper and extended by AgentAliIsv.
 */
package com.brivitra.partner.platform.model;

/**
 * 支付宝服务商 (table in_ali_isv).
 */
public class InAliIsv {

    private Long id;
    private String appid;
    /**
     * The test stores a Base64 PKCS#8 RSA private key here and the gateway's public key in
     * publicKey.
     */
    private String aliKey;
    private String publicKey;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getAliKey() { return aliKey; }
    public void setAliKey(String aliKey) { this.aliKey = aliKey; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
}
