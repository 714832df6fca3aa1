/*
 * Web fragment whose title is the customer service string resource; getInstance stores the URL in
 * its arguments under the key argumentUrl.
 */
package com.zenrelin.ahaschool.view.web;

import android.os.Bundle;

import com.zenrelin.ahaschool.R;

public class CustomerServiceWebFragment extends WebFragment {

    public static CustomerServiceWebFragment getInstance(String url) {
        CustomerServiceWebFragment customerServiceWebFragment = new CustomerServiceWebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("argumentUrl", url);
        customerServiceWebFragment.setArguments(arguments);
        return customerServiceWebFragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.home_personal_customer_service);
    }
}
