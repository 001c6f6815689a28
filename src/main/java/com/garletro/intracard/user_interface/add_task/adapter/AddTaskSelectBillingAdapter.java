/*
 * Backs a searchable billing-type picker: a RecyclerView whose rows can be narrowed by typed text
 * and whose tapped row is reported through SelectBillingInterface. recordList keeps every option,
 * while filteredResults, at first the same object, holds what is on screen. getFilter computes
 * matches on a worker thread, and publishResults replaces filteredResults and redraws every row.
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

public class AddTaskSelectBillingAdapter extends RecyclerView.Adapter<AddTaskSelectBillingAdapter.ViewHolder> implements Filterable {
    /**
     * Source for every search. Nothing in this adapter adds to it or removes from it.
     */
    private List<AllDropDownResponse.BillingDropdown> recordList;
    /**
     * Each published filter result replaces this list as a whole, so the row count and the bound
     * items always come from the same list.
     */
    private List<AllDropDownResponse.BillingDropdown> filteredResults;
    private SelectBillingInterface anInterface;

    public AddTaskSelectBillingAdapter(List<AllDropDownResponse.BillingDropdown> recordList, SelectBillingInterface selectBillingInterface) {
        this.recordList = recordList;
        this.filteredResults= recordList;
        this.anInterface = selectBillingInterface;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener returns exactly the billing entry bound to this
        // row.
        final AllDropDownResponse.BillingDropdown myListData = filteredResults.get(position);
        holder.textView_select_billing.setText(myListData.getData());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoked once per tap without a guard, so the listener passed in must not be
                // null.
                anInterface.selectBillingType(myListData);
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
                // Empty text brings back all options by reusing recordList. Because toString is
                // called on the constraint, it cannot be null.
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = recordList;
                } else {
                    // Lowercasing both sides makes the match ignore case. Typing "Mon" becomes
                    // "mon" and matches an entry whose data is "Monthly" once that is lowercased.
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<AllDropDownResponse.BillingDropdown>) filterResults.values;
                // Refreshes the whole list, since any number of rows may appear or disappear.
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Scans recordList in order and keeps each entry whose lowercased getData contains the
     * constraint. It returns an empty list if none do, and needs getData to be non-null.
     */
    List<AllDropDownResponse.BillingDropdown> getFilteredResults(String constraint) {
        List<AllDropDownResponse.BillingDropdown> results = new ArrayList<>();
        for (AllDropDownResponse.BillingDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }
    public interface SelectBillingInterface{
        void selectBillingType(AllDropDownResponse.BillingDropdown mybillingDropdown);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textView_select_billing;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textView_select_billing = itemView.findViewById(R.id.tv_contact_name);
            // Both views come from the shared row_contact_drop_down layout. mainLayout is the tap
            // target.
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);

        }

    }
}
