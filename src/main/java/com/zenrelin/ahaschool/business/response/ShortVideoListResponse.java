package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.ShortMediaBean;

import java.util.List;

/**
 * Typed response whose payload is a list of ShortMediaBean; it adds no members.
 */
public class ShortVideoListResponse extends BusinessResponse<List<ShortMediaBean>> {
}
