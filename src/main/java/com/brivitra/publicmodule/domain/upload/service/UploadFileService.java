/*
 * Stores files in FastDFS or Aliyun OSS, choosing the backend on every call by comparing the
 * configured upload system with "fastdfs"; any other value selects OSS. The upload methods return
 * an UploadFlie holding a storage key (link) and a preview URL, and getDownloadUrl turns keys back
 * into URLs by the same rule, so a key only resolves while the setting is unchanged. Alipay
 * material uploads always go to OSS and are also sent to Alipay using the merchant and ISV records
 * looked up by id. uploadFile is a separate path that returns a bare key, or null on failure.
 */
package com.brivitra.publicmodule.domain.upload.service;

import com.alipay.api.AlipayApiException;
import com.aliyun.oss.OSSClient;
import com.brivitra.commons.UploadMaterialType;
import com.brivitra.commons.config.AliyunConfig;
import com.brivitra.commons.config.FastdfsConfig;
import com.brivitra.commons.oss.FastdfsUtils;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InAliPayMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.publicmodule.domain.sal.AliyunInterface;
import com.brivitra.publicmodule.domain.upload.model.UploadFlie;
import com.cloudrelation.partner.platform.model.AgentAliIsv;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 类描述：上传文件
 */
@Service
public class UploadFileService {

    private static final Logger log = LoggerFactory.getLogger(UploadFileService.class);

    @Autowired
    private InAliIsvMapper inAliIsvMapper;

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Autowired
    private InAliPayMerchantMapper inAliPayMerchantMapper;

    @Autowired
    private AliyunInterface aliyunInterface;

    @Autowired
    private FastdfsConfig fastdfsConfig;

    /**
     * Base directory used by getWxOSSFile; the property is optional.
     */
    @Value("${wxPay.localPath:}")
    private String localPath;

    /**
     * Optional bean, but getOSSClient and the OSS branch of uploadFile dereference it, so they
     * need it present whenever the backend is not fastdfs.
     */
    @Autowired(required = false)
    private AliyunConfig aliyunConfig;

    /**
     * 通过 inputStream 读取
     *
     * @param inputStream
     * @param suffix
     * @return
     */
    public UploadFlie upload(InputStream inputStream, String suffix) {
        // The suffix becomes the extension of a random UUID name. Only the fastdfs branch catches
        // IOException, which it logs and rethrows as UploadFileException.
        UploadFlie result;
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            //上传方式为fastdfs
            try {
                result = uploadToFastdfs(inputStream, suffix);
            } catch (IOException io) {
                log.info(io.getMessage(), io);
                throw new UploadFileException();
            }
        } else {
            //上传方式为阿里云oos
            result = uploadToAli(inputStream, suffix);
        }
        return result;
    }

    /**
     * Deletion only reaches OSS; when the backend is fastdfs the call does nothing.
     */
    public void delete(String key) {
        if (!"fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            deleteToAli(key);
        }
    }

    /**
     * 上传文件操作
     *
     * @param file
     * @return UploadFlie (返回结果)
     */
    public UploadFlie uploadAliPay(MultipartFile file, Byte uploadType, Long id) {
        // The original file name is passed where the upload helpers expect a suffix, so an OSS key
        // looks like "yyyyMMdd/<uuid>.a.png" for "a.png".
        String fileName = file.getOriginalFilename();
        InputStream inputStream;
        try {
            inputStream = file.getInputStream();
        } catch (IOException ioException) {
            throw new UploadFileException();
        }
        //上传支付宝图片，需要分别上传到阿里云oss和支付宝平台
        if (UploadMaterialType.ALI.getCode().equals(uploadType)) {
            UploadFlie result = uploadToAli(inputStream, fileName);
            try {
                String aliImageId = getAliImageId(file.getBytes(), fileName, id);
                result.setAliImageId(aliImageId);
            } catch (Exception exception) {
                throw new UploadFileException();
            }
            return result;
        }
        // Other upload types follow the configured backend, as in upload.
        UploadFlie result;
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            //上传方式为fastdfs
            try {
                result = uploadToFastdfs(inputStream, fileName);
            } catch (IOException io) {
                log.info(io.getMessage(), io);
                throw new UploadFileException();
            }
        } else {
            //上传方式为阿里云oos
            result = uploadToAli(inputStream, fileName);
        }
        return result;
    }

    /**
     * 调用阿里云文件删除接口，只支持删除阿里云
     *
     * @param key
     */
    private void deleteToAli(String key) {
        aliyunInterface.deleteFile(key);
    }

    /**
     * 上传阿里oos
     *
     * @return UploadFlie (返回结果)
     */
    private UploadFlie uploadToAli(InputStream inputStream, String suffix) {
        UploadFlie result = new UploadFlie();
        // The key is a date folder, a slash, a random UUID, a dot and the suffix: suffix "png"
        // gives "yyyyMMdd/<uuid>.png".
        String link = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "/" + UUID.randomUUID() + "." + suffix;
        //上传文件
        aliyunInterface.uploadFile(inputStream, link);
        String previewLink = aliyunInterface.getDownloadURL(link);
        result.setLink(link);
        result.setPreviewLink(previewLink);
        return result;
    }

    /**
     * 上传fastdfs
     * 返回相对路径，不包括完整链接
     *
     * @return UploadFlie (返回结果)
     */
    private UploadFlie uploadToFastdfs(InputStream inputStream, String suffix) throws IOException {
        UploadFlie result = new UploadFlie();
        //上传文件
        String path = FastdfsUtils.uploadFile(IOUtils.toByteArray(inputStream), UUID.randomUUID() + "." + suffix, fastdfsConfig.getFastdfsTrackerPath());
        // The access path and the stored path are joined with no separator added.
        String previewLink = fastdfsConfig.getFastdfsAccessPath() + path;
        result.setLink(path);
        result.setPreviewLink(previewLink);
        return result;
    }

    /**
     * 获取支付宝材料文件id
     */
    private String getAliImageId(byte[] file, String fileName, Long id) throws AlipayApiException, IOException {
        // The id is the InAliPayMerchant primary key; its merchantId and aliIsvId select the
        // merchant and ISV. A missing row throws here, and uploadAliPay turns that into
        // UploadFileException.
        InAliPayMerchant param = inAliPayMerchantMapper.selectByPrimaryKey(id);
        InMerchant agentMerchant = inMerchantMapper.selectByPrimaryKey(param.getMerchantId());
        InAliIsv isv = inAliIsvMapper.selectByPrimaryKey(param.getAliIsvId());
        AgentAliIsv agentAliIsv = new AgentAliIsv();
        // Copies the ISV fields onto AgentAliIsv by matching property names.
        BeanUtils.copyProperties(isv, agentAliIsv);
        return aliyunInterface.getAliUploadImageId(file, fileName, agentAliIsv, agentMerchant.getAppAuthToken());
    }

    /**
     * 获取本地目录下的微信文件，不存在时创建
     * @param certLocalPathStr 相对于本地目录的文件路径
     * @return
     */
    public File getWxOSSFile(String certLocalPathStr) {
        // Creates only the base directory (mkdir makes no parents), then an empty file at base +
        // separator + the relative path if absent. Subdirectories inside the relative path are not
        // created.
        File certLocalPath = new File(localPath);
        if (!certLocalPath.exists() && !certLocalPath.isDirectory()) {//如果不存在,就创建目录
            certLocalPath.mkdir();
        }

        String filePath = localPath + File.separator + certLocalPathStr;

        certLocalPath = new File(filePath);
        if (!certLocalPath.exists()) {
            try {
                certLocalPath.createNewFile();
            } catch (IOException e) {
                // A creation failure is only printed; the File is still returned.
                e.printStackTrace();
            }
        }
        return certLocalPath;
    }

    /**
     * 获取单独文件预览地址
     *
     * @param key
     * @return
     */
    public String getSingleUrl(String key) {
        return getDownloadUrl(key);
    }

    /**
     * 获取一对多文件预览地址
     *
     * @param key       多文字串
     * @param separator 分割器
     * @return 以分割器拼接的文件地址
     */
    public String getMultiUrl(String key, String separator) {
        // String.split treats the separator as a regex, so characters like "|" or "." act as
        // patterns. Blank parts are skipped; with "," the input "a,,b" builds ",urlA,urlB", and
        // substring(1) trims it to "urlA,urlB". If no non-blank part exists, the method returns
        // null.
        String urls = null;
        StringBuilder sb = new StringBuilder();
        String[] keyArray = key.split(separator);
        for (String keying : keyArray) {
            if (StringUtils.isNotBlank(keying)) {
                String url = getDownloadUrl(keying);
                sb.append(separator).append(url);
            }
        }
        if (sb.length() > 0) {
            // Drops exactly one character, which matches a single-character separator.
            urls = sb.substring(1);
        }
        return urls;
    }

    /**
     * 获取资源生成下载链接
     * @param key
     * @return
     */
    public String getDownloadUrl(String key) {
        // Blank keys return null instead of a URL.
        if (StringUtils.isBlank(key)) {
            return null;
        }
        String url;
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            //下载方式为fastdfs
            url = fastdfsConfig.getFastdfsAccessPath() + key;
        } else {
            //下载方式为阿里oos
            url = aliyunInterface.getDownloadURL(key);
        }
        return url;
    }

    /**
     * 获取OSSClient
     *
     * @return OSSClient
     */
    public OSSClient getOSSClient() {
        // Builds a new client on each call; the caller must shut it down, as uploadFile does.
        return new OSSClient(aliyunConfig.getEndpoint(), aliyunConfig.getAccessKeyId(), aliyunConfig.getAccessKeySecret());
    }

    /**
     * The filename is used unchanged and not given a UUID. Any exception is printed and null is
     * returned, and the stream is always closed, so callers cannot reuse it.
     */
    public String uploadFile(InputStream inputStream, String filename) throws Exception {
        String result = null;
        try {
            if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
                //上传方式为fastdfs
                byte[] inputByte= IOUtils.toByteArray(inputStream);
                result = FastdfsUtils.uploadFile(inputByte, filename, fastdfsConfig.getFastdfsTrackerPath());
            } else {
                //上传方式为阿里云oos
                OSSClient client = getOSSClient();
                // The OSS key is the current epoch milliseconds, a slash and the filename, e.g.
                // "1700000000000/report.pdf".
                result = System.currentTimeMillis() + "/" + filename;
                try {
                    client.putObject(aliyunConfig.getBucketName(), result, inputStream);
                } finally {
                    // Runs even when putObject throws, so the client is always released.
                    client.shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result is null, for fastdfs and OSS alike.
            return null;
        } finally {
            inputStream.close();
        }
        return result;
    }



}
