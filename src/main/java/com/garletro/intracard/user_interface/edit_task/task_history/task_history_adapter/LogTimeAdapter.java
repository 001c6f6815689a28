/*
 * Shows log-time choices in a list, highlighting the entry whose data text equals the selected id,
 * and reports a tapped entry through LogtimeClickInterface. The full list stays in listData while
 * the shown subset lives in filteredResults. The Filter from getFilter builds a new subset by
 * case-insensitive substring match and swaps it in, and from then on binding and item count read
 * only that subset.
 */
package com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter;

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

public class LogTimeAdapter extends RecyclerView.Adapter<LogTimeAdapter.ViewHolder> implements Filterable {
    private List<DropDownResponse.LogTime> listData;
    /**
     * Starts as the very same list object as listData, so with no filter every position maps to
     * the full list; publishResults later replaces it with either listData again or a new list.
     */
    private List<DropDownResponse.LogTime> filteredResults;
    /**
     * Compared with each entry's data text, not with an id field; it must be non-null, since
     * equals is called on it for every bound row.
     */
    String selected_logtime_id;

    LogtimeClickInterface logtimeClickInterface;

    public LogTimeAdapter(List<DropDownResponse.LogTime> listData, String selected_logtime_id,LogtimeClickInterface logtimeClickInterface) {
        this.listData = listData;
        this.filteredResults = listData;
        this.selected_logtime_id = selected_logtime_id;
        this.logtimeClickInterface = logtimeClickInterface;
    }

    /**
     * Implemented by the owner to receive the tapped entry; the adapter does nothing else with the
     * tap.
     */
    public interface LogtimeClickInterface{
        void logTimeClick(DropDownResponse.LogTime logTime);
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
        final DropDownResponse.LogTime myListData = filteredResults.get(position);
        holder.tv_log_time.setText(myListData.getData());

        // Rows are recycled, so both branches set background and text colour; without the else
        // branch a reused row could keep the selected look of an earlier entry.
        if(selected_logtime_id.equals(myListData.getData())){
            holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
            holder.tv_log_time.setTextColor(holder.tv_log_time.getContext().getResources().getColor(R.color.red));
        }else{
            holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
            holder.tv_log_time.setTextColor(holder.tv_log_time.getContext().getResources().getColor(R.color.value_color));
        }

        // A new listener is set on each bind so it captures this row's entry rather than the one
        // the view showed before.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logtimeClickInterface.logTimeClick(myListData);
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
                if (charString.isEmpty()) {
                    // Only fills the result; publishResults swaps the list in on the main thread.
                    filterResults.values = listData;
                } else {
                    // The query is lowercased once here and getFilteredResults lowercases each
                    // entry, so a query "Min" becomes "min" and keeps an entry "30 Mins", which
                    // becomes "30 mins".
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<DropDownResponse.LogTime>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Scans listData, never the current subset, so widening a query after narrowing it again
     * searches all entries; the original entry order is kept.
     */
    private List<DropDownResponse.LogTime> getFilteredResults(String constraint) {
        List<DropDownResponse.LogTime> results = new ArrayList<>();

        for (DropDownResponse.LogTime items : listData) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_log_time;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_log_time = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

}
