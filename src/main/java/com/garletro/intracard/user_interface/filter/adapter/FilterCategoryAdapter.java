/*
 * Shows a list of filter categories, highlights one selected row and pushes the selected
 * category's subcategory list to the filter screen through that screen's static instance handle.
 * The selection lives in row_index, which starts at 0. While firstTime stays true, every bind
 * pushes the first category's subcategories, so that list appears before any tap. A tap records
 * the row, requests a rebind of all rows to move the highlight, clears firstTime and pushes the
 * tapped category's list.
 */
package com.garletro.intracard.user_interface.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.filter.FilterTaskStatusActivity;
import com.garletro.intracard.user_interface.filter.model.FilterCategoryModel;

import java.util.ArrayList;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.ViewHolder> {

    ArrayList<FilterCategoryModel> recordList;
    Context ctx;
    /**
     * Index of the highlighted row; 0 highlights the first category before any tap.
     */
    int row_index = 0;
    boolean firstTime = true;

    public FilterCategoryAdapter(ArrayList<FilterCategoryModel> recordList, Context ctx) {
        this.recordList = recordList;
        this.ctx = ctx;
    }


    public FilterCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View listItem= LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_filter_category_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final FilterCategoryAdapter.ViewHolder holder, final int position) {
        //Get the data model based on position
        final FilterCategoryModel dataItem = recordList.get(position);

        holder.tv_filter_cat_name.setText(dataItem.getCategoryTitle());

        holder.main_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. Rebinds requested by
                // notifyDataSetChanged run after this handler returns, when firstTime is already
                // false, so they don't push category 0 over the tapped one.
                row_index = position;
                notifyDataSetChanged();
                firstTime = false;
                FilterTaskStatusActivity.filterTaskStatusActivity.bindSucategoryData(dataItem.getSubCategoryModelArrayList());
            }
        });
        // Only reached when at least one item is bound, so get(0) never runs on an empty list.
        if(firstTime){
            FilterTaskStatusActivity.filterTaskStatusActivity.bindSucategoryData(recordList.get(0).getSubCategoryModelArrayList());
        }

        // Example: with row_index 2, row 2 gets the selected background and every other row the
        // plain one; both branches set it because holders are reused.
        if (row_index==position){
            holder.main_category_layout.setBackgroundResource(R.drawable.selected_background);
        } else{
            holder.main_category_layout.setBackgroundResource(R.drawable.selected_not_background);
        }

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_filter_cat_name;
        public RelativeLayout main_category_layout;


        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_filter_cat_name = itemView.findViewById(R.id.tv_filter_cat_name);
            main_category_layout=itemView.findViewById(R.id.main_category_layout);
        }
    }

}
