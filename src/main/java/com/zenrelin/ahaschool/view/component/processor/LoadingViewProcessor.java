/*
 * Shows and hides two overlays, an empty-data view and a loading view, by inflating them into the
 * given RelativeLayout and removing them again. Each show call first removes the previous overlay
 * of the same kind and inflates a fresh one, so the fields hold at most one of each. The
 * showEmptyDataView overloads funnel into one method, turning missing resource ids into empty
 * strings and defaulting the layout to view_empty_data. A null parent turns every show call into a
 * no-op.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;

public class LoadingViewProcessor {

    private AhaschoolHost ahaschoolHost;

    private View emptyDataContainer;
    private View loadingContainer;
    private RelativeLayout parent;
    private View.OnClickListener onReloadDataListener;

    public LoadingViewProcessor(AhaschoolHost ahaschoolHost, RelativeLayout parent, View.OnClickListener onReloadDataListener) {
        this.ahaschoolHost = ahaschoolHost;
        this.parent = parent;
        this.onReloadDataListener = onReloadDataListener;
    }

    public void showEmptyDataView(Integer emptyTextResId) {
        showEmptyDataView(null, emptyTextResId, null, null);
    }

    public void showEmptyDataView(String emptyText) {
        showEmptyDataView(null, emptyText, null, null);
    }

    public void showEmptyDataView(Integer emptyImageResId, Integer emptyTextResId) {
        showEmptyDataView(emptyImageResId, emptyTextResId, null, null);
    }

    public void showEmptyDataView(Integer emptyImageResId, String emptyText) {
        showEmptyDataView(emptyImageResId, emptyText, null, null);
    }

    public void showEmptyDataView(Integer emptyImageResId, Integer emptyTextResId, Integer emptyButtonTextResId, View.OnClickListener onEmptyButtonClickListener) {
        // A null resource id becomes an empty string, which the final overload treats as a signal
        // to hide that view.
        showEmptyDataView(emptyImageResId,
                emptyTextResId != null ? ahaschoolHost.context.getString(emptyTextResId) : "",
                emptyButtonTextResId != null ? ahaschoolHost.context.getString(emptyButtonTextResId) : "",
                onEmptyButtonClickListener);
    }

    public void showEmptyDataView(Integer emptyImageResId, String emptyText, String emptyButtonText, View.OnClickListener onEmptyButtonClickListener) {
        // Uses the default layout and sets no click listener on the text.
        showEmptyDataView(R.layout.view_empty_data, emptyImageResId, emptyText, emptyButtonText, onEmptyButtonClickListener, null);
    }

    /**
     * The layout passed in must contain iv_empty_data_image, tv_empty_data_text and
     * tv_empty_data_button. The image shows only for a non-null id, and the text and button only
     * for non-empty strings; hidden ones get no listener here.
     */
    public void showEmptyDataView(Integer emptyDateLayoutId, Integer emptyImageResId, String emptyText, String emptyButtonText, View.OnClickListener onEmptyButtonClickListener, View.OnClickListener onEmptyTextClickListener) {
        if (parent != null) {
            // Removes the previous empty view so repeated calls do not stack overlays in parent.
            hideEmptyDataView();
            // Inflated against parent for its layout params but not attached; addView below
            // attaches it.
            emptyDataContainer = LayoutInflater.from(ahaschoolHost.context).inflate(emptyDateLayoutId, parent, false);
            ImageView emptyImageView = emptyDataContainer.findViewById(R.id.iv_empty_data_image);
            if (emptyImageResId != null) {
                emptyImageView.setImageResource(emptyImageResId);
                emptyImageView.setVisibility(View.VISIBLE);
            } else {
                emptyImageView.setVisibility(View.GONE);
            }
            TextView emptyTextView = emptyDataContainer.findViewById(R.id.tv_empty_data_text);
            if (!TextUtils.isEmpty(emptyText)) {
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText(emptyText);
                emptyTextView.setOnClickListener(onEmptyTextClickListener);
            } else {
                emptyTextView.setVisibility(View.GONE);
            }
            TextView emptyButtonView = emptyDataContainer.findViewById(R.id.tv_empty_data_button);
            if (!TextUtils.isEmpty(emptyButtonText)) {
                emptyButtonView.setVisibility(View.VISIBLE);
                emptyButtonView.setText(emptyButtonText);
                emptyButtonView.setOnClickListener(onEmptyButtonClickListener);
            } else {
                emptyButtonView.setVisibility(View.GONE);
            }
            parent.addView(emptyDataContainer);
            // A tap anywhere on the overlay reloads; the listener is read now, so a later
            // setOnReloadDataListener only affects overlays shown after it.
            emptyDataContainer.setOnClickListener(onReloadDataListener);
            if (emptyDataContainer != null) {
                emptyDataContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyDataContainer, View.VISIBLE);
            }
        }
    }

    /**
     * The field keeps pointing at the removed view, which showLoadingView may hide again later
     * without effect on parent.
     */
    public void hideEmptyDataView() {
        if (emptyDataContainer != null) {
            emptyDataContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyDataContainer, View.GONE);
            if (parent != null) {
                parent.removeView(emptyDataContainer);
            }
        }
    }

    public void showLoadingView() {
        if (parent != null) {
            hideLoadingView();
            loadingContainer = LayoutInflater.from(ahaschoolHost.context).inflate(R.layout.view_loading, parent, false);
            parent.addView(loadingContainer);
            loadingContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loadingContainer, View.VISIBLE);
            // The empty view is only hidden here, not removed; it stays in parent until
            // hideEmptyDataView or the next showEmptyDataView.
            if (emptyDataContainer != null) {
                emptyDataContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(emptyDataContainer, View.GONE);
            }
        }
    }

    public void hideLoadingView() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loadingContainer, View.GONE);
            if (parent != null) {
                parent.removeView(loadingContainer);
            }
        }
    }

    public void setOnReloadDataListener(View.OnClickListener onReloadDataListener) {
        this.onReloadDataListener = onReloadDataListener;
    }
}
