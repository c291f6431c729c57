package com.brivitra.commons.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 上传方式与fastdfs配置
 */
@Component
public class FastdfsConfig {

    /**
     * "fastdfs" uploads to FastDFS; any other value to Aliyun OSS.
     */
    @Value("${upload.system:}")
    private String uploadSystem;

    /**
     * Tracker address(es), "host:port[,host:port]".
     */
    @Value("${fastdfs.tracker.path:}")
    private String fastdfsTrackerPath;

    /**
     * Prefix put before a stored path to give its preview link.
     */
    @Value("${fastdfs.access.path:}")
    private String fastdfsAccessPath;

    /**
     * Each getter returns an empty string, never null, when its setting is absent, so an unset
     * upload.system selects Aliyun OSS.
     */
    public String getUploadSystem() { return uploadSystem; }
    public String getFastdfsTrackerPath() { return fastdfsTrackerPath; }
    public String getFastdfsAccessPath() { return fastdfsAccessPath; }
}
