/*
 * Drives a service type dropdown in a RecyclerView, with text filtering and a tap callback.
 * recordList keeps every entry, and filteredResults holds what is shown. The filter rebuilds
 * filteredResults from recordList, and binding colours the row whose displayed text equals the
 * static EditTaskActivity.service_type_id. That field must therefore hold the label text, not a
 * separate value.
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

public class EditTaskServiceTypeAdapter extends RecyclerView.Adapter<EditTaskServiceTypeAdapter.ViewHolder> implements Filterable {


    /**
     * Unfiltered entries, which are the source for every search.
     */
    private List<DropDownResponse.ServiceType> recordList;
    /**
     * Entries currently shown. It starts as the same list as recordList, and the filter replaces
     * it.
     */
    private List<DropDownResponse.ServiceType> filteredResults;
    /**
     * The field shares its name with the interface type. Where the simple name is used in the
     * click handler, Java resolves it to this field.
     */
    private OnItemServiceTypeInterface OnItemServiceTypeInterface;

    public EditTaskServiceTypeAdapter(List<DropDownResponse.ServiceType> listdata, OnItemServiceTypeInterface OnItemServiceTypeInterface) {
        this.recordList = listdata;
        this.filteredResults = listdata;
        this.OnItemServiceTypeInterface = OnItemServiceTypeInterface;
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
        // The position indexes filteredResults, so the row and its click report the same entry.
        final DropDownResponse.ServiceType myListData = filteredResults.get(position);
        holder.textServiceTypeName.setText(myListData.getData());

        // Runs only when a service type is stored. The check is case-sensitive equals against
        // getData, so "Repair" highlights the row "Repair" but not "repair".
        if(EditTaskActivity.service_type_id !=null && !EditTaskActivity.service_type_id.isEmpty()) {

            if (EditTaskActivity.service_type_id.equals(myListData.getData())) {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                holder.textServiceTypeName.setTextColor(holder.textServiceTypeName.getContext().getResources().getColor(R.color.red));


            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.textServiceTypeName.setTextColor(holder.textServiceTypeName.getContext().getResources().getColor(R.color.value_color));


            }


        }

        // The listener is rebound on each call so that a recycled row reports its current entry.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OnItemServiceTypeInterface.onServiceTypeSelected(myListData);

            }
        });


    }


    @Override
    public int getItemCount() {
        return filteredResults.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textServiceTypeName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textServiceTypeName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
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
                // An empty query shows the full list again as the same object.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;
                } else {
                    // The lowercased query is matched against lowercased entry text in
                    // getFilteredResults.
                    List<DropDownResponse.ServiceType> filteredList = getFilteredResults(charSequence.toString().toLowerCase());
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<DropDownResponse.ServiceType>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Substring test on lowercased display text, so the query "ins" keeps "Installation" and
     * "Maintenance". Matches keep their source order, and no match gives an empty list with zero
     * rows.
     */
    private List<DropDownResponse.ServiceType> getFilteredResults(String constraint) {
        List<DropDownResponse.ServiceType> results = new ArrayList<>();
        for (DropDownResponse.ServiceType items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }

    /**
     * The host screen implements this to learn which service type was tapped.
     */
    public interface  OnItemServiceTypeInterface{
        void onServiceTypeSelected( DropDownResponse.ServiceType recordData);
    }
}
