package com.zenrelin.ahaschool.business.response;

import com.zenrelin.ahaschool.business.bean.CountryCodeBean;

import java.util.List;

/**
 * Typed response whose payload is a list of CountryCodeBean; it adds no members.
 */
public class CountryCodeResponse extends BusinessResponse<List<CountryCodeBean>> {
}
