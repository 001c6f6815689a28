/*
 * Lists billing types in a dropdown, showing each entry's text and highlighting the entry whose
 * value matches the current selection. A typed query narrows the list by case-insensitive
 * substring, and taps are reported through BillingTypeInterface.
 * EditTaskActivity.billing_popup_for chooses where the current selection comes from: 0 reads
 * EditTaskActivity.biiling_typeId, and 1 reads the static billing_type_value on
 * TaskHistoryAdapter. listData keeps the full list while filteredResults holds what the list
 * shows.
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
import com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter.TaskHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillingTypeAdapter extends RecyclerView.Adapter<BillingTypeAdapter.ViewHolder> implements Filterable {

    /**
     * Full source list, searched by every filter pass.
     */
    private List<DropDownResponse.BillingDropdown> listData;
    /**
     * Rows currently shown; it starts as the same list as listData and is replaced on each filter
     * publish, and both binding and getItemCount read it.
     */
    private List<DropDownResponse.BillingDropdown> filteredResults;
    private BillingTypeInterface billingTypeInterface;
    public static String billing_type_value;

    public BillingTypeAdapter(List<DropDownResponse.BillingDropdown> listData, BillingTypeInterface billingTypeInterface) {
        this.listData = listData;
        this.filteredResults = listData;
        this.billingTypeInterface = billingTypeInterface;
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

        // Position counts within the filtered list, not the full source.
        final DropDownResponse.BillingDropdown myListData = filteredResults.get(position);
        holder.textBillingTypeName.setText(myListData.getData());

        // Mode 0 compares each entry with the billing type id kept on EditTaskActivity.
        if(EditTaskActivity.billing_popup_for==0)
        {
            if (EditTaskActivity.biiling_typeId != null && !EditTaskActivity.biiling_typeId.isEmpty()) {
                if (EditTaskActivity.biiling_typeId.equals(myListData.getValue())) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                    holder.textBillingTypeName.setTextColor(holder.textBillingTypeName.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                    holder.textBillingTypeName.setTextColor(holder.textBillingTypeName.getContext().getResources().getColor(R.color.value_color));
                }
            }
        }
        else if(EditTaskActivity.billing_popup_for==1)
        {
            // Mode 1 takes the selection from TaskHistoryAdapter's static value instead, and both
            // values are printed to standard output.
            System.out.println("Billing type value--"+TaskHistoryAdapter.billing_type_value);
            System.out.println("billing_popup_for --"+EditTaskActivity.billing_popup_for);


            // A null or empty selection, or any mode other than 0 or 1, leaves the row's styling
            // as it was.
            if (TaskHistoryAdapter.billing_type_value != null && !TaskHistoryAdapter.billing_type_value.isEmpty()) {
                if (TaskHistoryAdapter.billing_type_value.equals(myListData.getValue())) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                    holder.textBillingTypeName.setTextColor(holder.textBillingTypeName.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                    holder.textBillingTypeName.setTextColor(holder.textBillingTypeName.getContext().getResources().getColor(R.color.value_color));
                }
            }
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the entry bound to this row rather than a position, so filtered
                // positions cannot select the wrong item.
                billingTypeInterface.billingTypeClick(myListData);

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
                // An empty query restores the full list; performFiltering runs off the main thread
                // and only builds the result.
                if (charString.isEmpty()) {
                    filterResults.values = listData;
                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Applied on the main thread; the cast holds because both branches above put a
                // list of BillingDropdown into values.
                filteredResults = (List<DropDownResponse.BillingDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The constraint arrives already lowercased; each entry's text is lowercased and tested with
     * contains, keeping source order, so "hour" matches "Hourly" and "Per Hour".
     */
    private List<DropDownResponse.BillingDropdown> getFilteredResults(String constraints) {
        List<DropDownResponse.BillingDropdown> results = new ArrayList<>();
        for (DropDownResponse.BillingDropdown item : listData) {
            if (item.getData().toLowerCase().contains(constraints)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Holder fields come from row_contact_drop_down: the name label and the tappable row
     * container.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textBillingTypeName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textBillingTypeName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);

        }
    }

    /**
     * Implemented by the screen that opened the dropdown, to receive the chosen billing type.
     */
    public interface BillingTypeInterface {
        void billingTypeClick(DropDownResponse.BillingDropdown billingDropdown);
    }
}
