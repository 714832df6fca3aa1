/*
 * Base for components that bind optional data to one content view. process() stores the data,
 * hides the view when it counts as empty, and otherwise shows it and calls bindData. Subclasses
 * implement init, which runs inside this constructor before their own field initializers, and
 * bindData. They may override isDataEmpty, for example to treat an empty list as empty. Every
 * visibility change is also reported to VdsAgent.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.view.View;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.base.AhaschoolHost;

public abstract class BaseViewProcessor<T> {
    protected AhaschoolHost ahaschoolHost;
    public View contentView;
    protected T data;

    public BaseViewProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        this.ahaschoolHost = ahaschoolHost;
        this.contentView = contentView;
        // Because init runs from this constructor, subclass fields are still at their defaults
        // when it executes.
        init();
    }

    protected abstract void init();

    protected abstract void bindData();

    protected void setContentViewVisibility(int visibility) {
        contentView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(contentView, visibility);
    }

    protected boolean isDataEmpty() {
        return data == null;
    }

    protected void setData(@Nullable T data) {
        this.data = data;
    }

    public void process(@Nullable T data) {
        setData(data);
        if(isDataEmpty()) {
            setContentViewVisibility(View.GONE);
        } else {
            setContentViewVisibility(View.VISIBLE);
            bindData();
        }
    }

    public void release() {}
}
