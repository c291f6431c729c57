/*
 * Exercises UploadFileService in OSS mode, plus a second UploadFileService type from
 * com.brivitra.domain, against an OssStub started on a free port. Uploads go through the services,
 * and the results are read back through AliyunInterface from the same server. IdleConnectionReaper
 * counts taken before and after each call show whether the OSS clients opened were shut down.
 * Preview URLs are checked against aliyun.oss.download.url, and the certificate lookup against
 * wxPay.localPath.
 */
package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aliyun.oss.OSSException;
import com.aliyun.oss.common.comm.IdleConnectionReaper;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;
import com.brivitra.publicmodule.domain.upload.model.UploadFlie;
import com.brivitra.publicmodule.domain.upload.service.UploadFileService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.OssStub;

/**
 * Upload system OSS, against the OSS stand-in.
 */
@SpringBootTest
class UploadFileServiceTest {

    private static final byte[] CONTENT = "file content".getBytes(StandardCharsets.UTF_8);

    @DynamicPropertySource
    static void oss(DynamicPropertyRegistry registry) throws IOException {
        // Only the port is kept. Port 0 picks a free port, and the endpoint is a bare IP.
        String endpoint = "http://127.0.0.1:" + new OssStub(0).port();
        registry.add("aliyun.oss.endpoint", () -> endpoint);
        // Preview links are built from this URL, so the tests expect the download URL followed by
        // the key.
        registry.add("aliyun.oss.download.url", () -> endpoint + "/brivitra/");
    }

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private AliyunInterface aliyunInterface;

    /**
     * A second type named UploadFileService, from com.brivitra.domain.upload.service, checked with
     * the same OSS settings.
     */
    @Autowired
    private com.brivitra.domain.upload.service.UploadFileService oldUploadFileService;

    @Value("${wxPay.localPath}")
    private String localPath;

    @Value("${aliyun.oss.download.url}")
    private String downloadUrl;

    @Test
    void getWxOSSFileCreatesTheFileUnderTheLocalPath() {
        // nanoTime makes the name new on each run, so a file left by an earlier run cannot make
        // isFile pass.
        String name = "cert-" + System.nanoTime() + ".p12";
        File file = uploadFileService.getWxOSSFile(name);

        assertTrue(file.isFile());
        // The file must sit directly under wxPay.localPath with the requested name.
        assertEquals(new File(localPath, name).getAbsolutePath(), file.getAbsolutePath());
        file.delete();
    }

    @Test
    void previewUrlsComeFromTheOssDownloadUrl() {
        // The leading slash is dropped: /a.png gives the download URL plus a.png, not the download
        // URL plus /a.png.
        assertEquals(downloadUrl + "a.png", uploadFileService.getSingleUrl("/a.png"));
        // Empty entries are skipped, and the remaining URLs are joined with the same separator:
        // a,,b gives two URLs.
        assertEquals(downloadUrl + "a," + downloadUrl + "b", uploadFileService.getMultiUrl("a,,b", ","));
        // A list with only blank entries gives null rather than an empty string, and so does a
        // blank single key.
        assertNull(uploadFileService.getMultiUrl(" ,", ","));
        assertNull(uploadFileService.getDownloadUrl(" "));
        assertEquals(downloadUrl + "c.png", oldUploadFileService.getDownloadUrl("c.png"));
    }

    @Test
    void uploadStoresInOssAndDeleteRemovesIt() throws IOException {
        // IdleConnectionReaper keeps a count of the OSS clients' connection managers, so an equal
        // count afterwards shows every client opened was shut down.
        int clients = IdleConnectionReaper.size();
        UploadFlie result = uploadFileService.upload(new ByteArrayInputStream(CONTENT), "png");

        // The key is eight digits, a slash, a 36-character hyphenated UUID and .png.
        assertTrue(result.getLink().matches("\\d{8}/[0-9a-f-]{36}\\.png"), result.getLink());
        assertEquals(downloadUrl + result.getLink(), result.getPreviewLink());
        assertArrayEquals(CONTENT, read(result.getLink()));

        uploadFileService.delete(result.getLink());
        // After the delete, the server answers 404 NoSuchKey, which the SDK raises as
        // OSSException.
        assertThrows(OSSException.class, () -> aliyunInterface.downloadFile(result.getLink()));
        assertEquals(clients, IdleConnectionReaper.size());
    }

    @Test
    void uploadAliPayOfAnotherTypeStoresUnderTheOriginalName() throws IOException {
        UploadFlie result = uploadFileService.uploadAliPay(new MockMultipartFile("file", "a.png", "image/png", CONTENT), (byte) 0, null);

        // The key ends with a dot and the full original name a.png, where the FastDFS path keeps
        // only the extension.
        assertTrue(result.getLink().endsWith(".a.png"), result.getLink());
        assertArrayEquals(CONTENT, read(result.getLink()));
    }

    @Test
    void uploadFileUsesAliyunConfigClientAndClosesTheStream() throws Exception {
        // A one-element array lets the anonymous stream record that close was called.
        boolean[] closed = {false};
        InputStream stream = new ByteArrayInputStream(CONTENT) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        String key = uploadFileService.uploadFile(stream, "a.txt");

        // The key is thirteen digits, a slash and the name exactly as given.
        assertTrue(key.matches("\\d{13}/a\\.txt"), key);
        assertArrayEquals(CONTENT, read(key));
        // uploadFile must close the caller's stream itself.
        assertTrue(closed[0]);

        // The other service's uploadFile must also store the bytes and leave no client open.
        int clients = IdleConnectionReaper.size();
        assertArrayEquals(CONTENT, read(oldUploadFileService.uploadFile(new ByteArrayInputStream(CONTENT), "b.txt")));
        assertEquals(clients, IdleConnectionReaper.size());
    }

    @Test
    void uploadFileGivesNullWhenThePutFails() throws Exception {
        // Every read throws, so the put fails partway; both services must return null instead of
        // passing the exception on.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        assertNull(uploadFileService.uploadFile(failing, "a.txt"));
        assertNull(oldUploadFileService.uploadFile(failing, "a.txt"));
    }

    /**
     * Reads over HTTP from the OSS server through AliyunInterface, not from the services' state,
     * and closes the stream.
     */
    private byte[] read(String key) throws IOException {
        try (InputStream in = aliyunInterface.downloadFile(key)) {
            return in.readAllBytes();
        }
    }
}
