/*
 * Exercises UploadFileService in FastDFS mode against an in-process FastdfsStub. The stub is
 * started before the Spring context, and its port is handed to the application as
 * fastdfs.tracker.path. Each test uploads through the service, then reads the stored bytes back
 * from the stub by the returned path.
 */
package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.publicmodule.domain.upload.model.UploadFlie;
import com.brivitra.publicmodule.domain.upload.service.UploadFileService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.FastdfsStub;

/**
 * Upload system "fastdfs", against the FastDFS stand-in.
 */
@SpringBootTest(properties = {"upload.system=fastdfs", "fastdfs.access.path=http://files.local/"})
class FastdfsUploadTest {

    private static final byte[] CONTENT = "file content".getBytes(StandardCharsets.UTF_8);

    // Static because the @DynamicPropertySource method that creates it is static and runs before
    // the context starts; the tests later read files from the same instance.
    private static FastdfsStub fastdfs;

    @DynamicPropertySource
    static void tracker(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the socket pick a free port, which is read back for the tracker address.
        fastdfs = new FastdfsStub(0);
        registry.add("fastdfs.tracker.path", () -> "127.0.0.1:" + fastdfs.port());
    }

    @Autowired
    private UploadFileService uploadFileService;

    @Test
    void uploadStoresInFastdfs() {
        UploadFlie result = uploadFileService.upload(new ByteArrayInputStream(CONTENT), "png");

        // The link must be group1/M00/00/00/, then a word-character name, then the requested png
        // extension.
        assertTrue(result.getLink().matches("group1/M00/00/00/\\w+\\.png"), result.getLink());
        // The preview link is the access path followed by the stored link.
        assertEquals("http://files.local/" + result.getLink(), result.getPreviewLink());
        // The stub is looked up under that exact group/name path, which proves that the bytes
        // arrived unchanged.
        assertArrayEquals(CONTENT, fastdfs.file(result.getLink()));
    }

    @Test
    void uploadAliPayOfAnotherTypeAndUploadFileGoToFastdfs() throws Exception {
        // The test expects this type, with (byte) 0 and a null last argument, to land in FastDFS
        // like a plain upload, keeping the extension of a.png.
        UploadFlie result = uploadFileService.uploadAliPay(new MockMultipartFile("file", "a.png", "image/png", CONTENT), (byte) 0, null);
        assertTrue(result.getLink().endsWith(".png"), result.getLink());
        assertArrayEquals(CONTENT, fastdfs.file(result.getLink()));

        // uploadFile returns the bare remote path rather than an UploadFlie, and takes the
        // extension from the name a.txt.
        String path = uploadFileService.uploadFile(new ByteArrayInputStream(CONTENT), "a.txt");
        assertTrue(path.matches("group1/M00/00/00/\\w+\\.txt"), path);
        assertArrayEquals(CONTENT, fastdfs.file(path));
    }
}
