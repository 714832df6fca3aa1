package com.zenrelin.ahaschool.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Whatever a page is opened from: an activity, a fragment or a bare context. Navigation goes
 * through startActivity / startActivityForResult here, so a result comes back to the fragment
 * when the host wraps one.
 */
public class AhaschoolHost {

    public Context context;
    /**
     * Null unless the host is (or sits in) a BaseActivity.
     */
    public BaseActivity activity;
    /**
     * Null unless the host was built from a fragment.
     */
    public Fragment fragment;

    public AhaschoolHost(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    public AhaschoolHost(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        if (fragment.getActivity() instanceof BaseActivity) {
            this.activity = (BaseActivity) fragment.getActivity();
        }
    }

    public void startActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK on the intent,
            // which the caller adds.
            context.startActivity(intent);
        }
    }

    /**
     * A bare context cannot receive a result, so the page is then only started.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
