/*
 * Displays service types in a RecyclerView with type-to-filter search and single-tap selection.
 * recordList is the complete set, and filteredResults, initially the same list object, is what the
 * rows show. A Filter picks case-insensitive substring matches on a worker thread, and
 * publishResults installs them and redraws. A tap hands the row's ServiceType to
 * OnItemServiceTypeInterface.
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

public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ViewHolder> implements Filterable {
    /**
     * Complete list of service types. It is only read here, and every search scans it from the
     * start.
     */
    private List<AllDropDownResponse.ServiceType> recordList;
    /**
     * Reassigned by each published filter pass. Row count and binding both use it.
     */
    private List<AllDropDownResponse.ServiceType> filteredResults;
    private OnItemServiceTypeInterface onItemServiceTypeInterface;

    public ServiceTypeAdapter(List<AllDropDownResponse.ServiceType> recordList,
            OnItemServiceTypeInterface onItemServiceTypeInterface) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.onItemServiceTypeInterface = onItemServiceTypeInterface;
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
        // The lambda below captures this item, so the callback reports the service type bound to
        // this position even while the list is filtered.
        AllDropDownResponse.ServiceType myListData = filteredResults.get(position);
        holder.textServiceTypeName.setText(myListData.getData());
        holder.relativeLayout.setOnClickListener(view -> {
            // The listener is called without a null check and must be supplied.
            onItemServiceTypeInterface.onServiceTypeSelected(myListData);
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
                // An empty query returns recordList itself, restoring the full list. The
                // constraint must be non-null, since toString is called on it.
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = recordList;
                } else {
                    // Example: "RE" becomes "re", which matches a service type with data "Repair"
                    // ("repair") but not one with "Install".
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<AllDropDownResponse.ServiceType>) filterResults.values;
                // A full redraw covers result lists of any size.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Builds a new list in recordList's order, empty when nothing matches. Each item's getData
     * must be non-null, because it is lowercased before the contains test.
     */
    private List<AllDropDownResponse.ServiceType> getFilteredResults(String constraint) {
        List<AllDropDownResponse.ServiceType> results = new ArrayList<>();
        for (AllDropDownResponse.ServiceType items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }

    public interface OnItemServiceTypeInterface{
        void onServiceTypeSelected(AllDropDownResponse.ServiceType serviceType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textServiceTypeName;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textServiceTypeName = itemView.findViewById(R.id.tv_contact_name);
            // The listener attached in onBindViewHolder sits on mainLayout, making the whole row
            // the tap target.
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
