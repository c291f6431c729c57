/*
 * Declares object storage by key (upload, delete, download and download URL) and Alipay calls for
 * image upload, shop opening, open-shop state, token state and shop id. aliOpenShop and
 * getOpenShopStateActive each come in two forms: one takes an AgentAliIsv, the other takes raw
 * appid, aliKey and publicKey strings and works on InAliPayMerchant. In the tests, an unknown
 * applyId makes getOpenShopStateActive throw BaseException. The caller closes the stream returned
 * by downloadFile.
 */
package com.brivitra.publicmodule.domain.sal;

import com.alipay.api.AlipayApiException;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.cloudrelation.partner.platform.model.AgentAliIsv;
import com.cloudrelation.partner.platform.model.AgentAliPayMerchant;

import java.io.IOException;
import java.io.InputStream;

/**
 * 阿里云oss与支付宝接口
 */
public interface AliyunInterface {

    void uploadFile(InputStream inputStream, String key);

    void deleteFile(String key);

    InputStream downloadFile(String key);

    String getDownloadURL(String key);

    String getAliUploadImageId(byte[] file, String fileName, AgentAliIsv isv, String appAuthToken)
            throws AlipayApiException, IOException, BaseException;

    AgentAliPayMerchant aliOpenShop(AgentAliPayMerchant vo, AgentAliIsv agentAliIsv, String appAuthToken)
            throws AlipayApiException;

    InAliPayMerchant aliOpenShop(InAliPayMerchant vo, String appid, String aliKey, String publicKey, String appAuthToken)
            throws AlipayApiException;

    AgentAliPayMerchant getOpenShopStateActive(String applyId, AgentAliIsv agentAliIsv, String appAuthToken)
            throws AlipayApiException, BaseException;

    InAliPayMerchant getOpenShopStateActive(String applyId, String appid, String aliKey, String publicKey, String appAuthToken)
            throws AlipayApiException, BaseException;

    String refAuthTokenState(String appAuthToken, AgentAliIsv agentAliIsv) throws AlipayApiException;

    String getShopId(String appAuthToken, AgentAliIsv agentAliIsv) throws AlipayApiException;
}
