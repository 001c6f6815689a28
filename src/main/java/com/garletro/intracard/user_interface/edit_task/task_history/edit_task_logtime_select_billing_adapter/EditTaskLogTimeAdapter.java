/*
 * Lists log time options in a RecyclerView with a text filter and passes the tapped option to a
 * LogTimeClickInterface. The constructor's list is kept whole in listData and also becomes
 * filteredResults, which onBindViewHolder and getItemCount read. The Filter from getFilter builds
 * a subset from listData, and publishResults swaps that subset into filteredResults before asking
 * the RecyclerView to rebind every row.
 */
package com.garletro.intracard.user_interface.edit_task.task_history.edit_task_logtime_select_billing_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.edit_task.model.DropDownResponse;

import java.util.ArrayList;
import java.util.List;

public class EditTaskLogTimeAdapter extends RecyclerView.Adapter<EditTaskLogTimeAdapter.ViewHolder> implements Filterable {
    private List<DropDownResponse.LogTime> listData;
    private List<DropDownResponse.LogTime> filteredResults;
    LogTimeClickInterface clickInterface;

    public EditTaskLogTimeAdapter(List<DropDownResponse.LogTime> listData,
                             LogTimeClickInterface clickInterface) {
        this.listData = listData;
        // Same list object as listData, so the full list is shown until a filter result is
        // published.
        filteredResults = listData;
        this.clickInterface = clickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DropDownResponse.LogTime data_item = filteredResults.get(position);
        holder.textLogTimeName.setText(data_item.getData());

        // Each bind sets a fresh listener that captures this position's item, so a recycled row
        // reports what it currently displays.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterface.select_logtime(data_item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query returns listData itself, which restores every option.
                if (charString.isEmpty()) {
                    filterResults.values = listData;
                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs this on the main thread, so the field swap and notifyDataSetChanged
                // happen together before the next layout.
                filteredResults = (List<DropDownResponse.LogTime>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Package-private. It expects an already lower-cased constraint and lower-cases each item's
     * getData() before a substring test, so "ab" keeps "Abc" and "xAB". It keeps the order of
     * listData and returns an empty list when nothing matches.
     */
    List<DropDownResponse.LogTime> getFilteredResults(String constraints) {
        List<DropDownResponse.LogTime> results = new ArrayList<>();
        for (DropDownResponse.LogTime items : listData) {
            if (items.getData().toLowerCase().contains(constraints)) {
                results.add(items);
            }
        }
        return results;
    }

    public interface LogTimeClickInterface {
        void select_logtime(DropDownResponse.LogTime item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textLogTimeName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // The text view id comes from the contact drop-down row layout, which this adapter
            // shares with the other drop-down adapters.
            textLogTimeName = itemView.findViewById(R.id.tv_contact_name);
            relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
