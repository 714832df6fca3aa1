package com.zenrelin.ahaschool.listener;

/**
 * Result of a picture upload: the uploaded image's URL, or a failure.
 */
public interface OnUploadPictureListener {
    void uploadPictureSuccess(String imageUrl);

    void uploadPictureFail();
}
