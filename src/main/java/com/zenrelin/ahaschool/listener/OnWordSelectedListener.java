/*
 * A callback that receives the word the user selected.
 */
package com.zenrelin.ahaschool.listener;

public interface OnWordSelectedListener {
    void onWordSelected(String word);
}
