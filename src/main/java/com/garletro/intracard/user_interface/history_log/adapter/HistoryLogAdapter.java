/*
 * Binds each HistoryLogResponse.Result to a row_history_log row with three text fields: creator,
 * description and date. The list given to the constructor is kept as the same reference and drives
 * both the item count and the lookup by position. Each field falls back to "N/A" when its value is
 * null or empty, so no row shows a blank field.
 */
package com.garletro.intracard.user_interface.history_log.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.history_log.model.HistoryLogResponse;

import java.util.List;

public class HistoryLogAdapter extends RecyclerView.Adapter<HistoryLogAdapter.ViewHolder>  {
    /**
     * This is the caller's list itself, not a copy, so later changes to it show up only after the
     * adapter is notified.
     */
    List<HistoryLogResponse.Result> logHistoryList;

    public HistoryLogAdapter(List<HistoryLogResponse.Result> logHistoryList) {
       this.logHistoryList= logHistoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView, which
        // requires this.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_log,parent,false);
        HistoryLogAdapter.ViewHolder viewHolder=new HistoryLogAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryLogAdapter.ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so get(position) stays within
        // the list.
        HistoryLogResponse.Result myListData = logHistoryList.get(position);

        // A null value and an empty string both give "N/A"; only a non-empty creator is shown as
        // is.
        if(myListData.getCreatedBy()!=null){
            if(!myListData.getCreatedBy().isEmpty()){
                holder.logCreatedBy.setText(myListData.getCreatedBy());
            }
            else{
                holder.logCreatedBy.setText("N/A");
            }
        }
        else{
            holder.logCreatedBy.setText("N/A");
        }
        if(myListData.getHistoryDecription()!=null){
            if(!myListData.getHistoryDecription().isEmpty()) {
                // Line breaks are removed with no space put in their place, so "Opened\nAssigned"
                // is shown as "OpenedAssigned".
                holder.logDescription.setText(myListData.getHistoryDecription().replace("\n", ""));
            }
            else{
                holder.logDescription.setText("N/A");
            }
        }
            else{
                holder.logDescription.setText("N/A");
        }
        if(myListData.getCreatedDate()!=null){
            if(!myListData.getCreatedDate().isEmpty()){
                holder.logDate.setText(myListData.getCreatedDate());
            }
            else{
                holder.logDate.setText("N/A");
            }
        }
        else{
            holder.logDate.setText("N/A");
        }



    }


    @Override
    public int getItemCount() {
        // The count is the size of the list at the time of the call.
        return logHistoryList.size();
    }

    /**
     * Looks up the three TextViews once for each inflated row, so binding a recycled row does not
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
       public TextView logCreatedBy,logDescription,logDate;


        public ViewHolder(View itemView) {
            super(itemView);

            logCreatedBy=itemView.findViewById(R.id.logCreatedBy) ;
            logDescription=itemView.findViewById(R.id.logDescription);
            logDate=itemView.findViewById(R.id.logDate);
        }
    }
}
