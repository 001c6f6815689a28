/*
 * Backs a searchable drop-down list of assignee options in a RecyclerView. The adapter keeps the
 * full list and the list currently shown. getFilter narrows the shown list with a case-insensitive
 * substring match on each option's display text. Tapping a row passes that row's option to the
 * OnItemAssigneeInterface callback.
 */
package com.garletro.intracard.user_interface.add_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse.AssigneeDropdown;

import java.util.ArrayList;
import java.util.List;

public class AddTaskAssigneeAdapter extends RecyclerView.Adapter<AddTaskAssigneeAdapter.ViewHolder> implements Filterable {

    /**
     * The full option list; filtering always searches this list and never the narrowed one.
     */
    private List<AssigneeDropdown> recordList;
    /**
     * The rows on screen. It starts as the same list object as recordList and is replaced by each
     * filter result.
     */
    private List<AssigneeDropdown> filteredResults;
    private OnItemAssigneeInterface anInterface;

    public AddTaskAssigneeAdapter(List<AssigneeDropdown> recordList, OnItemAssigneeInterface anInterface) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.anInterface = anInterface;

    }


    @NonNull
    @Override
    public AddTaskAssigneeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_drop_down, parent, false);
        AddTaskAssigneeAdapter.ViewHolder viewHolder = new AddTaskAssigneeAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddTaskAssigneeAdapter.ViewHolder holder, int position) {
        // The position indexes the filtered list, so both the shown text and the click target
        // follow the current search.
        final AssigneeDropdown myListData = filteredResults.get(position);
        holder.textAssigneeName.setText(myListData.getData());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.onAssigneeSelected(myListData);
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
                // An empty query restores the full list object itself rather than a copy, so every
                // option shows again.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;

                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering finishes on a worker thread; the
                // whole data set is refreshed because the list may have changed entirely.
                filteredResults = (List<AssigneeDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Expects a lower-cased constraint. Example: the query "LEAD" becomes "lead", keeps an option
     * shown as "Team Lead" and drops "Manager"; matches keep the order of recordList.
     */
    private List<AssigneeDropdown> getFilteredResults(String constraint) {
        List<AssigneeDropdown> results = new ArrayList<>();

        for (AssigneeDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }

        }
        return results;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textAssigneeName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout is shared by the drop-down adapters, which is why the ids refer to
            // contacts.
            this.textAssigneeName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnItemAssigneeInterface {
        public void onAssigneeSelected(AssigneeDropdown assigneeDropdown);

    }
}
