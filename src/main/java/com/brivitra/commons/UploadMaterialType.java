/*
 * Upload material kinds, each carrying a Byte code; ALI has code 1.
 */
package com.brivitra.commons;

/**
 * 上传材料类型
 */
public enum UploadMaterialType {

    /**
     * 支付宝材料：同时上传到阿里云oss和支付宝平台
     */
    ALI((byte) 1);

    private final Byte code;

    UploadMaterialType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
