/*
 * Shows a searchable list of status options in a RecyclerView and passes the tapped option to a
 * caller-supplied listener. The full list from the constructor is kept in statusList, while
 * binding and item counting read filteredResults; the Filter from getFilter builds a subset from
 * statusList and swaps it into filteredResults when it publishes. Rows whose value equals the
 * static EditTaskActivity.statusId, ignoring case, get the selected background and red text.
 */
package com.garletro.intracard.user_interface.edit_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.edit_task.model.DropDownResponse;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> implements Filterable {
    private List<DropDownResponse.StatusDropdown> statusList;
    /**
     * Starts as the same list object as statusList, so the caller's full list is shown until a
     * filter result is published.
     */
    private List<DropDownResponse.StatusDropdown> filteredResults;
    OnItemClickInterface onItemClickInterface;

    public StatusAdapter(List<DropDownResponse.StatusDropdown> statusList, OnItemClickInterface onItemClickInterface) {
        this.statusList = statusList;
        filteredResults = statusList;
        this.onItemClickInterface = onItemClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DropDownResponse.StatusDropdown myListData = filteredResults.get(position);
        holder.tv_status_name.setText(myListData.getData());
        System.out.println("Edit TSK status id--"+EditTaskActivity.statusId);
        System.out.println("status value--"+ myListData.getValue());
        // Highlighting is applied only when a status id is set; otherwise neither branch runs and
        // the row keeps the background and text color it already had.
        if (EditTaskActivity.statusId != null && !EditTaskActivity.statusId.isEmpty()) {
            // Example: statusId "open" and item value "OPEN" match, so this row gets
            // selected_background and red text.
            if (EditTaskActivity.statusId.equalsIgnoreCase(myListData.getValue())) {
                holder.mainLayout.setBackgroundResource(R.drawable.selected_background);
                holder.tv_status_name.setTextColor(holder.tv_status_name.getContext().getResources().getColor(R.color.red));
            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.tv_status_name.setTextColor(holder.tv_status_name.getContext().getResources().getColor(R.color.value_color));
            }
        }
        // Each bind sets a new listener that captures this position's item, so a recycled row
        // reports the item it now shows.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickInterface.selectStatus(myListData);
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
                // Filter calls performFiltering off the main thread, so this method only reads
                // statusList and leaves the adapter fields alone.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // An empty query returns statusList itself, which brings back every row.
                    filterResults.values = statusList;
                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigned only here, on the main thread, together with notifyDataSetChanged.
                filteredResults = (List<DropDownResponse.StatusDropdown>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Expects a lower-cased constraint and lower-cases each item's getData() before a substring
     * test, so "ab" keeps "Abc" and "xAB". The order of statusList is kept, and the result is
     * empty when nothing matches.
     */
    private List<DropDownResponse.StatusDropdown> getFilteredResults(String constraint) {
        List<DropDownResponse.StatusDropdown> results = new ArrayList<>();
        for (DropDownResponse.StatusDropdown item : statusList) {
            if (item.getData().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }

    public interface OnItemClickInterface {
        void selectStatus(DropDownResponse.StatusDropdown myListData);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_status_name;
        public RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids come from the shared contact drop-down row layout, which is reused here for
            // status rows.
            tv_status_name = itemView.findViewById(R.id.tv_contact_name);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
