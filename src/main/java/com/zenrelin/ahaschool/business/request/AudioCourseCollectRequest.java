/*
 * Request body naming a work by work_id with an operation code.
 */
package com.zenrelin.ahaschool.business.request;

public class AudioCourseCollectRequest extends BusinessRequest {

    public String work_id;
    public Integer operation;
}
