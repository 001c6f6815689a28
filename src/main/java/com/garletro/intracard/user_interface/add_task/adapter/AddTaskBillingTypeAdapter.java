/*
 * Backs a searchable drop-down list of billing types in a RecyclerView. The full list stays in
 * recordList, and filteredResults holds what is shown. The filter keeps the options whose display
 * text contains the lower-cased query. A row tap sends the bound option to
 * OnBillingTypeInterface.billingTypeClick.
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
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse.BillingDropdown;

import java.util.ArrayList;
import java.util.List;

public class AddTaskBillingTypeAdapter extends RecyclerView.Adapter<AddTaskBillingTypeAdapter.ViewHolder> implements Filterable {

    /**
     * The source for every search; it is never narrowed.
     */
    private List<BillingDropdown> recordList;
    /**
     * Starts as the same object as recordList; each filter result replaces it, and both the row
     * count and binding read it.
     */
    private List<BillingDropdown> filteredResults;
    private OnBillingTypeInterface anInterface;

    public AddTaskBillingTypeAdapter(List<BillingDropdown> recordList, OnBillingTypeInterface anInterface) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.anInterface = anInterface;

    }


    @NonNull
    @Override
    public AddTaskBillingTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_drop_down, parent, false);
        AddTaskBillingTypeAdapter.ViewHolder viewHolder = new AddTaskBillingTypeAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddTaskBillingTypeAdapter.ViewHolder holder, int position) {
        // Each row binds the option at that position in the filtered list, and the click listener
        // keeps that same option.
        final BillingDropdown myListData = filteredResults.get(position);
        holder.textBillingTypeName.setText(myListData.getData());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.billingTypeClick(myListData);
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
                // With an empty query the original list object comes back unchanged, so the full
                // set of billing types shows again.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;

                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the main thread with the worker thread's result; every row is rebound
                // because the size and order may both differ.
                filteredResults = (List<BillingDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Case-insensitive substring match, with the constraint already lower-cased. Example: "OUR"
     * arrives as "our" and keeps "Hourly" but not "Fixed"; results keep the order of recordList.
     */
    private List<BillingDropdown> getFilteredResults(String constraint) {
        List<BillingDropdown> results = new ArrayList<>();

        for (BillingDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }

        }
        return results;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textBillingTypeName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the shared drop-down row layout, so the view ids carry contact names even
            // though this row shows a billing type.
            this.textBillingTypeName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnBillingTypeInterface {
        public void billingTypeClick(BillingDropdown billingDropdown);

    }
}
