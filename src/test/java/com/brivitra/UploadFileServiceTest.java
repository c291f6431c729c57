package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.publicmodule.domain.upload.service.UploadFileService;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class UploadFileServiceTest {

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private com.brivitra.domain.upload.service.UploadFileService oldUploadFileService;

    @Value("${wxPay.localPath}")
    private String localPath;

    @Value("${aliyun.oss.download.url}")
    private String downloadUrl;

    @Test
    void getWxOSSFileCreatesTheFileUnderTheLocalPath() {
        String name = "cert-" + System.nanoTime() + ".p12";
        File file = uploadFileService.getWxOSSFile(name);

        assertTrue(file.isFile());
        assertEquals(new File(localPath, name).getAbsolutePath(), file.getAbsolutePath());
        file.delete();
    }

    @Test
    void previewUrlsComeFromTheOssDownloadUrl() {
        assertEquals(downloadUrl + "/a.png", uploadFileService.getSingleUrl("/a.png"));
        assertEquals(downloadUrl + "/a," + downloadUrl + "/b", uploadFileService.getMultiUrl("a,,b", ","));
        assertNull(uploadFileService.getMultiUrl(" ,", ","));
        assertNull(uploadFileService.getDownloadUrl(" "));
        assertEquals(downloadUrl + "/c.png", oldUploadFileService.getDownloadUrl("c.png"));
    }
}
