package com.zenrelin.ahaschool.business.bean;

import java.io.Serializable;

/**
 * Base of the server data beans. Serializable, so beans can travel in Bundles and Intent extras.
 */
public class BusinessBean implements Serializable {
}
