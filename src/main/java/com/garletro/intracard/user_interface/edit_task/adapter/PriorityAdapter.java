/*
 * Provides a priority dropdown in a RecyclerView that can be narrowed by typed text and reports
 * the tapped priority through OnItemPriorityInterface. listdata keeps all entries, and
 * filteredResults holds the visible ones. The filter rebuilds filteredResults from listdata and
 * refreshes the list. When a row is bound, its text is compared with the static
 * EditTaskActivity.priorityId to choose the selected or unselected look.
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

public class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.ViewHolder> implements Filterable {


    /**
     * Complete priority list. Filtering reads from it and never changes it.
     */
    private List<DropDownResponse.PriorityDropdown> listdata;
    /**
     * Priorities on screen. It starts as listdata, and publishResults replaces it.
     */
    private List<DropDownResponse.PriorityDropdown> filteredResults;
    OnItemPriorityInterface onItemPriorityInterface;


    public PriorityAdapter(List<DropDownResponse.PriorityDropdown> listdata, OnItemPriorityInterface onItemPriorityInterface) {
        this.listdata = listdata;
        this.filteredResults = listdata;
        this.onItemPriorityInterface = onItemPriorityInterface;
    }


    @Override
    public PriorityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_contact_drop_down, parent, false);
        PriorityAdapter.ViewHolder viewHolder = new PriorityAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PriorityAdapter.ViewHolder holder, final int position) {
        // Taken from the filtered list, so the lambda below reports the priority shown in this
        // row.
        final DropDownResponse.PriorityDropdown myListData = filteredResults.get(position);
        holder.tvPriorityName.setText(myListData.getData());
        // The lambda replaces any listener left from an earlier bind of this recycled holder.
        holder.relativeLayout.setOnClickListener(view -> {
            onItemPriorityInterface.onPrioritySelected(myListData);
        });


        // The highlight compares priorityId with the shown text using case-sensitive equals, not a
        // separate value, so it must hold the exact label, such as "High".
        if(EditTaskActivity.priorityId !=null && !EditTaskActivity.priorityId.isEmpty()) {
            if (EditTaskActivity.priorityId.equals(myListData.getData())) {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                holder.tvPriorityName.setTextColor(holder.tvPriorityName.getContext().getResources().getColor(R.color.red));

            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.tvPriorityName.setTextColor(holder.tvPriorityName.getContext().getResources().getColor(R.color.value_color));

            }
        }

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
                // Runs on the worker thread and only builds the result; publishResults swaps it in.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query shows the full list again as the same object.
                if (charString.isEmpty()) {
                    filterResults.values = listdata;
                } else {
                    // The query is lowercased once here, and each priority's text is lowercased in
                    // getFilteredResults.
                    List<DropDownResponse.PriorityDropdown> filteredList = getFilteredResults(charSequence.toString().toLowerCase());
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<DropDownResponse.PriorityDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns a new list of the priorities whose lowercased text contains the constraint. For
     * example, "ig" keeps "High". The order of listdata is kept.
     */
    private List<DropDownResponse.PriorityDropdown> getFilteredResults(String constraints) {
        List<DropDownResponse.PriorityDropdown> results = new ArrayList<>();
        for (DropDownResponse.PriorityDropdown item : listdata) {
            if (item.getData().toLowerCase().contains(constraints)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Holds the label and container views found once in row_contact_drop_down, so binding does not
     * look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPriorityName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvPriorityName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }


    /**
     * The host implements this to receive the priority the user tapped.
     */
    public interface OnItemPriorityInterface {
        void onPrioritySelected( DropDownResponse.PriorityDropdown recordData);
    }
}
