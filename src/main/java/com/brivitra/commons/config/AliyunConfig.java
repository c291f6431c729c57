/*
 * Holds the OSS endpoint, access key id and secret, and bucket name from the aliyun.* properties;
 * each one is an empty string when its property is missing.
 */
package com.brivitra.commons.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 阿里云oss配置, from the same aliyun.* settings as AliyunInterfaceImpl.
 */
@Component
public class AliyunConfig {

    /**
     * The test replaces this with the address of a local stub through a dynamic property.
     */
    @Value("${aliyun.oss.endpoint:}")
    private String endpoint;

    @Value("${aliyun.accesskey.id:}")
    private String accessKeyId;

    @Value("${aliyun.accesskey.secret:}")
    private String accessKeySecret;

    @Value("${aliyun.oss.bucket:}")
    private String bucketName;

    public String getEndpoint() { return endpoint; }
    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public String getBucketName() { return bucketName; }
}
