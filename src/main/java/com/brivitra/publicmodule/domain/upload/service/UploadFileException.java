/*
 * Exception thrown when a file upload fails, carrying a fixed error code and message.
 */
package com.brivitra.publicmodule.domain.upload.service;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 上传文件响应时发生的异常
 */
public class UploadFileException extends BaseException {

    public UploadFileException() {
        super("007901","上传文件失败");
    }
}
