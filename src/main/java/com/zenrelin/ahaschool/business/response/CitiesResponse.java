package com.zenrelin.ahaschool.business.response;

/**
 * Typed response whose payload is the cities data as JSON text; it is stored as it is and parsed
 * into an AddressBean where it is read. It adds no members.
 */
public class CitiesResponse extends BusinessResponse<String> {
}
