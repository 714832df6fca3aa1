/*
 * Web activity that shows its URL in a CustomerServiceWebFragment and returns a fixed page
 * variable string.
 */
package com.zenrelin.ahaschool.view.web;

public class CustomerServiceWebActivity extends WebActivity {

    @Override
    protected WebFragment getWebFragment() {
        return CustomerServiceWebFragment.getInstance(this.originUrl);
    }

    @Override
    protected String getPageVariable() {
        return "客服";
    }
}
