/*
 * Stores uploaded files in FastDFS or in Aliyun OSS and turns stored keys back into preview URLs.
 * Each call picks the backend by comparing the configured upload system with "fastdfs". Upload
 * paths name the file with a random UUID plus the given suffix, write it through FastdfsUtils or
 * AliyunInterface, and return an UploadFlie holding the stored key and its preview link. Alipay
 * material always goes to OSS and is also sent to Alipay, using ISV settings and an app auth token
 * loaded through three mappers. Other helpers open an OSS client directly, prepare local
 * certificate files, and expand separator-joined key lists into URL lists.
 */
package com.brivitra.domain.upload.service;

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
import com.brivitra.publicmodule.domain.upload.service.UploadFileException;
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
     * Base directory used by getWxOSSFile.
     */
    @Value("${wxPay.localPath:''}")
    private String localPath;
    
	/**
	 * This bean is optional, but getOSSClient and the OSS branch of uploadFile read it, so it must
	 * exist before they are called.
	 */
	@Autowired(required = false)
	private AliyunConfig aliyunConfig;

    /**
     * 上传
     * @param inputStream
     * @param suffix
     * @return
     */
    public UploadFlie upload(InputStream inputStream, String suffix) {
        UploadFlie result;
        // The check runs on every call, so any value other than "fastdfs", including null, sends
        // the file to OSS.
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
        	try {
        		result = uploadToFastdfs(inputStream, suffix);
			} catch (IOException io) {
				// A failure reading the stream is logged and rethrown as the unchecked
				// UploadFileException.
				log.info(io.getMessage(), io);
				throw new UploadFileException();
			}
        } else {
        	result = uploadToAli(inputStream, suffix);
        }
        return result;
    }

    /**
     * 删除
     * @param key
     */
    public void delete(String key) {
    	// FastDFS files are left in place; only OSS keys are deleted.
    	if (!"fastdfs".equals(fastdfsConfig.getUploadSystem())) {
    		deleteToAli(key);
        }
    }

    /**
     * ALI material always goes to OSS, whatever the configured system, and also gets an Alipay
     * image id for the record with this id; other types follow the configured system. The whole
     * original filename is passed where upload takes a suffix, so "logo.png" is stored as
     * <yyyyMMdd>/<uuid>.logo.png.
     */
    public UploadFlie uploadAliPay(MultipartFile file, Byte uploadType, Long id) {
        String fileName = file.getOriginalFilename();
        InputStream inputStream;
        try {
            inputStream = file.getInputStream();
        } catch (IOException ioException) {
            throw new UploadFileException();
        }
        UploadFlie result;
        // Because equals is called on the code, a null uploadType falls into the else branch.
        if (UploadMaterialType.ALI.getCode().equals(uploadType)) {
        	result = uploadToAli(inputStream, fileName);
        	try {
				// The bytes are read again from the multipart file, apart from the stream the OSS
				// upload used. Any failure, including an Alipay error, becomes
				// UploadFileException.
				String aliImageId = getAliImageId(file.getBytes(), fileName, id);
				result.setAliImageId(aliImageId);
			} catch (Exception e) {
				throw new UploadFileException();
			}
        } else {
        	if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            	try {
            		result = uploadToFastdfs(inputStream, fileName);
    			} catch (IOException io) {
    				log.info(io.getMessage(), io);
    				throw new UploadFileException();
    			}
            } else {
            	result = uploadToAli(inputStream, fileName);
            }
        }
        return result;
    }
    
 

    private void deleteToAli(String key) {
    	aliyunInterface.deleteFile(key);
    }
    
    private UploadFlie uploadToAli(InputStream inputStream, String suffix) {
    	UploadFlie result = new UploadFlie();
        // The key is the current date as yyyyMMdd, a slash, a random UUID, a dot and the suffix.
        // For example, suffix png gives <yyyyMMdd>/<uuid>.png, which groups keys by upload day.
        String link = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) +
                "/" + UUID.randomUUID() + "." + suffix;
        aliyunInterface.uploadFile(inputStream, link);
        String previewLink = aliyunInterface.getDownloadURL(link);
        result.setLink(link);
        result.setPreviewLink(previewLink);
        
        return result;
    }
    
    private UploadFlie uploadToFastdfs(InputStream inputStream, String suffix) throws IOException {
    	UploadFlie result = new UploadFlie();
    	// The whole stream is read into memory first. The returned path becomes the link, and the
    	// preview URL is the access path prefix followed by that path.
    	String path = FastdfsUtils.uploadFile(IOUtils.toByteArray(inputStream), UUID.randomUUID() + "." + suffix, fastdfsConfig.getFastdfsTrackerPath());
    	String previewLink = fastdfsConfig.getFastdfsAccessPath() + path;
    	result.setLink(path);
        result.setPreviewLink(previewLink);
        return result;
    }
    
    /**
     * Loads the Alipay merchant row by id, then its merchant (for the app auth token) and its ISV
     * settings. It copies the ISV into an AgentAliIsv by matching properties, then asks
     * AliyunInterface for the uploaded image id.
     */
    private String getAliImageId(byte[] file, String fileName, Long id) throws AlipayApiException, IOException {
    	//获取商户相关信息
		InAliPayMerchant param = inAliPayMerchantMapper.selectByPrimaryKey(id);
		
		InMerchant agentMerchant = inMerchantMapper.selectByPrimaryKey(param.getMerchantId());
		
		//获取机构的isv信息
		InAliIsv isv = inAliIsvMapper.selectByPrimaryKey(param.getAliIsvId());
	    AgentAliIsv agentAliIsv = new AgentAliIsv();
	    BeanUtils.copyProperties(isv, agentAliIsv);
	    
	    return aliyunInterface.getAliUploadImageId(file, fileName, agentAliIsv, agentMerchant.getAppAuthToken());
    }
    
    
    /**
     * Makes sure the base directory exists, creating only its last level, and then makes sure an
     * empty file exists at localPath plus the separator plus certLocalPathStr. An existing file is
     * returned untouched, and the File object is returned even if creating it failed.
     */
    public File getWxOSSFile(String certLocalPathStr) {
		File  certLocalPath = new File(localPath);
        if(!certLocalPath.exists() && !certLocalPath.isDirectory())
        {
            certLocalPath.mkdir();
        }
		String filePath = localPath + File.separator + certLocalPathStr;
		certLocalPath = new File(filePath);
        if(!certLocalPath.exists() )
        {
            try {
                certLocalPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return certLocalPath;
	}
    /**
     * 文件上传链接获取
     *
     * @param key
     * @return
     */
    public String getSingleUrl(String key) {
        return getDownloadUrl(key);
    }

    /**
     * Splits key by separator and joins the URL of each non-blank part with the same separator.
     * For example, "a,,b" with "," gives "urlA,urlB", and the result is null if no part is
     * non-blank. split treats the separator as a regex, and substring(1) removes only one leading
     * character, so a one-character separator is expected.
     */
    public String getMultiUrl(String key, String separator) {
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
            urls = sb.substring(1);
        }

        return urls;
    }
    
    public String getDownloadUrl(String key) {
    	// A blank key gives null with either backend.
    	if (StringUtils.isBlank(key)) {
            return null;
        }

    	String url;
    	if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
    		// A FastDFS URL is the access path joined directly to the key, with nothing added
    		// between them.
    		url = fastdfsConfig.getFastdfsAccessPath() + key;
    	} else {
    		url = aliyunInterface.getDownloadURL(key);
    	}
    	
        return url;
    }

	/**
	 * @description: 获取oss client
	 */
	public OSSClient getOSSClient() {
		// Each call builds a new client, so the caller must shut it down, as uploadFile does.
		return new OSSClient(aliyunConfig.getEndpoint(), aliyunConfig.getAccessKeyId(), aliyunConfig.getAccessKeySecret());
	}

	/**
	 * @description: 文件上传
	 */
	public String uploadFile(InputStream inputStream, String filename) throws Exception {
		String result = null;
		try {
			if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
				byte[] inputByte = IOUtils.toByteArray(inputStream);
				result = FastdfsUtils.uploadFile(inputByte, filename, fastdfsConfig.getFastdfsTrackerPath());
			} else {
				OSSClient client = getOSSClient();
				// These OSS keys use epoch milliseconds as the folder, for example
				// 1700000000000/report.pdf, unlike the dated UUID keys that upload creates.
				result = System.currentTimeMillis() + "/" + filename;
				try {
					client.putObject(aliyunConfig.getBucketName(), result, inputStream);
				} finally {
					// The client is shut down even if putObject throws.
					client.shutdown();
				}
			}
		} catch (Exception e) {
			// Any failure in either branch is printed and returned as null, so callers must check
			// for null.
			e.printStackTrace();
			return null;
		} finally {
			// The caller's stream is closed here in every case, including after a failure.
			inputStream.close();
		}
		return result;
	}

}
