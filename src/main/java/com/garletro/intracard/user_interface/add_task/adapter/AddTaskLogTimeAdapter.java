/*
 * Backs a searchable drop-down list of log-time options in a RecyclerView. The full list and the
 * shown list start as one object. The filter replaces the shown list with the options whose text
 * contains the lower-cased query, or restores the full list when the query is empty. A row tap
 * passes the bound option to AddTaskLogTimeInterface.clickItem.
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
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse;

import java.util.ArrayList;
import java.util.List;

public class AddTaskLogTimeAdapter extends RecyclerView.Adapter<AddTaskLogTimeAdapter.ViewHolder> implements Filterable {

    /**
     * The full option list. It is package-visible, like the other fields, and the filter always
     * searches it.
     */
    List<AllDropDownResponse.LogTime> recordList;
    /**
     * Rows currently shown. The item count and binding both read this list, so it must be replaced
     * only through publishResults followed by a notify.
     */
    List<AllDropDownResponse.LogTime> filteredResults;
    AddTaskLogTimeAdapter.AddTaskLogTimeInterface anInterface;


    public AddTaskLogTimeAdapter(List<AllDropDownResponse.LogTime> recordList, AddTaskLogTimeAdapter.AddTaskLogTimeInterface anInterface) {
        this. recordList = recordList;
        this.filteredResults = recordList;
        this.anInterface = anInterface;
    }


    @NonNull
    @Override
    public AddTaskLogTimeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_drop_down, parent, false);
        AddTaskLogTimeAdapter.ViewHolder viewHolder = new AddTaskLogTimeAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddTaskLogTimeAdapter.ViewHolder holder, int position) {
        // The option is taken from the filtered list and captured for the click, so the callback
        // gets exactly the row the user sees.
        final AllDropDownResponse.LogTime data_item = filteredResults.get(position);
        holder.textView_logtime.setText(data_item.getData());


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                anInterface.clickItem(data_item);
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
                // An empty query yields the original list object, which shows every log-time
                // option again.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;

                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread with the worker thread's result; every row is refreshed
                // because the list may have been replaced entirely.
                filteredResults = (List<AllDropDownResponse.LogTime>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Package-visible matcher expecting a lower-cased constraint. Example: "MIN" becomes "min" and
     * keeps "30 min" but drops "1 hour"; the order of recordList is kept.
     */
    List<AllDropDownResponse.LogTime> getFilteredResults(String constraints) {
        List<AllDropDownResponse.LogTime> results = new ArrayList<>();

        for (AllDropDownResponse.LogTime items : recordList) {
            if (items.getData().toLowerCase().contains(constraints)) {
                results.add(items);
            }

        }
        return results;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView_logtime;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Reuses the shared drop-down row layout, so the text view id names a contact although
            // this row shows a log time.
            this.textView_logtime = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }


    public interface AddTaskLogTimeInterface {
        public void clickItem(AllDropDownResponse.LogTime data_item);
    }
}
