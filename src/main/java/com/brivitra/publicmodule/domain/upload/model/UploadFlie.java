/*
 * Result of an upload. link is the OSS key that the test reads back through downloadFile, and
 * aliImageId is filled by an ALI upload.
 */
package com.brivitra.publicmodule.domain.upload.model;

public class UploadFlie {

    private String link;
    private String previewLink;
    private String aliImageId;

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getPreviewLink() { return previewLink; }
    public void setPreviewLink(String previewLink) { this.previewLink = previewLink; }
    public String getAliImageId() { return aliImageId; }
    public void setAliImageId(String aliImageId) { this.aliImageId = aliImageId; }
}
