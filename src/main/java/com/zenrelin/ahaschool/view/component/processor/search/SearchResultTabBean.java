/*
 * Plain holder for one search result tab, keeping its id, display name and result count in public
 * fields.
 */
package com.zenrelin.ahaschool.view.component.processor.search;

public class SearchResultTabBean {

    public int tabId;
    public String tabName;
    public int count;

    public SearchResultTabBean(){}

    public SearchResultTabBean(int tabId, String tabName, int count){
        this.tabId = tabId;
        this.tabName = tabName;
        this.count = count;
    }
}
