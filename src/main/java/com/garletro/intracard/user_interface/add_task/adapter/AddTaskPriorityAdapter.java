/*
 * Shows priority options in a RecyclerView, narrows them as the user types, and reports the option
 * the user taps. Rows bind from filteredResults, which starts as the same list object as
 * recordList. The filter builds a matching subset on a background thread, and publishResults then
 * swaps that subset in and redraws the list. A tap passes the bound item to the listener given to
 * the constructor.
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

public class AddTaskPriorityAdapter extends RecyclerView.Adapter<AddTaskPriorityAdapter.ViewHolder> implements Filterable {
    /**
     * Full option list. Nothing here changes it, and every filter pass searches it again instead
     * of searching the previous narrowed result.
     */
    private List<AllDropDownResponse.PriorityDropdown> recordList;
    /**
     * Holds whatever list the last published filter pass produced, and getItemCount and
     * onBindViewHolder both read it.
     */
    private List<AllDropDownResponse.PriorityDropdown> filteredResults;
    private OnItemPrioritySelectedInterface anInterface;

    public AddTaskPriorityAdapter(List<AllDropDownResponse.PriorityDropdown> RecordList, OnItemPrioritySelectedInterface onItemClickStatus) {
        this.recordList = RecordList;
        this.filteredResults = RecordList;
        this.anInterface = onItemClickStatus;
    }
    @Override
    public AddTaskPriorityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);
        // Return a new holder instance
        AddTaskPriorityAdapter.ViewHolder viewHolder = new AddTaskPriorityAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(AddTaskPriorityAdapter.ViewHolder holder, int position) {
        // Indexes filteredResults, so while a filter is active the click handler still gets the
        // item this row actually shows.
        final AllDropDownResponse.PriorityDropdown myListData = filteredResults.get(position);
        holder.textPriorityName.setText(myListData.getData());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called with no null check, so the listener passed to the constructor must not be
                // null.
                anInterface.onPrioritySelected(myListData);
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
                // An empty query hands back recordList itself rather than a copy. The constraint
                // must be non-null, because toString is called on it.
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = recordList;
                } else {
                    // Gives a case-insensitive substring match. For "HI" the constraint becomes
                    // "hi", so an item with data "High" (lowercased "high") is kept and one with
                    // "Low" is dropped.
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<AllDropDownResponse.PriorityDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns a new list in recordList's order, or an empty one when nothing matches. Each item's
     * getData must be non-null because it is lowercased.
     */
    private List<AllDropDownResponse.PriorityDropdown> getFilteredResults(String constraint) {
        List<AllDropDownResponse.PriorityDropdown> results = new ArrayList<>();
        for (AllDropDownResponse.PriorityDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }

    public interface OnItemPrioritySelectedInterface {
        void onPrioritySelected(AllDropDownResponse.PriorityDropdown priorityDropdown);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textPriorityName;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textPriorityName = itemView.findViewById(R.id.tv_contact_name);
            // The click listener goes on mainLayout, so the whole row responds to taps, not just
            // the text.
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
