/*
 * Request body sending one kid's info together with an array of course ids.
 */
package com.zenrelin.ahaschool.business.request;

import com.zenrelin.ahaschool.business.bean.UploadChildInfoKidBean;

public class UploadChildInfoRequest2 extends BusinessRequest {

    public String[] course_ids;
    public UploadChildInfoKidBean kid;
}
