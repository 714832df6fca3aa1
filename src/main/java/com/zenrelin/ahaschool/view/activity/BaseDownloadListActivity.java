/*
 * Provides the shared screen logic for download lists that have an edit mode. Subclasses supply
 * the adapter, the emptiness check, item opening and the delete operations, and this class wires
 * the toolbar's right text, the list's click and swipe-delete callbacks and the bottom
 * select-all/delete bar to them. Toggling edit mode changes where item clicks go, shows or hides
 * the bottom bar and turns swipe menus off or on. Subclasses call deleteSuccessful after a
 * deletion to refresh the list and the bar. The storage-size label is filled from the presenter at
 * setup and again on each UpdateStorageSizeEvent, which is delivered on the main thread.
 */
package com.zenrelin.ahaschool.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.eventbus.download.UpdateStorageSizeEvent;
import com.zenrelin.ahaschool.presenter.GetStorageSizePresenter;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.SdcardManager;
import com.zenrelin.ahaschool.view.adapter.BaseDownloadListAdapter;
import com.zenrelin.ahaschool.view.widget.SwipeRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T must be a GetStorageSizePresenter because initStorageSize reads the free storage size through
 * the inherited presenter field.
 */
public abstract class BaseDownloadListActivity<T extends GetStorageSizePresenter> extends BaseMvpActivity<T> {
    protected SwipeRecyclerView recyclerView;
    protected BaseDownloadListAdapter adapter;
    private LinearLayout llButtonContainer;
    private TextView tvAllSelect;
    private TextView tvDelete;
    private TextView tvStorageSize;

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy, so onStorageSizeChange receives events only
        // while the activity exists.
        EventBusUtil.register(this);
        getToolBar().setOnRightTextClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Edit mode can only be toggled from the toolbar while there is data; an edit mode
            // left open on an emptied list is closed by deleteSuccessful instead.
            if (!isDataEmpty()) changeListEditStatus();
        });
        recyclerView = findViewById(R.id.recycler_view);
        // With no item animator, selection and delete refreshes redraw rows at once instead of
        // running change animations.
        recyclerView.setItemAnimator(null);
        adapter = createAdapter();
        adapter.setOnItemClickListener((view, position) -> {
            // The same tap toggles the row's selection in edit mode and opens the item otherwise.
            if (adapter.isEditStatus()) onAddSelect(position);
            else onListItemClick(position);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnDeleteMenuClickListener(position -> onSingleDelete(position));
        llButtonContainer = findViewById(R.id.ll_download_bottom_button_container);
        tvAllSelect = findViewById(R.id.tv_download_bottom_all_select);
        tvAllSelect.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onClickAllSelectBtn();
        });
        tvDelete = findViewById(R.id.tv_download_bottom_delete);
        tvDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onMultipleDelete();
        });
        tvStorageSize = findViewById(R.id.tv_download_storage_size);
        // Runs after tvStorageSize is assigned, because initStorageSize does nothing while that
        // view is null.
        initStorageSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorageSizeChange(UpdateStorageSizeEvent event) {
        initStorageSize();
    }

    protected abstract boolean isDataEmpty();

    protected abstract BaseDownloadListAdapter createAdapter();

    protected abstract void onListItemClick(int position);

    protected abstract void onSingleDelete(int position);

    protected abstract void onMultipleDelete();

    /**
     * Subclasses call this after their delete succeeds: the whole list is redrawn and the bottom
     * bar recounts the remaining selection.
     */
    protected void deleteSuccessful() {
        if (adapter != null) {
            notifyList();
            setBottomButtonView();
            // When the last item was deleted while editing, edit mode is switched off so the
            // bottom bar hides and swipe menus come back.
            if (isDataEmpty() && adapter.isEditStatus())
                changeListEditStatus();
        }
    }

    protected void notifyItem(int position) {
        if (adapter != null)
            adapter.notifyItemChanged(position);
    }

    protected void notifyList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void onAddSelect(final int position) {
        if (adapter == null)
            return;
        // The adapter flips the row's selected state; the bar is then refreshed so the delete
        // count follows each tap.
        adapter.updateItemSelectedStatus(position);
        setBottomButtonView();
    }

    protected void changeListEditStatus() {
        if (adapter == null)
            return;
        adapter.updateEditStatus();
        // The label reads cancel while editing and edit otherwise, because updateEditStatus has
        // just flipped the mode.
        getToolBar().getRightTextView().setText(adapter.isEditStatus() ? getString(R.string.cancel) : getString(R.string.edit));
        llButtonContainer.setVisibility(adapter.isEditStatus() ? View.VISIBLE : View.GONE);
        // Any open swipe menu is closed, and swipe menus stay disabled for the whole edit mode so
        // a swipe-delete cannot happen during multi-select.
        recyclerView.smoothCloseMenu();
        recyclerView.setSwipeItemMenuEnabled(!adapter.isEditStatus());
    }

    private void onClickAllSelectBtn() {
        if (adapter == null)
            return;
        adapter.updateAllSelectedStatus();
        setBottomButtonView();
    }

    private void setBottomButtonView() {
        if (adapter == null)
            return;
        // The select-all button offers to cancel the selection once every item is selected.
        if (adapter.isAllSelected())
            tvAllSelect.setText(getString(R.string.download_list_bottom_cancel_select_btn));
        else
            tvAllSelect.setText(getString(R.string.download_list_bottom_select_btn));
        // For example, with 3 selected items the delete button is enabled, red and formatted with
        // 3; with none it is disabled, grey and shows the plain delete text.
        if (!adapter.isSelectEmpty()) {
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
            tvDelete.setText(getString(R.string.download_list_bottom_delete_num_btn, adapter.getSelectedItems().size()));
        } else {
            tvDelete.setEnabled(false);
            tvDelete.setTextColor(ContextCompat.getColor(this, R.color.black_transparent_30));
            tvDelete.setText(getString(R.string.delete));
        }
    }

    private void initStorageSize() {
        if (tvStorageSize != null) {
            final float storageSize = presenter.getStorageSize();
            // The label turns red when SdcardManager judges the free size low, and the size is
            // shown through SdcardManager.getUnit.
            if (SdcardManager.isLowStorageSize(storageSize))
                tvStorageSize.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            else
                tvStorageSize.setTextColor(ContextCompat.getColor(this, R.color.black_transparent_70));
            tvStorageSize.setText(getString(R.string.download_storage_size, SdcardManager.getUnit(storageSize)));
        }
    }

}
