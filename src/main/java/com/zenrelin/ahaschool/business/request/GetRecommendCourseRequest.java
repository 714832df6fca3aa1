/*
 * Request carrying gender and age as strings on top of the common business request fields.
 */
package com.zenrelin.ahaschool.business.request;

public class GetRecommendCourseRequest extends BusinessRequest {

    public String gender;
    public String age;
}
