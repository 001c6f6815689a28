/*
 * Lists assignee choices in a dropdown and marks the entry whose value equals an id held
 * statically by EditTaskActivity. It narrows the list by a typed query and hands a tapped entry to
 * the caller's callback. EditTaskActivity's assignieDropDownFor decides which id counts as
 * selected: 1 compares with assignieId and 2 with authenticator_id. Each filter pass publishes a
 * new list into filteredResults, which binding and the item count read, while listData stays the
 * full source.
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

public class AssignieAdapter extends RecyclerView.Adapter<AssignieAdapter.ViewHolder> implements Filterable {


    /**
     * Full source list; every filter pass searches this one, never the narrowed list.
     */
    private List<DropDownResponse.AssigneeDropdown> listData;
    /**
     * Rows currently shown; it starts as the same list as listData and is replaced by each
     * published filter result.
     */
    private List<DropDownResponse.AssigneeDropdown> filteredResults;
    private AssignieAdapter.OnAssignieClickInterface onAssignieClickInterface;

    public AssignieAdapter(List<DropDownResponse.AssigneeDropdown> listData, AssignieAdapter.OnAssignieClickInterface onAssignieClickInterface) {
        this.listData = listData;
        this.filteredResults = listData;
        this.onAssignieClickInterface = onAssignieClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_contact_drop_down, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Position indexes the filtered list, so after filtering it counts only the matches.
        final DropDownResponse.AssigneeDropdown myListData = filteredResults.get(position);
        holder.textAssignieName.setText(myListData.getData());

        // With any other mode value, or a null or empty stored id, the row's background and text
        // color are left as they were.
        if (EditTaskActivity.editTaskActivity.assignieDropDownFor == 1) {
            if (EditTaskActivity.assignieId != null && !EditTaskActivity.assignieId.isEmpty()) {
                if (EditTaskActivity.assignieId.equals(myListData.getValue())) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                    holder.textAssignieName.setTextColor(holder.textAssignieName.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                    holder.textAssignieName.setTextColor(holder.textAssignieName.getContext().getResources().getColor(R.color.value_color));
                }
            }
        } else if (EditTaskActivity.editTaskActivity.assignieDropDownFor == 2) {
            if (EditTaskActivity.authenticator_id != null && !EditTaskActivity.authenticator_id.isEmpty()) {
                if (EditTaskActivity.authenticator_id.equals(myListData.getValue())) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                    holder.textAssignieName.setTextColor(holder.textAssignieName.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                    holder.textAssignieName.setTextColor(holder.textAssignieName.getContext().getResources().getColor(R.color.value_color));
                }
            }
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item captured at bind time, so the callback gets the entry shown in
                // this row however filtering moved positions.
                onAssignieClickInterface.onItemClickListener(myListData);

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
                // An empty query shows the whole source list again.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = listData;
                } else {
                    // The query is lowercased here and getFilteredResults lowercases each entry,
                    // which makes the match case-insensitive.
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list before notifyDataSetChanged makes RecyclerView rebind every
                // row from the new matches, and getItemCount follows the new size.
                filteredResults = (List<DropDownResponse.AssigneeDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Keeps source order and matches the query anywhere in the display text: query "ra" keeps
     * "Ravi" and "Kiran" and drops "John".
     */
    private List<DropDownResponse.AssigneeDropdown> getFilteredResults(String constraints) {
        List<DropDownResponse.AssigneeDropdown> results = new ArrayList<>();
        for (DropDownResponse.AssigneeDropdown item : listData) {
            if (item.getData().toLowerCase().contains(constraints)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Holds the name label and the tappable row container from row_contact_drop_down.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textAssignieName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textAssignieName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Implemented by the screen that opened the dropdown, to receive the chosen assignee.
     */
    public interface OnAssignieClickInterface {
        void onItemClickListener(DropDownResponse.AssigneeDropdown assigneeDropdown);
    }
}
