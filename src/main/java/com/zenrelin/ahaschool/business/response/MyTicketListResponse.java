package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.MyTicketBean;

import java.util.List;

/**
 * Typed response whose payload is a list of MyTicketBean; it adds no members.
 */
public class MyTicketListResponse extends BusinessResponse<List<MyTicketBean>> {
}
