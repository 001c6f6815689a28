/*
 * Binds each SelectedImageModel of a list to a row_selected_image row and puts its
 * getSelected_image text into the row's single TextView. RecyclerView calls onCreateViewHolder to
 * inflate a row, onBindViewHolder to fill it for a position, and getItemCount for the size. The
 * list is shared with its owner, so the owner must notify the adapter after changing it.
 */
package com.garletro.intracard.user_interface.add_task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.add_task.model.SelectedImageModel;

import java.util.ArrayList;

/**
 * Shows the file name of each picked image, one per row. The list is held as given, not copied.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this list live: an item the owner adds counts at
     * once, but rows are redrawn only after a notify call.
     */
    ArrayList<SelectedImageModel> imageList;

    public SelectedImageAdapter(ArrayList<SelectedImageModel> imageList) {
        this.imageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the row's layout params resolve.
        View listItem = layoutInflater.inflate(R.layout.row_selected_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() minus 1, so this get stays in bounds as long as
        // the list changes only with a matching notify call.
        SelectedImageModel myListData = imageList.get(position);
        holder.tv_image_name.setText(myListData.getSelected_image());
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_image_name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_image_name = itemView.findViewById(R.id.tv_image_name);
        }
    }
}
