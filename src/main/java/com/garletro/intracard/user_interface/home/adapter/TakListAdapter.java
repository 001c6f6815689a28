/*
 * Shows task rows in a RecyclerView, binding each TaskListResponse.Results to a row with company
 * name, service id, follow-up date, summary and a two-letter badge, all coloured from colour
 * strings carried by the item. The adapter keeps the full list and a separate displayed list. The
 * Filter from getFilter matches a query against four text fields, swaps the displayed list in
 * publishResults and redraws. A tap on a row passes that row's item to the OnItemClickListener
 * given to the constructor.
 */
package com.garletro.intracard.user_interface.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.home.model.TaskListResponse;

import java.util.ArrayList;
import java.util.List;

public class TakListAdapter extends RecyclerView.Adapter<TakListAdapter.ViewHolder> implements Filterable {
    /**
     * Full list; filtering always searches this one, never the displayed list.
     */
    List<TaskListResponse.Results> taskListResponseList;
    /**
     * List the RecyclerView shows; positions and item count come from here, and each filter run
     * replaces it.
     */
    List<TaskListResponse.Results> filteredResults;
    Context context;
    OnItemClickListener listener;

    public TakListAdapter(List<TaskListResponse.Results> taskListResponseList, Context context, OnItemClickListener listener) {

        this.taskListResponseList = taskListResponseList;
        // Both fields start as the same list object, so before any filter every row of the full
        // list is shown.
        this.filteredResults = this.taskListResponseList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still lets the row root's layout params apply.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_task_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Position indexes the displayed list, so after filtering it points into the filtered
        // results; final so the click listener below can capture it.
        final TaskListResponse.Results myListData = filteredResults.get(position);


        holder.companyName.setText(myListData.getCompanyName());
        holder.serviceId.setText(myListData.getServiceId());
        holder.folloupDate.setText(myListData.getFollowupdate());
        holder.serviceTask.setText(myListData.getTaskSummary());


        // Badge initials come from the trimmed name split on runs of whitespace: "Acme Steel
        // Works" gives "AS" from the first two words.
        String[] splitStr = myListData.getCompanyName().trim().split("\\s+");
        if (splitStr.length > 1) {
            String firstname = splitStr[0];
            String secondname = splitStr[1];
            char first = firstname.charAt(0);
            char last = secondname.charAt(0);
            holder.fCompName.setText("" + first + last);
        }
        // A single word falls back to its first two characters: "Acme" gives "Ac".
        if (splitStr.length == 1) {
            holder.fCompName.setText(firstTwo(myListData.getCompanyName().trim()));

        }
        // Color.parseColor needs a form such as "#RRGGBB" and throws IllegalArgumentException
        // otherwise; the follow-up colour tints the four text fields and the circle colour tints
        // only the badge.
        holder.folloupDate.setTextColor(Color.parseColor(myListData.getFollowupdateColor()));
        holder.companyName.setTextColor(Color.parseColor(myListData.getFollowupdateColor()));
        holder.serviceId.setTextColor(Color.parseColor(myListData.getFollowupdateColor()));
        holder.serviceTask.setTextColor(Color.parseColor(myListData.getFollowupdateColor()));
        holder.fCompName.setTextColor(Color.parseColor(myListData.getCirclecolorcode()));

        // Set again on every bind because holders are recycled; each new listener captures the
        // item now bound, not the one the holder showed before.
        holder.taskMainLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(myListData);
            }
        });
    }


    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView companyName, folloupDate, serviceId, serviceTask, fCompName;
        LinearLayout taskMainLyout;
        RelativeLayout layoutCircle;

        public ViewHolder(View itemView) {
            super(itemView);
            this.companyName = itemView.findViewById(R.id.companyName);
            this.folloupDate = itemView.findViewById(R.id.folloupDate);
            this.serviceId = itemView.findViewById(R.id.serviceId);
            this.serviceTask = itemView.findViewById(R.id.serviceTask);
            this.fCompName = itemView.findViewById(R.id.fCompName);
            this.taskMainLyout = itemView.findViewById(R.id.mainLyout);
            this.layoutCircle = itemView.findViewById(R.id.layoutCircle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaskListResponse.Results requestedModel);
    }

    /**
     * Returns strings shorter than two characters unchanged ("A" stays "A", "" stays ""),
     * otherwise the first two.
     */
    public String firstTwo(String str) {
        return str.length() < 2 ? str : str.substring(0, 2);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = taskListResponseList;
                } else {
                    // The query is lowercased once here; getFilteredResults expects it already
                    // lowercase because it lowercases only the item fields.
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list, then notifyDataSetChanged rebinds every visible row
                // against it.
                filteredResults = (List<TaskListResponse.Results>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Builds a new list in the full list's order, keeping an item when any of company name,
     * service id, follow-up date or summary contains the query, so "acme" matches "ACME Corp";
     * each of the four fields must be non-null.
     */
    protected List<TaskListResponse.Results> getFilteredResults(String constraint) {
        List<TaskListResponse.Results> results = new ArrayList<>();

        for (TaskListResponse.Results item : taskListResponseList) {
            if (item.getCompanyName().toLowerCase().contains(constraint)
                    || item.getServiceId().toLowerCase().contains(constraint)
                    || item.getFollowupdate().toLowerCase().contains(constraint)
                    || item.getTaskSummary().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }
        return results;
    }
}
