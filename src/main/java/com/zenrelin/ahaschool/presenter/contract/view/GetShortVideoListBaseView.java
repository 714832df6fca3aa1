/*
 * View callbacks for short-video list loading: success hands over the whole response object,
 * failure only a message string.
 */
package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.ShortVideoListResponse;

public interface GetShortVideoListBaseView extends BaseView {

    void getShortVideoListSuccessful(ShortVideoListResponse shortVideoListResponse);

    void getShortVideoListFail(String failMessage);
}
