package com.brivitra.publicmodule.domain.sal;

/**
 * oss endpoint 转换
 */
public final class OSSEndpointUtil {

    private OSSEndpointUtil() {
    }

    /**
     * "oss-cn-hangzhou.aliyuncs.com" becomes the VPC endpoint "oss-cn-hangzhou-internal.aliyuncs.com".
     */
    public static String regionReplaceToVPCEndpoint(String endpoint) {
        // Every occurrence is replaced; other hosts come back unchanged, and a null endpoint
        // throws.
        return endpoint.replace(".aliyuncs.com", "-internal.aliyuncs.com");
    }
}
