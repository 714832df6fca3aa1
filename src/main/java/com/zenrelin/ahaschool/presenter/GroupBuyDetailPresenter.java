/*
 * Serves the group-buy detail screen with three independent server calls: the group buy itself,
 * the video group id for a product and sku, and an invitation poster. The poster takes two chained
 * requests through the UpdateCourseStatusPresenter base. getPosterId runs first, and its id is
 * then put into a CreatePosterRequest built from the group-buy bean. Each request reports to the
 * view through its own success and fail callbacks and skips them when no view is attached.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;
import com.zenrelin.ahaschool.business.request.CreatePosterRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CreatePosterResponse;
import com.zenrelin.ahaschool.business.response.GetPosterIdResponse;
import com.zenrelin.ahaschool.business.response.GroupBuyDetailResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.contract.GroupBuyDetailContract;

import javax.inject.Inject;

/**
 * Loads a group buy, finds the video group its product opens, and creates the invitation poster
 * for the group.
 */
public class GroupBuyDetailPresenter extends UpdateCourseStatusPresenter<GroupBuyDetailContract.View> implements GroupBuyDetailContract.Presenter {

    @Inject
    public GroupBuyDetailPresenter() {
    }

    /**
     * The detail data is passed on as received, even when null; on error the view gets only the
     * message.
     */
    @Override
    public void getGroupBuyDetail(String groupBuyId) {
        Api.getService().getGroupBuyDetail(groupBuyId).clone().enqueue(new BusinessCallback<GroupBuyDetailResponse>() {
            @Override
            public void onBusinessOk(GroupBuyDetailResponse response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.getGroupBuyDetailSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.getGroupBuyDetailFail(response.message);
                }
            }
        });
    }

    /**
     * The reply's data is the video group id as a plain string, handed to the view unchanged.
     */
    @Override
    public void getVideoGroupId(String productId, String sku) {
        Api.getService().getVideoGroupId(productId, sku).clone().enqueue(new BusinessCallback<BusinessResponse<String>>() {
            @Override
            public void onBusinessOk(BusinessResponse<String> response) {
                super.onBusinessOk(response);
                if (view != null) {
                    view.getVideoGroupIdSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.getVideoGroupIdFail(response.message);
                }
            }
        });
    }

    /**
     * The bean and its product must be non-null, since the product id is read before any request
     * goes out. A failure at this first step stops the chain and reports through createPosterFail,
     * the same callback used for a failure at the second step.
     */
    @Override
    public void createPoster(final GroupBuyDetailBean groupBuyDetailBean) {
        // Two steps, as on the attend-class screen: a poster id for the product, then the poster.
        super.getPosterId("1", groupBuyDetailBean.product.product_id, new BusinessCallback<GetPosterIdResponse>() {
            @Override
            public void onBusinessOk(GetPosterIdResponse response) {
                super.onBusinessOk(response);
                // This runs whether or not a view is attached; the view is checked only once the
                // poster itself comes back.
                createPoster(groupBuyDetailBean, response.data);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.createPosterFail(response.message);
                }
            }
        });
    }

    /**
     * The poster invites to this group (scene 0, the group-buy page) with the group's own utm
     * values, the ones the share dialog reports.
     */
    private void createPoster(GroupBuyDetailBean groupBuyDetailBean, String posterId) {
        // Declared final because the callback below reads its pd after the reply arrives.
        final CreatePosterRequest createPosterRequest = new CreatePosterRequest();
        createPosterRequest.productId = groupBuyDetailBean.product.product_id;
        createPosterRequest.groupbuyId = groupBuyDetailBean.groupbuy_id;
        // openGroup and isPoster are sent as the fixed strings shown, whatever the bean holds.
        createPosterRequest.openGroup = "0";
        createPosterRequest.isPoster = "1";
        createPosterRequest.utmSource = groupBuyDetailBean.utm_source;
        createPosterRequest.utmCampaign = groupBuyDetailBean.utm_campaign;
        createPosterRequest.scene = 0;
        createPosterRequest.posterId = posterId;
        // A new pd is made for each poster request rather than reused from earlier ones.
        createPosterRequest.pd = XApi.generatePD();
        super.createPoster(createPosterRequest, new BusinessCallback<CreatePosterResponse>() {
            @Override
            public void onBusinessOk(CreatePosterResponse response) {
                super.onBusinessOk(response);
                // With no view, or a reply without data, the method returns quietly, and the view
                // then gets neither createPosterSuccessful nor createPosterFail.
                if (view == null || response.data == null) {
                    return;
                }
                // The pd that was sent goes back with the poster, for the share report.
                response.data.pd = createPosterRequest.pd;
                view.createPosterSuccessful(response.data);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.createPosterFail(response.message);
                }
            }
        });
    }
}
