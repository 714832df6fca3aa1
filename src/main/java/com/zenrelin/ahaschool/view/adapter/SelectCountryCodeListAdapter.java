/*
 * Lists country calling codes, mixing two kinds of row in one list. Index rows show a heading
 * name, and normal rows show a country name with its formatted code. getItemViewType picks the
 * kind from each bean's isIndexText flag, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then casts the holder by that same type before filling it.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.CountryCodeBean;

import java.util.List;

public class SelectCountryCodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type 0 selects the normal layout; onCreateViewHolder gives any other type, including 1, the
     * index layout.
     */
    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_INDEX = 1;
    /**
     * Used both to inflate rows and to format the code text through a string resource.
     */
    private Context context;
    private List<CountryCodeBean> dataSet;

    public SelectCountryCodeListAdapter(Context context, List<CountryCodeBean> dataSet) {
        this.context = context;
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.recycler_item_select_country_code_normal_item, parent, false));
        }

        return new IndexViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_select_country_code_index_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the bean, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        CountryCodeBean bean = dataSet.get(position);
        if (bean == null) {
            return;
        }

        // A normal row joins the name, a space and the code formatted by the
        // login_phone_country_code string, while an index row shows only the name.
        if (viewType == VIEW_TYPE_NORMAL) {
            ((ViewHolder) holder).tvNormalText.setText(bean.name + " " + context.getString(R.string.login_phone_country_code, bean.code));
        } else if (viewType == VIEW_TYPE_INDEX) {
            ((IndexViewHolder) holder).tvIndex.setText(bean.name);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a bean with isIndexText true yields type 1 and gets an IndexViewHolder.
        return dataSet.get(position).isIndexText ? VIEW_TYPE_INDEX : VIEW_TYPE_NORMAL;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNormalText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNormalText = itemView.findViewById(R.id.tv_list_select_country_code_normal_text);
        }
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;

        public IndexViewHolder(View indexView) {
            super(indexView);
            tvIndex = indexView.findViewById(R.id.tv_list_select_country_code_index_text);
        }
    }
}
