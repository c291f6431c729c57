/*
 * Sends one byte array to FastDFS through the given tracker list and returns the stored path.
 * Library failures, an unreachable tracker and an empty upload result all reach the caller as
 * IOException.
 */
package com.brivitra.commons.oss;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;

/**
 * fastdfs上传
 */
public final class FastdfsUtils {

    private FastdfsUtils() {
    }

    /**
     * Uploads the bytes through the given tracker(s); the stored file keeps fileName's extension.
     *
     * @return the stored path, "group/remote file name"
     */
    public static String uploadFile(byte[] content, String fileName, String trackerPath) throws IOException {
        try {
            // ClientGlobal keeps static settings, so each call resets the trackers for the whole
            // process.
            ClientGlobal.initByTrackers(trackerPath);
            TrackerServer trackerServer = new TrackerClient().getConnection();
            if (trackerServer == null) {
                throw new IOException("fastdfs tracker not reachable: " + trackerPath);
            }
            try {
                StorageClient1 storageClient = new StorageClient1(trackerServer, null);
                // getExtension("door.png") gives "png"; a name with no dot gives an empty
                // extension.
                String path = storageClient.upload_file1(content, FilenameUtils.getExtension(fileName), null);
                if (path == null) {
                    throw new IOException("fastdfs upload failed, error code " + storageClient.getErrorCode());
                }
                return path;
            } finally {
                // Closes the tracker connection on success and on failure alike.
                trackerServer.close();
            }
        } catch (MyException e) {
            // MyException is wrapped so that callers only have to handle IOException.
            throw new IOException(e.getMessage(), e);
        }
    }
}
