/*
 * Lets the user search a client list shown in a RecyclerView and pick one entry. filteredResults
 * is what the rows display, and it begins as the very list held in recordList. The Filter builds a
 * case-insensitive substring subset on a background thread, and publishResults assigns it and
 * redraws. Tapping a row sends that row's client object to OnItemClientIdnterface.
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

public class ClientIdAdapter extends RecyclerView.Adapter<ClientIdAdapter.ViewHolder> implements Filterable {
    /**
     * Every client supplied at construction. Searches always start from this list, never from an
     * earlier result.
     */
    private List<AllDropDownResponse.ClientDropdown> recordList;
    /**
     * Swapped for each filter result. Both getItemCount and onBindViewHolder read it, which keeps
     * them consistent.
     */
    private List<AllDropDownResponse.ClientDropdown> filteredResults;
    private OnItemClientIdnterface onItemClientIdnterface;
    public ClientIdAdapter(List<AllDropDownResponse.ClientDropdown> listdata, OnItemClientIdnterface clientIdnterface) {
        this.recordList = listdata;
        this.filteredResults = listdata;
        this.onItemClientIdnterface = clientIdnterface;
    }
    @Override
    public ClientIdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_drop_down, parent, false);
        // Return a new holder instance
        ClientIdAdapter.ViewHolder viewHolder = new ClientIdAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ClientIdAdapter.ViewHolder holder, int position) {
        // Taken from the filtered list, so the selected client matches the row's text even while a
        // search is active.
        final AllDropDownResponse.ClientDropdown myListData = filteredResults.get(position);
        holder.textClientName.setText(myListData.getData());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check is made, so a listener must be supplied to the constructor.
                onItemClientIdnterface.onClientSelected(myListData);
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
                // Clearing the query shows the full list again by reusing recordList, not a copy.
                // The constraint has toString called on it and so cannot be null.
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = recordList;
                } else {
                    // Example: "ac" stays "ac" after lowercasing and keeps a client whose data is
                    // "Acme" (lowercased "acme"), but drops one with data "Zen".
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<AllDropDownResponse.ClientDropdown>) filterResults.values;
                // Rebuilds every row, because the new result can be any subset of any length.
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Walks recordList in order and collects the clients whose lowercased getData contains the
     * constraint. No match gives an empty list, and getData must be non-null.
     */
    private List<AllDropDownResponse.ClientDropdown> getFilteredResults(String constraint) {
        List<AllDropDownResponse.ClientDropdown> results = new ArrayList<>();
        for (AllDropDownResponse.ClientDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }
    public interface OnItemClientIdnterface{
        void onClientSelected(AllDropDownResponse.ClientDropdown item);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textClientName;
        public RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.textClientName = itemView.findViewById(R.id.tv_contact_name);
            // mainLayout is the whole row, so a tap anywhere on it selects the client.
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
