/*
 * Shows category dropdown entries in a RecyclerView that can be narrowed by a text query, and
 * passes the tapped entry to a callback supplied by the caller. The constructor stores one list as
 * both the full source and the shown list. getFilter swaps in the substring matches built by
 * getFilteredResults, and onBindViewHolder and getItemCount read only the shown list. A row gets
 * the selected background and red text when its value matches the static
 * EditTaskActivity.categoryId, ignoring case, so that field must be set before rows are bound or
 * rebound.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Filterable {


    /**
     * Full source list. Filtering always searches this list and never the filtered one, so
     * shortening a query brings dropped entries back.
     */
    private List<DropDownResponse.CategoryDropdown> recordList;
    /**
     * The list actually displayed. It starts as the same object as recordList, and publishResults
     * replaces it on each filter pass.
     */
    private List<DropDownResponse.CategoryDropdown> filteredResults;
    private OnItemCategoryInterface onItemCategoryInterface;


    public CategoryAdapter(List<DropDownResponse.CategoryDropdown> listdata, OnItemCategoryInterface onItemClickInterface) {
        this.recordList = listdata;
        this.filteredResults = listdata;
        this.onItemCategoryInterface = onItemClickInterface;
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
        // The position indexes the filtered list, so the click callback receives the entry shown
        // in this row, not the entry at that index in recordList.
        final DropDownResponse.CategoryDropdown myListData = filteredResults.get(position);
        holder.textCtegoryName.setText(myListData.getData());

        // Highlighting happens only while a category id is held in EditTaskActivity. The id is
        // compared with getValue rather than the shown text, so a stored "abc" marks the row whose
        // value is "ABC".
        if(EditTaskActivity.categoryId !=null && !EditTaskActivity.categoryId.isEmpty()) {

            if (EditTaskActivity.categoryId.equalsIgnoreCase(myListData.getValue())) {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_background);
                holder.textCtegoryName.setTextColor(holder.textCtegoryName.getContext().getResources().getColor(R.color.red));
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.selected_not_background);
                holder.textCtegoryName.setTextColor(holder.textCtegoryName.getContext().getResources().getColor(R.color.value_color));
            }

        }

        // Each bind sets a new listener in place of the old one, because a recycled holder may now
        // show a different entry.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItemCategoryInterface.onCategorySelected(myListData);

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
                // Runs on the worker thread and only builds the result; publishResults swaps it in.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query restores the unfiltered list object itself, not a copy.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;
                } else {
                    List<DropDownResponse.CategoryDropdown> filteredList = getFilteredResults(charSequence.toString().toLowerCase());
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredResults = (List<DropDownResponse.CategoryDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Case-insensitive substring match. The caller lowercases the query and each entry's text is
     * lowercased here, so the query "Ta" becomes "ta" and keeps "Tax Filing". Matches keep their
     * order from recordList.
     */
    private List<DropDownResponse.CategoryDropdown> getFilteredResults(String constraint) {
        List<DropDownResponse.CategoryDropdown> results = new ArrayList<>();
        for (DropDownResponse.CategoryDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }
        }
        return results;
    }


    /**
     * Caches the two views from row_contact_drop_down that binding changes: the label and the
     * container, which is both clickable and highlighted.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textCtegoryName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textCtegoryName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }


    /**
     * Implemented by the hosting screen to receive the tapped category. It is called on every tap,
     * even when the row is already the selected one.
     */
    public interface OnItemCategoryInterface {
        void onCategorySelected(DropDownResponse.CategoryDropdown recordData);
    }
}
