/*
 * Connects the application to Aliyun OSS object storage and to the Alipay open platform. Each OSS
 * method builds a new client from the configured key pair, endpoint and bucket, then shuts it down
 * when the call ends. For downloads, shutdown waits until the caller closes the returned stream.
 * Each Alipay method builds a new DefaultAlipayClient from ISV credentials, serialises a request
 * model into biz content, passes the merchant's app_auth_token where the call acts for a merchant,
 * and turns the response code into a result or error. Store opening sends image IDs and merchant
 * data through aliOpenShop; getOpenShopStateActive then looks up the outcome by apply id.
 */
package com.brivitra.publicmodule.domain.sal.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.FileItem;
import com.alipay.api.domain.AlipayOfflineMarketApplyorderBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopQuerydetailModel;
import com.alipay.api.domain.AlipayOpenAuthTokenAppQueryModel;
import com.alipay.api.internal.util.AlipayUtils;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayOfflineMarketApplyorderBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopCreateRequest;
import com.alipay.api.request.AlipayOfflineMarketShopQuerydetailRequest;
import com.alipay.api.request.AlipayOfflineMaterialImageUploadRequest;
import com.alipay.api.request.AlipayOpenAuthTokenAppQueryRequest;
import com.alipay.api.response.AlipayOfflineMarketApplyorderBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopCreateResponse;
import com.alipay.api.response.AlipayOfflineMarketShopQuerydetailResponse;
import com.alipay.api.response.AlipayOfflineMaterialImageUploadResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppQueryResponse;
import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.OSSObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;
import com.brivitra.publicmodule.domain.sal.OSSEndpointUtil;
import com.brivitra.publicmodule.domain.sal.model.AliOpenShopCreate;
import com.cloudrelation.partner.platform.model.AgentAliIsv;
import com.cloudrelation.partner.platform.model.AgentAliPayMerchant;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name, so injection points can pick this implementation by name
 * rather than by type alone.
 */
@Component("newAliyunInterfaceImpl")
public class AliyunInterfaceImpl implements AliyunInterface {

    /**
     * Both aliOpenShop variants write failure sub-messages here at info level, and the second
     * variant also logs the raw response bodies.
     */
    private static final Logger log = LoggerFactory.getLogger(AliyunInterfaceImpl.class);

    /**
     * 支付宝开店状态审核成功
     */
    public static final byte OPEN_SHOP_AUDIT_SUCCESS = 2;
    /**
     * 支付宝开店状态审核中
     */
    public static final byte OPEN_SHOP_AUDITING = 1;
    /**
     * 支付宝开店状态审核失败
     */
    public static final byte OPEN_SHOP_AUDIT_FAILED = 3;

    /**
     * The OSS settings below default to empty strings when their properties are absent. The
     * application still starts, but OSS calls then run with whatever empty credentials or endpoint
     * reach the client.
     */
    @Value("${aliyun.accesskey.id:}")
    private String accessKeyId;

    @Value("${aliyun.accesskey.secret:}")
    private String accessKeySecret;

    @Value("${aliyun.oss.endpoint:}")
    private String ossEndPoint;

    @Value("${aliyun.oss.bucket:}")
    private String ossBucket;

    @Value("${aliyun.oss.download.url:}")
    private String ossDownloadUrl;

    /**
     * When the property is unset, this defaults to the public Alipay gateway, and every Alipay
     * call in this class sends its requests there.
     */
    @Value("${alipay.gateway.url:https://openapi.alipay.com/gateway.do}")
    private String url;

    /**
     * Sent as operateNotifyUrl in every store-creation request, so the callback target for audit
     * results comes from configuration rather than from the caller's merchant data.
     */
    @Value("${ali.openShop.state.url:}")
    private String aliOpenShopStateUrl;

    /**
     * Returns a new client on every call, and nothing is cached. Each caller must call shutdown on
     * it, as the upload, delete and download methods do.
     */
    private OSSClient getOSSClient() {
        return new OSSClient(ossEndPoint, accessKeyId, accessKeySecret);
    }

    /**
     * Sets a 5000 ms connection timeout and up to 3 retries on errors. The configured endpoint
     * goes through OSSEndpointUtil.regionReplaceToVPCEndpoint, and the local variable deliberately
     * shadows the field so the field keeps its original value.
     */
    private OSSClient getVPCOSSClient() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5000);
        conf.setMaxErrorRetry(3);
        String ossEndPoint = OSSEndpointUtil.regionReplaceToVPCEndpoint(this.ossEndPoint);
        return new OSSClient(ossEndPoint, accessKeyId, accessKeySecret, conf);
    }

    @Override
    public void uploadFile(InputStream inputStream, String key) {
        OSSClient client = this.getOSSClient();
        // The stream is read by the upload and is not closed here; closing it stays with the
        // caller. The client is shut down afterward, also on failure, to release its connections.
        try {
            client.putObject(ossBucket, key, inputStream);
        } finally {
            client.shutdown();
        }
    }

    /**
     * Removes the object stored under key in the configured bucket. The finally block shuts the
     * client down whether or not the delete throws.
     */
    @Override
    public void deleteFile(String key) {
        OSSClient client = this.getOSSClient();
        try {
            client.deleteObject(ossBucket, key);
        } finally {
            client.shutdown();
        }
    }

    /**
     * Keeps the client alive past the return, because the object's content stream reads over that
     * client's connection. Shutdown moves into the wrapper's close method.
     */
    @Override
    public InputStream downloadFile(String key) {
        OSSClient client = this.getOSSClient();
        OSSObject object;
        try {
            object = client.getObject(ossBucket, key);
        } catch (RuntimeException e) {
            // No stream will be handed out if getObject fails, so nothing else could shut this
            // client down. It is shut here before the exception is rethrown.
            client.shutdown();
            throw e;
        }
        // The returned stream belongs to the caller, who must close it to free the underlying
        // connection; closing it also shuts the client down.
        return new FilterInputStream(object.getObjectContent()) {
            @Override
            public void close() throws IOException {
                // super.close runs first so the object stream is released. The finally block then
                // shuts the client even if closing the stream throws.
                try {
                    super.close();
                } finally {
                    client.shutdown();
                }
            }
        };
    }

    /**
     * Builds a public URL by joining the configured download base and the key with exactly one
     * slash between them, and never contacts OSS.
     */
    @Override
    public String getDownloadURL(String key) {
        // Strips every leading slash. For key "//img/a.png" and base "files", the result is
        // "files/img/a.png". For base "files/", the result is the same, because the slash check
        // below skips adding another one.
        key = key.replaceFirst("^/+", "");
        if (ossDownloadUrl.endsWith("/")) {
            return ossDownloadUrl + key;
        }
        return ossDownloadUrl + "/" + key;
    }

    /**
     * Uploads raw image bytes to Alipay's material service for the merchant behind appAuthToken.
     * It returns the image ID that store-creation fields such as mainImage, auditImages and
     * brandLogo expect.
     */
    @Override
    public String getAliUploadImageId(byte[] file, String fileName, AgentAliIsv isv, String appAuthToken)
            throws AlipayApiException, IOException, BaseException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, isv.getAppid(), isv.getAliKey(), "json", "UTF-8",
                isv.getPublicKey());
        AlipayOfflineMaterialImageUploadRequest request = new AlipayOfflineMaterialImageUploadRequest();
        FileItem imageContent = new FileItem(fileName, file);
        request.setImageContent(imageContent);
        request.setImageName(imageContent.getFileName());
        // The image type is taken from the bytes' content through AlipayUtils.getFileSuffix, not
        // from the extension in fileName. A file named "a.png" that holds JPEG data is sent with
        // the type the bytes show.
        request.setImageType(AlipayUtils.getFileSuffix(imageContent.getContent()));
        request.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayOfflineMaterialImageUploadResponse response = alipayClient.execute(request);
        // Success needs both a non-empty image ID and response code "10000". Any other
        // combination, including a "10000" reply with a blank ID, raises BaseException with
        // Alipay's sub-message.
        if (response.getImageId() != null && !"".equals(response.getImageId()) && "10000".equals(response.getCode())) {
            return response.getImageId();
        }
        throw new BaseException("000006", response.getSubMsg());
    }

    /**
     * Submits a store-creation application for an agent merchant record. It returns a new
     * AgentAliPayMerchant that holds only applyId and auditStatus on success, or only errorMsg on
     * failure, and vo itself is not modified.
     */
    @Override
    public AgentAliPayMerchant aliOpenShop(AgentAliPayMerchant vo, AgentAliIsv agentAliIsv, String appAuthToken)
            throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(),
                "json", "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopCreateRequest request = new AlipayOfflineMarketShopCreateRequest();
        AliOpenShopCreate model = new AliOpenShopCreate();
        model.setStoreId(vo.getStoreId());// 必传，商户的外部门店编号，开店成功后生成映射。（拓展属性字段备用）
        model.setCategoryId(vo.getCategoryId());// 必传，开店品类ID。
        model.setBrandName(vo.getBrandName());// 选填，商户品牌名称。
        model.setBrandLogo(vo.getBrandLogo());// 选填，商户品牌Logo的图片ID。
        model.setMainShopName(vo.getMainShopName());// 必填，商户的门店名称。
        model.setBranchShopName(vo.getBranchShopName());// 选填，商户分店名称。
        model.setProvinceCode(vo.getProvinceCode());// 必填，门店地址所属省份编号。
        model.setCityCode(vo.getCityCode());// 必填，门店地址所属城市编号。
        model.setDistrictCode(vo.getDistrictCode());// 必填，门店地址所属地区编号。
        model.setAddress(vo.getAddress());// 必填，门店详细地址。
        // Longitude and latitude are sent as strings built by toString on whatever numeric type
        // the merchant record holds.
        model.setLongitude(vo.getLongitude().toString());// 必填，门店地址的经度。
        model.setLatitude(vo.getLatitude().toString());// 必填，门店地址的纬度。
        model.setContactNumber(vo.getContactNumber());// 必填，商户的电话号码。用于用户支付成功页，展示给用户，由用户决定是否拨打给商家。
        model.setNotifyMobile(vo.getNotifyMobile());// 必填，支付宝通知短信接受手机号，报名成功和台牌领取信息通过短信的方式通知给该手机号码。
        model.setMainImage(vo.getMainImage());// 必填，用于C端门店展示的门头照图片ID。
        model.setAuditImages(vo.getAuditImages());// 必填，用于审核的门头照和环境照。
        model.setBusinessTime(vo.getBusinessTime());// 必填，门店营业时间，JSON数据。
        model.setWifi(vo.getWifi());// 商家门店对用户是否提供Wi-Fi服务。ZERO---无Wi-Fi服务，ONE---有Wi-Fi服务，免密码，TWO---有Wi-Fi服务，需要密码。
        model.setParking(vo.getParking());// 商家门店对用户是否提供停车场服务。ZERO---无停车服务，ONE---有停车服务，免费，TWO---有停车服务，需要付费。
        model.setValueAdded(vo.getValueAdded());// 必填，商家门店对喜好的相关服务与信息。array[]
        model.setAvgPrice(vo.getAvgPrice());// 必填，门店人均花销，单位元。
        model.setIsvUid(vo.getIsvUid());// 必填，商户与户口的绑定关系，支付宝用户唯一标识，用户注册账户时，支付宝会发号。
        model.setLicence(vo.getLicence());// 必填，营业执照号码， 若提交统一社会信用代码时，则传「000」。
        model.setLicenceCode(vo.getLicenceCode());// 必填，营业执照号码。
        model.setLicenceName(vo.getLicenceName());// 选填，营业执照上的企业名称，若提交统一社会信用代码时，则传企业主体名。
        model.setBusinessCertificate(vo.getBusinessCertificate());// 必填，营业执照照片。不支持PDF。
        model.setBusinessCertificateExpires(vo.getBusinessCertificateExpires());// 选填，营业执照有效期
        model.setAuthLetter(vo.getAuthLetter());// 必填，网站授权函复印件，铝雕标识，面积占据纸张面积50%以上， 不支持PDF
        model.setIsOperatingOnline(vo.getIsOperatingOnline());// 选填，是否在线经营，当门店类目为「在线」业务时，则此字段为必填。0--不是，1--是
        model.setOnlineUrl(vo.getOnlineUrl());// 选填，商户在线URL。
        // Unlike the other fields, the notify URL comes from configuration, so every application
        // submitted by this instance reports to the same callback.
        model.setOperateNotifyUrl(aliOpenShopStateUrl);
        model.setImplementId(vo.getImplementId());// 选填，由于商户按照不同协议，则需要上传不同的协议编码。
        model.setNoSmoking(vo.getNoSmoking());// 选填，商户是否允许在内吸烟。0:不允许吸烟，1：允许吸烟
        model.setBox(vo.getBox());// 选填，100个字，商户手机类目所使用包厢字段。
        model.setRequestId(vo.getRequestId());// 选填，商户请求ID，若传递，查询单据状态时必传。
        model.setOtherAuthorization(vo.getOtherAuthorization());// 选填（array[]）商户类目在开店过程中需要提交审批的资质。（例如类目：酒店业-自由行）
        model.setLicenceExpires(vo.getLicenceExpires());// 选填，营业执照截止日期。
        model.setOpRole("ISV");// 必填，操作角色,ISV为服务商，SELLER为商户,
        model.setBizVersion("2.0");// 必填 固定值2.0
        JSONWriter writer = new JSONWriter();
        String bizContent = writer.write(model, true);
        request.setBizContent(bizContent);
        // The ISV signs with its own app credentials, and the app_auth_token extra parameter makes
        // Alipay run the request on behalf of the authorizing merchant.
        request.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayOfflineMarketShopCreateResponse response = alipayClient.execute(request);
        AgentAliPayMerchant result = new AgentAliPayMerchant();
        // Only code "10000" counts as accepted. Any other code yields a result whose errorMsg
        // holds the sub-message, and no exception is thrown for a business-level rejection.
        if (response.getCode().equals("10000")) {
            result.setApplyId(response.getApplyId());
            result.setAuditStatus(response.getAuditStatus());
        } else {
            // 保存错误
            result.setErrorMsg(response.getSubMsg());
            log.info(vo.getId() + "开店错误信息" + response.getSubMsg());
        }
        return result;
    }

    /**
     * Same store-creation request as the agent overload, but credentials come as separate strings
     * and the result type is InAliPayMerchant. It also logs the full response body before it reads
     * the code.
     */
    @Override
    public InAliPayMerchant aliOpenShop(InAliPayMerchant vo, String appid, String aliKey, String publicKey, String appAuthToken) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, appid, aliKey, "json", "UTF-8", publicKey);
        AlipayOfflineMarketShopCreateRequest request = new AlipayOfflineMarketShopCreateRequest();
        AliOpenShopCreate model = new AliOpenShopCreate();
        model.setStoreId(vo.getStoreId());// 必传，商户的外部门店编号，开店成功后生成映射。（拓展属性字段备用）
        model.setCategoryId(vo.getCategoryId());// 必传，开店品类ID。
        model.setBrandName(vo.getBrandName());// 选填，商户品牌名称。
        model.setBrandLogo(vo.getBrandLogo());// 选填，商户品牌Logo的图片ID。
        model.setMainShopName(vo.getMainShopName());// 必填，商户的门店名称。
        model.setBranchShopName(vo.getBranchShopName());// 选填，商户分店名称。
        model.setProvinceCode(vo.getProvinceCode());// 必填，门店地址所属省份编号。
        model.setCityCode(vo.getCityCode());// 必填，门店地址所属城市编号。
        model.setDistrictCode(vo.getDistrictCode());// 必填，门店地址所属地区编号。
        model.setAddress(vo.getAddress());// 必填，门店详细地址。
        model.setLongitude(vo.getLongitude().toString());// 必填，门店地址的经度。
        model.setLatitude(vo.getLatitude().toString());// 必填，门店地址的纬度。
        model.setContactNumber(vo.getContactNumber());// 必填，商户的电话号码。用于用户支付成功页，展示给用户，由用户决定是否拨打给商家。
        model.setNotifyMobile(vo.getNotifyMobile());// 必填，支付宝通知短信接受手机号，报名成功和台牌领取信息通过短信的方式通知给该手机号码。
        model.setMainImage(vo.getMainImage());// 必填，用于C端门店展示的门头照图片ID。
        model.setAuditImages(vo.getAuditImages());// 必填，用于审核的门头照和环境照。
        model.setBusinessTime(vo.getBusinessTime());// 必填，门店营业时间，JSON数据。
        model.setWifi(vo.getWifi());// 商家门店对用户是否提供Wi-Fi服务。ZERO---无Wi-Fi服务，ONE---有Wi-Fi服务，免密码，TWO---有Wi-Fi服务，需要密码。
        model.setParking(vo.getParking());// 商家门店对用户是否提供停车场服务。ZERO---无停车服务，ONE---有停车服务，免费，TWO---有停车服务，需要付费。
        model.setValueAdded(vo.getValueAdded());// 必填，商家门店对喜好的相关服务与信息。array[]
        model.setAvgPrice(vo.getAvgPrice());// 必填，门店人均花销，单位元。
        model.setIsvUid(vo.getIsvUid());// 必填，商户与户口的绑定关系，支付宝用户唯一标识，用户注册账户时，支付宝会发号。
        model.setLicence(vo.getLicence());// 必填，营业执照号码， 若提交统一社会信用代码时，则传「000」。
        model.setLicenceCode(vo.getLicenceCode());// 必填，营业执照号码。
        model.setLicenceName(vo.getLicenceName());// 选填，营业执照上的企业名称，若提交统一社会信用代码时，则传企业主体名。
        model.setBusinessCertificate(vo.getBusinessCertificate());// 必填，营业执照照片。不支持PDF。
        model.setBusinessCertificateExpires(vo.getBusinessCertificateExpires());// 选填，营业执照有效期
        model.setAuthLetter(vo.getAuthLetter());// 必填，网站授权函复印件，铝雕标识，面积占据纸张面积50%以上， 不支持PDF
        model.setIsOperatingOnline(vo.getIsOperatingOnline());// 选填，是否在线经营，当门店类目为「在线」业务时，则此字段为必填。0--不是，1--是
        model.setOnlineUrl(vo.getOnlineUrl());// 选填，商户在线URL。
        model.setOperateNotifyUrl(aliOpenShopStateUrl);
        model.setImplementId(vo.getImplementId());// 选填，由于商户按照不同协议，则需要上传不同的协议编码。
        model.setNoSmoking(vo.getNoSmoking());// 选填，商户是否允许在内吸烟。0:不允许吸烟，1：允许吸烟
        model.setBox(vo.getBox());// 选填，100个字，商户手机类目所使用包厢字段。
        model.setRequestId(vo.getRequestId());// 选填，商户请求ID，若传递，查询单据状态时必传。
        model.setOtherAuthorization(vo.getOtherAuthorization());// 选填（array[]）商户类目在开店过程中需要提交审批的资质。（例如类目：酒店业-自由行）
        model.setLicenceExpires(vo.getLicenceExpires());// 选填，营业执照截止日期。
        model.setOpRole("ISV");// 必填，操作角色,ISV为服务商，SELLER为商户,
        model.setBizVersion("2.0");// 必填 固定值2.0
        JSONWriter writer = new JSONWriter();
        String bizContent = writer.write(model, true);
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayOfflineMarketShopCreateResponse response = alipayClient.execute(request);
        log.info("支付宝开店返回数据" + response.getBody());
        InAliPayMerchant result = new InAliPayMerchant();
        // As in the other overload, the result is a new object that carries either the application
        // id and audit status or only the error message, for the caller to merge into its own
        // record.
        if (response.getCode().equals("10000")) {
            result.setApplyId(response.getApplyId());
            result.setAuditStatus(response.getAuditStatus());
        } else {
            // 保存错误
            result.setErrorMsg(response.getSubMsg());
            log.info(vo.getId() + "开店错误信息" + response.getSubMsg());
        }
        return result;
    }

    /**
     * Delegates to the string-credential overload. Spring BeanUtils then copies the properties
     * that have the same name and a compatible type into a new AgentAliPayMerchant, and properties
     * that exist only on the target stay unset.
     */
    @Override
    public AgentAliPayMerchant getOpenShopStateActive(String applyId, AgentAliIsv agentAliIsv, String appAuthToken) throws AlipayApiException, BaseException {
        InAliPayMerchant inAliPayMerchant = this.getOpenShopStateActive(applyId, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), agentAliIsv.getPublicKey(), appAuthToken);
        AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
        BeanUtils.copyProperties(inAliPayMerchant, agentAliPayMerchant);
        return agentAliPayMerchant;
    }

    /**
     * Queries one application by apply id and converts Alipay's textual status into this class's
     * open-shop status bytes. A BaseException signals that no order came back.
     */
    @Override
    public InAliPayMerchant getOpenShopStateActive(String applyId, String appid, String aliKey, String publicKey, String appAuthToken) throws AlipayApiException, BaseException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, appid, aliKey, "json", "UTF-8", publicKey);
        AlipayOfflineMarketApplyorderBatchqueryRequest request = new AlipayOfflineMarketApplyorderBatchqueryRequest();
        JSONWriter writer = new JSONWriter();
        AlipayOfflineMarketApplyorderBatchqueryModel model = new AlipayOfflineMarketApplyorderBatchqueryModel();
        List<String> list = new ArrayList<>();
        // The batch query takes a list, but exactly one id is sent, so at most the first returned
        // order is looked at.
        list.add(applyId);
        model.setApplyIds(list);
        model.setBizType("SHOP");// SPI创建， 目前只能是 SHOP（门店创建）
        model.setOpRole("ISV");// 必填，操作角色,ISV为服务商，SELLER为商户
        String bizContent = writer.write(model, true);
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayOfflineMarketApplyorderBatchqueryResponse response = alipayClient.execute(request);
        log.info("查询开店状态返回参数" + response.getBody());
        InAliPayMerchant inAliPayMerchant = new InAliPayMerchant();
        // A null or empty order list means Alipay returned nothing for this apply id; this is
        // reported as an error with an empty code rather than as a null result.
        if (response.getBizOrderInfos() == null || response.getBizOrderInfos().isEmpty()) {
            log.info("查询不到开店结果");
            throw new BaseException("", "查询不到开店结果");
        }
        // 审核通过
        if (response.getBizOrderInfos().get(0).getStatus().equals("SUCCESS")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDIT_SUCCESS);
            // Only the SUCCESS branch sets payStatus, to 1. In the failure and pending branches it
            // keeps whatever default InAliPayMerchant gives it.
            inAliPayMerchant.setPayStatus((byte) 1);
        }
        // 审核失败or中途结束
        if (response.getBizOrderInfos().get(0).getStatus().equals("FAIL")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDIT_FAILED);
            // On FAIL, Alipay's result description becomes errorMsg, so the caller sees the
            // rejection reason next to status OPEN_SHOP_AUDIT_FAILED.
            inAliPayMerchant.setErrorMsg(response.getBizOrderInfos().get(0).getResultDesc());
        }
        // 审核中
        if (response.getBizOrderInfos().get(0).getStatus().equals("PROCESS")
                || response.getBizOrderInfos().get(0).getStatus().equals("INIT")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDITING);
        }
        return inAliPayMerchant;
    }

    /**
     * Asks Alipay about an app auth token and returns the reported status string unchanged. The
     * token travels inside the biz content here, not as the app_auth_token extra parameter used by
     * the merchant-scoped calls.
     */
    @Override
    public String refAuthTokenState(String appAuthToken, AgentAliIsv agentAliIsv) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json",
                "UTF-8", agentAliIsv.getPublicKey());
        AlipayOpenAuthTokenAppQueryRequest request = new AlipayOpenAuthTokenAppQueryRequest();
        AlipayOpenAuthTokenAppQueryModel model = new AlipayOpenAuthTokenAppQueryModel();
        JSONWriter writer = new JSONWriter();
        model.setAppAuthToken(appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOpenAuthTokenAppQueryResponse response = alipayClient.execute(request);
        return response.getStatus();
    }

    /**
     * Finds a usable Alipay shop id for the authorizing merchant. It lists shop ids, then checks
     * each one through shopIdIsPass in the order Alipay returned them, and returns the first that
     * passes. It returns null when the list is empty or no id passes.
     */
    @Override
    public String getShopId(String appAuthToken, AgentAliIsv agentAliIsv) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json",
                "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopBatchqueryRequest request = new AlipayOfflineMarketShopBatchqueryRequest();
        AlipayOfflineMarketShopBatchqueryModel model = new AlipayOfflineMarketShopBatchqueryModel();
        JSONWriter writer = new JSONWriter();
        // Only page "1" is requested, so shop ids on later pages are never looked at.
        model.setPageNo("1");
        request.putOtherTextParam("app_auth_token",appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopBatchqueryResponse response = alipayClient.execute(request);
        if (response.getShopIds() == null || response.getShopIds().size() == 0) {
            return null;
        }
        List<String> shopIds = response.getShopIds();
        // Makes one detail request per shop id until one passes. With ids [A, B, C] where only B
        // passes, A and B are queried and C is not.
        for (String shopId : shopIds) {
            if (shopIdIsPass(shopId, agentAliIsv, appAuthToken, writer)) {
                log.info("支付宝刷新ShopId,ShopId:" + shopId);
                return shopId;
            }
        }
        return null;
    }

    /**
     * Fetches one shop's detail with a new client and reuses the JSONWriter passed in by
     * getShopId. It reports whether the shop's audit status counts as usable.
     */
    private boolean shopIdIsPass(String shopId, AgentAliIsv agentAliIsv, String appAuthToken, JSONWriter writer) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json",
                "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopQuerydetailRequest request = new AlipayOfflineMarketShopQuerydetailRequest();
        request.putOtherTextParam("app_auth_token",appAuthToken);
        AlipayOfflineMarketShopQuerydetailModel model = new AlipayOfflineMarketShopQuerydetailModel();
        model.setShopId(shopId);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopQuerydetailResponse response = alipayClient.execute(request);
        // A null audit status is accepted in the same way as "AUDIT_SUCCESS". Any other non-null
        // status rejects the id, and the caller then moves on to the next shop id.
        if (response.getAuditStatus() == null || response.getAuditStatus().equals("AUDIT_SUCCESS")) {
            log.info("验证shopId是否有效" + response.getBody());
            return true;
        }
        return false;
    }


}
