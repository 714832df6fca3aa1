/*
 * View callbacks for picture upload: the picture URL on success, nothing on failure.
 */
package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;

public interface UploadPictureBaseView extends BaseView {

    void uploadPictureSuccessful(String pictureUrl);

    void uploadPictureFail();
}
