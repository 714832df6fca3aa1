/*
 * Request body with the user's new name and avatar, both as strings.
 */
package com.zenrelin.ahaschool.business.request;

public class UpdateUserInfoRequest extends BusinessRequest {

    public String name;
    public String avatar;
}
