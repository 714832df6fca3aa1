package com.zenrelin.ahaschool.security;

import android.text.TextUtils;
import android.util.Base64;

import com.zenrelin.ahaschool.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Protection of downloaded lesson videos and of the video URLs the server sends.
 *
 * File format: an encrypted file is the video with its first ENCRYPT_LENGTH bytes (or the whole
 * file if shorter) XORed with the lesson's secret key, the key's UTF-8 bytes repeated. The rest
 * of the file is unchanged, so encrypting is quick for large files and decrypt is the same
 * operation, restoring the original bytes.
 *
 * URL format: the server sends a download URL either as it is (it contains "://") or as the
 * Base64 of its UTF-8 bytes.
 */
public class VideoSecurityManager {

    static final int ENCRYPT_LENGTH = 1024;
    private static final int SECRET_KEY_BYTES = 16;

    private final SecureRandom secureRandom = new SecureRandom();

    /**
     * A new random key for one lesson file: 32 lowercase hex digits.
     */
    public String generateSecretKey() {
        byte[] bytes = new byte[SECRET_KEY_BYTES];
        secureRandom.nextBytes(bytes);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * Encrypts the file in place. Calling it on an encrypted file decrypts it again, so callers
     * keep the file's state (LessonDownloadDataManager's file_is_encrypted).
     */
    public void encrypt(String fileDirectory, String fileName, String secretKey) {
        xorHead(new File(fileDirectory, fileName), secretKey);
    }

    /**
     * Restores a file encrypted with the same key, in place.
     */
    public void decrypt(String fileDirectory, String fileName, String secretKey) {
        xorHead(new File(fileDirectory, fileName), secretKey);
    }

    /**
     * An I/O failure is thrown, so the caller does not record a state change that did not happen.
     */
    private void xorHead(File file, String secretKey) {
        if (TextUtils.isEmpty(secretKey)) {
            throw new IllegalArgumentException("empty secret key for " + file);
        }
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            int length = (int) Math.min(ENCRYPT_LENGTH, randomAccessFile.length());
            byte[] head = new byte[length];
            randomAccessFile.seek(0);
            randomAccessFile.readFully(head);
            for (int i = 0; i < length; i++) {
                head[i] = (byte) (head[i] ^ key[i % key.length]);
            }
            randomAccessFile.seek(0);
            randomAccessFile.write(head);
        } catch (IOException e) {
            LogUtil.logError("VideoSecurityManager " + file, e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * The playable URL for a URL from the server: a plain URL is returned unchanged, a Base64 one
     * decoded. Null or empty input is returned as it is; text that does not decode gives "".
     */
    public static String decryptVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl) || videoUrl.contains("://")) {
            return videoUrl;
        }
        try {
            String url = new String(Base64.decode(videoUrl, Base64.DEFAULT), StandardCharsets.UTF_8);
            return url.contains("://") ? url : "";
        } catch (IllegalArgumentException e) {
            LogUtil.logError("decryptVideoUrl", e);
            return "";
        }
    }
}
