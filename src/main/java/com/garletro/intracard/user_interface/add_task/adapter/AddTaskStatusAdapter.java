/*
 * Presents task status choices in a RecyclerView that can be searched and picked from. Rows are
 * drawn from filteredResults, which is the constructor's list until a filter pass publishes a
 * narrower one. Filtering runs off the main thread and matches text case-insensitively against
 * recordList. publishResults installs the matches and redraws, and a tap forwards the row's status
 * to OnItemStatusInterface.
 */
package com.garletro.intracard.user_interface.add_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse;

import java.util.ArrayList;
import java.util.List;

public class AddTaskStatusAdapter extends RecyclerView.Adapter<AddTaskStatusAdapter.ViewHolder> implements Filterable {
    /**
     * Unfiltered statuses. Each filter pass reads this list anew, so deleting characters widens
     * the results again.
     */
    private List<AllDropDownResponse.StatusDropdown> recordList;
    /**
     * Shares one reference with recordList at first. After that, it points at the list from the
     * latest filter pass.
     */
    private List<AllDropDownResponse.StatusDropdown> filteredResults;
    private OnItemStatusInterface onItemStatusInterface;

    public AddTaskStatusAdapter(List<AllDropDownResponse.StatusDropdown> listdata, OnItemStatusInterface onItemStatusInterface) {
        this.recordList = listdata;
        this.filteredResults = listdata;
        this.onItemStatusInterface = onItemStatusInterface;
    }
    @Override
    public AddTaskStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);
        // Return a new holder instance
        AddTaskStatusAdapter.ViewHolder viewHolder = new AddTaskStatusAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(AddTaskStatusAdapter.ViewHolder holder, int position) {
        // Reads from the visible list, not the full one, so position always matches what the user
        // sees.
        final AllDropDownResponse.StatusDropdown myListData = filteredResults.get(position);
        holder.textStatusName.setText(myListData.getData());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the status object itself, and the adapter keeps no record of which
                // one was chosen. The listener must be non-null.
                onItemStatusInterface.onStatuselected(myListData);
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
                // A blank query shows every status by returning the original list reference. A
                // null constraint would fail at toString.
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = recordList;
                } else {
                    // Example: the query "Do" is lowercased to "do", which keeps a status whose
                    // data is "Done" and drops one whose data is "Open".
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<AllDropDownResponse.StatusDropdown>) filterResults.values;
                // A full redraw is needed because the published list may differ from the old one
                // in both size and contents.
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Returns a fresh list, so recordList itself is never narrowed. Order follows recordList, no
     * matches yield an empty list, and getData must not return null.
     */
    private List<AllDropDownResponse.StatusDropdown> getFilteredResults(String constraint) {
        List<AllDropDownResponse.StatusDropdown> results = new ArrayList<>();
        for (AllDropDownResponse.StatusDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }
    public interface OnItemStatusInterface{
        void onStatuselected(AllDropDownResponse.StatusDropdown status);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textStatusName;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textStatusName = itemView.findViewById(R.id.tv_contact_name);
            // The row layout's mainLayout receives the tap listener set in onBindViewHolder.
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
