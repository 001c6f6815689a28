/*
 * Lists client dropdown entries in a RecyclerView, lets a text query narrow them, and hands the
 * tapped client to a callback. Both list fields start as the constructor's list. The filter
 * replaces filteredResults with matches taken from recordList and then refreshes the whole list.
 * Each bound row compares its value with the static EditTaskActivity.clientId, ignoring case, to
 * decide whether it looks selected. A change to that id shows only after rows are rebound.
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

public class ClientIdAdapter extends RecyclerView.Adapter<ClientIdAdapter.ViewHolder> implements Filterable {

    /**
     * Public, so outside code can read these lists. getItemCount and binding use filteredResults,
     * so any change to it needs notifyDataSetChanged before the list view shows it.
     */
    public List<DropDownResponse.ClientDropdown> recordList;
    public List<DropDownResponse.ClientDropdown> filteredResults;
    private OnItemClickInterface onItemClickInterface;

    public ClientIdAdapter(List<DropDownResponse.ClientDropdown> listdata, OnItemClickInterface onItemClickInterface) {
        this.recordList = listdata;
        this.filteredResults = listdata;
        this.onItemClickInterface = onItemClickInterface;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_contact_drop_down, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is taken from the filtered list, so it is the object captured by this row's
        // click listener.
        final DropDownResponse.ClientDropdown myListData = filteredResults.get(position);
        holder.tv_client_name.setText(myListData.getData());


        // The selection check runs only when a client id is stored. It matches getValue, not the
        // displayed name, case-insensitively.
        if (EditTaskActivity.clientId != null && !EditTaskActivity.clientId.isEmpty()) {
            if (EditTaskActivity.clientId.equalsIgnoreCase(myListData.getValue())) {
                holder.mainLayout.setBackgroundResource(R.drawable.selected_background);
                holder.tv_client_name.setTextColor(holder.tv_client_name.getContext().getResources().getColor(R.color.red));

            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.tv_client_name.setTextColor(holder.tv_client_name.getContext().getResources().getColor(R.color.value_color));


            }
        }


        // The listener is reset on each bind, so a recycled row reports the client it shows now,
        // not the one it showed before.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItemClickInterface.selectClient(myListData);


            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    /**
     * Finds the label and container views once per inflated row, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_client_name;
        public RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_client_name = itemView.findViewById(R.id.tv_contact_name);
            this.mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the worker thread and only builds the result; publishResults swaps it in.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // With no query text, the full list is shown again as the same object.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;
                } else {
                    // The query is lowercased once here, and getFilteredResults lowercases each
                    // item's name, which makes the match case-insensitive.
                    List<DropDownResponse.ClientDropdown> filteredList = getFilteredResults(charSequence.toString().toLowerCase());
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<DropDownResponse.ClientDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Keeps the clients whose lowercased display text contains the constraint anywhere, in source
     * order. For example, "ac" keeps "Acme" and "Tracy". An empty result gives zero rows.
     */
    private List<DropDownResponse.ClientDropdown> getFilteredResults(String constraint) {
        List<DropDownResponse.ClientDropdown> results = new ArrayList<>();
        for (DropDownResponse.ClientDropdown item : recordList) {
            if (item.getData().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Callback through which a tapped client leaves the adapter. The host decides whether to store
     * its id or close the dropdown.
     */
    public interface OnItemClickInterface {

        void selectClient(DropDownResponse.ClientDropdown recordData);
    }
}
