package com.zenrelin.ahaschool.business.request;

/**
 * Base of the request bodies sent to the server; each subclass adds its own public fields.
 */
public class BusinessRequest {
}
