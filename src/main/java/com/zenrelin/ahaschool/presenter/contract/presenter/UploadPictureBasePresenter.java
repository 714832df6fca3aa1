package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface UploadPictureBasePresenter<T extends BaseView> extends BasePresenter<T> {

    /**
     * Uploads a picture from a local file path, stored under the given file name.
     */
    void uploadPicture(String fileName, String filePath);
}
