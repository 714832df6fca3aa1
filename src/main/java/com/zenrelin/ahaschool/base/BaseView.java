package com.zenrelin.ahaschool.base;

/**
 * Marker for the view side of an MVP pair. Activities and fragments implement it through
 * BaseMvpActivity / BaseMvpFragment; each contract's View adds its own callbacks.
 */
public interface BaseView {
}
