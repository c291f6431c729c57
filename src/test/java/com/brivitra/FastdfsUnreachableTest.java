/*
 * Exercises UploadFileService in FastDFS mode when no server answers on the tracker port.
 * Uploading must fail with UploadFileException, while delete and URL building must still work and
 * need no connection.
 */
package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivitra.publicmodule.domain.upload.service.UploadFileException;
import com.brivitra.publicmodule.domain.upload.service.UploadFileService;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Upload system "fastdfs" with nothing listening on the tracker's or OSS's port.
 */
@SpringBootTest(properties = {"upload.system=fastdfs", "fastdfs.tracker.path=127.0.0.1:1",
        "fastdfs.access.path=http://files.local/", "aliyun.oss.endpoint=http://127.0.0.1:1"})
class FastdfsUnreachableTest {

    @Autowired
    private UploadFileService uploadFileService;

    @Test
    void unreachableTrackerFailsTheUpload() {
        // A one-byte PNG body is enough, since the failure is expected when the tracker connection
        // is attempted.
        assertThrows(UploadFileException.class, () -> uploadFileService.upload(new ByteArrayInputStream(new byte[] {1}), "png"));
    }

    @Test
    void deleteTouchesNothingAndUrlsUseTheAccessPath() {
        // Delete must return normally even though no server is reachable; any exception here fails
        // the test.
        uploadFileService.delete("group1/M00/00/00/a.png");
        assertEquals("http://files.local/group1/M00/00/00/a.png", uploadFileService.getSingleUrl("group1/M00/00/00/a.png"));
    }
}
