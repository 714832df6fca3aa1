/*
 * Shows each ClingDevice in a list row by the friendly name from its device details. The adapter
 * binds text only, sets no click listener and counts a null list as empty.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;

import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * Cast devices by their friendly names. Taps are handled by the list's item touch listener.
 */
public class TvDeviceListRecyclerViewAdapter extends RecyclerView.Adapter<TvDeviceListRecyclerViewAdapter.ViewHolder> {

    /**
     * Holds the devices as given; changes to the list show after the caller notifies the adapter.
     */
    private List<ClingDevice> dataSet;

    public TvDeviceListRecyclerViewAdapter(List<ClingDevice> dataSet) {
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows share one layout; there is a single view type.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_tv_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClingDevice clingDevice = dataSet.get(position);
        // A null ClingDevice is treated like a device without details.
        Device device = clingDevice != null ? clingDevice.getDevice() : null;
        // A device without details shows an empty name rather than the previous row's.
        holder.tvName.setText(device != null && device.getDetails() != null && device.getDetails().getFriendlyName() != null
                ? device.getDetails().getFriendlyName() : "");
    }

    @Override
    public int getItemCount() {
        // Null reads as no rows, so onBindViewHolder never sees a null list.
        return dataSet == null ? 0 : dataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The only view a row fills.
            tvName = itemView.findViewById(R.id.tv_tv_device_list_item_name);
        }
    }
}
