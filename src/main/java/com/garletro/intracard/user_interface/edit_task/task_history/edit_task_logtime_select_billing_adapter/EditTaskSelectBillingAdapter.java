/*
 * Shows billing options in a filterable RecyclerView and passes the tapped option to an
 * EditTaskSelectBilling listener. The full list stays in listData, and filteredResults, which
 * binding and counting read, is the list currently shown. The Filter from getFilter recomputes
 * filteredResults from listData by a case-insensitive substring match on getData(), then notifies
 * the adapter so every row rebinds.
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

public class EditTaskSelectBillingAdapter extends RecyclerView.Adapter<EditTaskSelectBillingAdapter.ViewHolder> implements Filterable {
    private List<DropDownResponse.BillingDropdown> listData;
    private List<DropDownResponse.BillingDropdown> filteredResults;
    EditTaskSelectBilling editTaskSelectBilling;

    public EditTaskSelectBillingAdapter(List<DropDownResponse.BillingDropdown> listData,
                                        EditTaskSelectBilling editTaskSelectBilling) {
        this.listData = listData;
        // Starts as the same object as listData, so the caller's full list is shown until a filter
        // publishes.
        filteredResults = listData;
        this.editTaskSelectBilling = editTaskSelectBilling;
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
        // The position indexes filteredResults, matching getItemCount, so it stays valid after
        // filtering.
        final DropDownResponse.BillingDropdown data_item = filteredResults.get(position);
        holder.tv_select_billing.setText(data_item.getData());

        // Each bind sets a new listener that captures this row's current item, so recycled rows
        // report the item they show.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTaskSelectBilling.clickItemSelected(data_item);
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
                // An empty query hands back listData itself, which restores every option.
                if (charString.isEmpty()) {
                    filterResults.values = listData;
                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The only place filteredResults changes after construction. It runs on the main
                // thread together with notifyDataSetChanged.
                filteredResults = (List<DropDownResponse.BillingDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The caller lower-cases the constraint, and each item's getData() is lower-cased here, so
     * "ab" keeps "Abc" and "xAB" in the order they appear in listData. The result is a new list,
     * empty when nothing matches.
     */
    List<DropDownResponse.BillingDropdown> getFilteredResults(String constraints) {
        List<DropDownResponse.BillingDropdown> results = new ArrayList<>();
        for (DropDownResponse.BillingDropdown items : listData) {
            if (items.getData().toLowerCase().contains(constraints)) {
                results.add(items);
            }
        }
        return results;
    }

    /**
     * Implemented by the owner of the list, which receives the item bound to the tapped row.
     */
    public interface EditTaskSelectBilling {
        void clickItemSelected(DropDownResponse.BillingDropdown item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_select_billing;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids come from the shared contact drop-down row layout, which is reused for
            // billing rows.
            tv_select_billing = itemView.findViewById(R.id.tv_contact_name);
            relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

}
