/*
 * Feeds a Spinner from a list of address entries, inflating one city-picker row per entry and
 * showing that entry's value; a null list gives an empty spinner.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AddressPropertyBean;

import java.util.List;

public class CityPickerSpinnerAdapter extends BaseAdapter {

    private List<AddressPropertyBean> dataSet;

    public CityPickerSpinnerAdapter(List<AddressPropertyBean> dataSet){
        this.dataSet = dataSet;
    }


    @Override
    public int getCount() {
        return dataSet == null? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entry's value string rather than the bean itself, so a caller reading the
        // selected item gets the shown text.
        return dataSet.get(i).value;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered, and the layout must contain
        // R.id.text_view; a null entry leaves the view's previous text in place.
        convertView = convertView == null ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spinner_item_city_picker, viewGroup, false) : convertView;
        AddressPropertyBean item = dataSet.get(i);
        if (item != null){
            TextView textView = convertView.findViewById(R.id.text_view);
            textView.setText(item.value);
        }
        return convertView;
    }
}
