/*
 * Backs a searchable drop-down list of task categories in a RecyclerView. recordList holds every
 * category and filteredResults holds the rows on screen. The filter keeps the categories whose
 * display text contains the lower-cased query, and an empty query brings back the full list.
 * Tapping a row reports that category through OnItemCategoryInterface.onCategorySelected.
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
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse.CategoryDropdown;

import java.util.ArrayList;
import java.util.List;

public class AddTaskCategoryAdapter extends RecyclerView.Adapter<AddTaskCategoryAdapter.ViewHolder> implements Filterable {

    /**
     * The complete category list; each search starts from it.
     */
    private List<CategoryDropdown> recordList;
    /**
     * Shares the recordList object at first; it is replaced, not edited, whenever a filter
     * publishes results.
     */
    private List<CategoryDropdown> filteredResults;
    private OnItemCategoryInterface onItemCategoryInterface;

    public AddTaskCategoryAdapter(List<CategoryDropdown> recordList, OnItemCategoryInterface onItemCategoryInterface) {
        this.recordList = recordList;
        this.filteredResults = recordList;
        this.onItemCategoryInterface = onItemCategoryInterface;

    }


    @NonNull
    @Override
    public AddTaskCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_drop_down, parent, false);
        AddTaskCategoryAdapter.ViewHolder viewHolder = new AddTaskCategoryAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddTaskCategoryAdapter.ViewHolder holder, int position) {
        // The item comes from the filtered list, so after a search the position maps to the
        // narrowed list and not to recordList.
        final CategoryDropdown myListData = filteredResults.get(position);
        holder.textCtegoryName.setText(myListData.getData());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query returns recordList itself, so the full list reappears without
                // copying.
                if (charString.isEmpty()) {
                    filterResults.values = recordList;

                } else {
                    filterResults.values = getFilteredResults(charSequence.toString().toLowerCase());
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread once filtering is done; the full notify rebinds every
                // row because the list may now differ in size and content.
                filteredResults = (List<CategoryDropdown>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Lower-cases each item's text so the match ignores case on both sides. Example: query "SIG"
     * becomes "sig" and keeps "Design" but drops "Testing".
     */
    private List<CategoryDropdown> getFilteredResults(String constraint) {
        List<CategoryDropdown> results = new ArrayList<>();

        for (CategoryDropdown items : recordList) {
            if (items.getData().toLowerCase().contains(constraint)) {
                results.add(items);
            }

        }
        return results;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textCtegoryName;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids come from the shared drop-down row layout, which is why they mention a
            // contact name.
            this.textCtegoryName = itemView.findViewById(R.id.tv_contact_name);
            this.relativeLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnItemCategoryInterface {
        public void onCategorySelected(CategoryDropdown categoryDropdown);

    }
}
