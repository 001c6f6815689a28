/*
 * Lists subcategories with one checkbox each and colours each title from the checked flag in its
 * model. Every checkbox change goes to the listener given at construction, with the row position,
 * category title, subcategory title and pass value. When the filter type is "service_desk_filter",
 * a tap also rewrites all the models so only the tapped row stays checked, then rebinds the list.
 * In other modes the adapter itself does not change the models' flags.
 */
package com.garletro.intracard.user_interface.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.filter.model.FilterSubcategoryModel;

import java.util.ArrayList;

public class FilterSubCategoryAdapter extends RecyclerView.Adapter<FilterSubCategoryAdapter.ViewHolder> {
    ArrayList<FilterSubcategoryModel> recordList;
    Context context;
    String filterType = "";
    OnCheckChangeListener onCheckChangeListener;
    /**
     * Receives the new checked state, the row position and the three strings from that row's
     * model.
     */
    public interface OnCheckChangeListener{
        void checkChanged(boolean checkValue, int index, String catTitle,String subCatTitle,
                          String subCateValue);
    }

    public FilterSubCategoryAdapter(String fType,ArrayList<FilterSubcategoryModel> recordList, Context context,
                                    OnCheckChangeListener listener) {
        this.recordList = recordList;
        this.context = context;
        filterType = fType;
        onCheckChangeListener=listener;

    }


    public FilterSubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_sub_category_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FilterSubCategoryAdapter.ViewHolder holder, final int position) {
                //Get the data model based on position
        final FilterSubcategoryModel dataItem = recordList.get(position);
        holder.tv_filter_subcat_name.setText(dataItem.getSubCateTitle());


        // Box state and title colour are both reset from the model on every bind, so a rebind
        // after notifyDataSetChanged shows the model's flags.
        if(dataItem.isChecked()){
            holder.checkBox.setChecked(true);
            holder.tv_filter_subcat_name.setTextColor(holder.tv_filter_subcat_name.getResources().getColor(R.color.value_color));
        }
        else {
            holder.checkBox.setChecked(false);
            holder.tv_filter_subcat_name.setTextColor(holder.tv_filter_subcat_name.getResources().getColor(R.color.black));
        }

        if(filterType.equals("service_desk_filter")){

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three rows and a tap on row 1, the flags become false, true,
                    // false. The tap has already toggled the box, so tapping the checked row first
                    // unchecks it, and then the rebind shows it checked again.
                    for(int k=0;k<recordList.size();k++){
                        if(k==position){
                        recordList.get(k).setChecked(true);
                        }
                        else{
                            recordList.get(k).setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }
               // Attached for every filter type; it recolours the title at once and forwards the
               // change with the values captured at bind time.
               holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    holder.tv_filter_subcat_name.setTextColor(holder.tv_filter_subcat_name.getResources().getColor(R.color.value_color));
                }
                else {
                    holder.tv_filter_subcat_name.setTextColor(holder.tv_filter_subcat_name.getResources().getColor(R.color.black));
                }
                onCheckChangeListener.checkChanged(isChecked,position,dataItem.getCatTitle(),
                        dataItem.getSubCateTitle(),dataItem.getSubCatPassvalue());

            }
        });

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * Item ids are just the positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView pools holders per position and never
     * reuses one holder for a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_filter_subcat_name;
        public RelativeLayout main_sub_cat_layout;
        CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_filter_subcat_name = itemView.findViewById(R.id.tv_filter_subcat_name);
            main_sub_cat_layout=itemView.findViewById(R.id.main_sub_cat_layout);
            checkBox=itemView.findViewById(R.id.checkBox);

        }
    }
}
