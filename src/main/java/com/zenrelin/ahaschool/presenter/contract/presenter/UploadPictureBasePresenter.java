package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface UploadPictureBasePresenter<T extends BaseView> extends BasePresenter<T> {

    /**
     * Uploads a picture from a local file path, tagged with a client type string.
     */
    void uploadPicture(String filePath, String clientType);
}
