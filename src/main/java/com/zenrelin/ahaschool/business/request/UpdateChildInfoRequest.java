package com.zenrelin.ahaschool.business.request;

/**
 * Body for saving the child's profile; the names match ChildInfoBean. kid_id is null for a child
 * not created yet, avatar is null to keep the current one, birth is "yyyy-MM-dd".
 */
public class UpdateChildInfoRequest extends BusinessRequest {

    public String kid_id;
    public String name;
    public String avatar;
    public String birth;
    public Integer gender;
}
