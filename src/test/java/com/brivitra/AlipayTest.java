/*
 * Runs the upload service and the Alipay operations of AliyunInterface in a full Spring context,
 * with the OSS endpoint and the Alipay gateway URL pointed at local stub servers. Each test gets a
 * fresh RSA private key for the ISV, paired with the stub's public key. One test seeds three
 * linked rows and uploads through UploadFileService. The other two follow an application from
 * opening to its state, using both the agent and the raw-credential overloads.
 */
package com.brivitra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.commons.UploadMaterialType;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;
import com.brivitra.publicmodule.domain.upload.model.UploadFlie;
import com.brivitra.publicmodule.domain.upload.service.UploadFileException;
import com.brivitra.publicmodule.domain.upload.service.UploadFileService;
import com.cloudrelation.partner.platform.model.AgentAliIsv;
import com.cloudrelation.partner.platform.model.AgentAliPayMerchant;

import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.AlipayStub;
import stubs.OssStub;

/**
 * Alipay calls against the gateway stand-in, with the ISV's private key made here.
 */
@SpringBootTest
class AlipayTest {

    /**
     * Sixteen bytes used as an upload body; the first test reads them back from OSS byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R'};

    /**
     * Static because the static property method starts the stub before the context exists, and
     * isv() later needs its public key.
     */
    private static AlipayStub alipay;

    /**
     * Runs before the Spring context is built, so both overridden properties are in place when
     * beans read them. Each stub is given port 0, and its actual port is read back through port().
     */
    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) throws Exception {
        alipay = new AlipayStub(0);
        String ossEndpoint = "http://127.0.0.1:" + new OssStub(0).port();
        registry.add("aliyun.oss.endpoint", () -> ossEndpoint);
        registry.add("alipay.gateway.url", () -> "http://127.0.0.1:" + alipay.port() + "/gateway.do");
    }

    @Autowired
    private AliyunInterface aliyunInterface;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The last two tests pass this object straight to AliyunInterface without storing it.
     */
    private final AgentAliIsv isv = new AgentAliIsv();

    /**
     * By default JUnit builds a new instance for each test method, so each test gets a token that
     * no earlier test has used. The first "invalid" assertion relies on that.
     */
    private final String token = "token-" + System.nanoTime();

    @BeforeEach
    void isv() throws Exception {
        // Each test gets a new 2048-bit pair. Only the private half is kept, as Base64 of its
        // PKCS#8 encoding. publicKey is the stub's key, not the public half of this pair.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        isv.setAppid("2016000000000001");
        isv.setAliKey(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
        isv.setPublicKey(alipay.publicKey());
    }

    @Test
    void uploadAliPayStoresInOssAndGetsAnAlipayImageId() throws Exception {
        // ON DUPLICATE KEY UPDATE and REPLACE (MySQL syntax) let reruns overwrite rows left by
        // earlier runs. The ISV row must take this run's keys because isv() has just made a new
        // pair.
        jdbcTemplate.update("INSERT INTO in_ali_isv (id, appid, ali_key, public_key) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE ali_key = VALUES(ali_key), public_key = VALUES(public_key)",
                900, isv.getAppid(), isv.getAliKey(), isv.getPublicKey());
        jdbcTemplate.update("REPLACE INTO in_merchant (id, app_auth_token) VALUES (?, ?)", 900, token);
        // All three rows use id 900, and this row points at the other two through merchant_id and
        // ali_isv_id.
        jdbcTemplate.update("REPLACE INTO in_ali_pay_merchant (id, merchant_id, ali_isv_id) VALUES (?, ?, ?)", 900, 900, 900);
        Byte ali = UploadMaterialType.ALI.getCode();

        UploadFlie result = uploadFileService.uploadAliPay(new MockMultipartFile("file", "door.png", "image/png", PNG), ali, 900L);

        assertNotNull(result.getAliImageId());
        // Downloading the returned link must give back exactly the uploaded bytes;
        // try-with-resources closes the stream.
        try (InputStream in = aliyunInterface.downloadFile(result.getLink())) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
        // This keeps the same file name and content type but uses a body of plain text. The
        // expected UploadFileException shows that the declared name and type alone do not get a
        // file accepted.
        MockMultipartFile text = new MockMultipartFile("file", "door.png", "image/png", "no image".getBytes());
        assertThrows(UploadFileException.class, () -> uploadFileService.uploadAliPay(text, ali, 900L));
    }

    @Test
    void openShopThenItsStateTokenAndShopId() throws Exception {
        // Checked before opening, so the later "valid" and shop id are known to come from this
        // test's own calls.
        assertEquals("invalid", aliyunInterface.refAuthTokenState(token, isv));
        assertNull(aliyunInterface.getShopId(token, isv));

        AgentAliPayMerchant opened = aliyunInterface.aliOpenShop(filled(new AgentAliPayMerchant()), isv, token);
        assertNotNull(opened.getApplyId());
        assertEquals("AUDITING", opened.getAuditStatus());
        assertNull(opened.getErrorMsg());

        // The state is queried first, then the token and shop id are checked again; the expected
        // shop id is "shop" followed by the applyId.
        AgentAliPayMerchant state = aliyunInterface.getOpenShopStateActive(opened.getApplyId(), isv, token);
        assertEquals((byte) 2, state.getOpenShopStatus());
        assertEquals((byte) 1, state.getPayStatus());
        assertEquals("valid", aliyunInterface.refAuthTokenState(token, isv));
        assertEquals("shop" + opened.getApplyId(), aliyunInterface.getShopId(token, isv));
    }

    @Test
    void rawCredentialVariantsReportErrors() throws Exception {
        InAliPayMerchant vo = filled(new InAliPayMerchant());
        // Without a main shop name the open fails, with no applyId and an errorMsg naming
        // main_shop_name. Passing errorMsg as the assertion message prints it if the check fails.
        vo.setMainShopName(null);
        InAliPayMerchant failed = aliyunInterface.aliOpenShop(vo, isv.getAppid(), isv.getAliKey(), isv.getPublicKey(), token);
        assertNull(failed.getApplyId());
        assertTrue(failed.getErrorMsg().contains("main_shop_name"), failed.getErrorMsg());

        // With the name restored, the open succeeds and its state is read using the raw appid and
        // keys. An applyId that was never issued must throw BaseException.
        vo.setMainShopName("Main shop");
        InAliPayMerchant opened = aliyunInterface.aliOpenShop(vo, isv.getAppid(), isv.getAliKey(), isv.getPublicKey(), token);
        InAliPayMerchant state = aliyunInterface.getOpenShopStateActive(opened.getApplyId(), isv.getAppid(), isv.getAliKey(), isv.getPublicKey(), token);
        assertEquals((byte) 2, state.getOpenShopStatus());
        assertThrows(BaseException.class, () -> aliyunInterface.getOpenShopStateActive("unknown", isv.getAppid(), isv.getAliKey(), isv.getPublicKey(), token));
    }

    /**
     * Every String property set to its own name, and a position.
     */
    private static <T extends InAliPayMerchant> T filled(T vo) {
        BeanWrapper wrapper = new BeanWrapperImpl(vo);
        for (PropertyDescriptor property : wrapper.getPropertyDescriptors()) {
            // Only writable String properties are set, so the class property and the BigDecimal
            // and Byte properties are skipped; storeId, for example, gets "storeId".
            if (property.getPropertyType() == String.class && property.getWriteMethod() != null) {
                wrapper.setPropertyValue(property.getName(), property.getName());
            }
        }
        // Output properties are cleared again, because the loop gave them their own names and a
        // leftover applyId or errorMsg would look like a result.
        vo.setApplyId(null);
        vo.setAuditStatus(null);
        vo.setErrorMsg(null);
        // Coordinates are set by hand because the loop skips BigDecimal properties.
        vo.setLongitude(new BigDecimal("120.155070"));
        vo.setLatitude(new BigDecimal("30.274085"));
        return vo;
    }
}
