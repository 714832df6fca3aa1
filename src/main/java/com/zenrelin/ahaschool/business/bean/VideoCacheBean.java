package com.zenrelin.ahaschool.business.bean;

/**
 * Local copy of a downloaded lesson: the file, the clarity it was downloaded in and the key it is
 * encrypted with.
 */
public class VideoCacheBean extends BusinessBean {

    public String fileDirectory;
    public String fileName;
    public int clarityId;
    public String secretKey;

    public VideoCacheBean() {

    }

    public VideoCacheBean(String fileDirectory, String fileName, int clarityId, String secretKey) {
        this.fileDirectory = fileDirectory;
        this.fileName = fileName;
        this.clarityId = clarityId;
        this.secretKey = secretKey;
    }
}
