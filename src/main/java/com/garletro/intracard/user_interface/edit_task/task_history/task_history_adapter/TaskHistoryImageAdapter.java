/*
 * Binds each TaskHistoryImageModel of a list to a row_task_history_image row that shows its
 * document name. The click listeners pass the item's documents path to download_file and its
 * history id and document id to deleteFileOrImage. Both go through the static
 * EditTaskActivity.editTaskActivity field, which must point to a live activity when a row is
 * tapped.
 */
package com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.edit_task.task_history.TaskHistoryImageModel;

import java.util.ArrayList;

/**
 * Lists the documents attached to one history entry. The download and delete icons call the
 * static EditTaskActivity instance, which downloads the file or asks before deleting it.
 */
public class TaskHistoryImageAdapter extends RecyclerView.Adapter<TaskHistoryImageAdapter.ViewHolder> {
    /**
     * Shared with the caller rather than copied; rows reflect changes only after the caller
     * notifies the adapter.
     */
    ArrayList<TaskHistoryImageModel> imageList;

    public TaskHistoryImageAdapter(ArrayList<TaskHistoryImageModel> imageList) {
        this.imageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_task_history_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so that the anonymous listeners can capture it. Each bind installs new listeners
        // for the item now at this position, replacing those the recycled row held.
        final TaskHistoryImageModel dataItem = imageList.get(position);
        holder.tv_document_name.setText(dataItem.getDocuments());

        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field is read at click time, not at bind time; if it is null then,
                // this throws.
                EditTaskActivity.editTaskActivity.download_file(dataItem.getDocuments_path());
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry's history id first and its document id second.
                EditTaskActivity.editTaskActivity.deleteFileOrImage(dataItem.getHistory_id(), dataItem.getDoc_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_document_name;
        /**
         * Package-private, unlike tv_document_name, but onBindViewHolder is in this same file and
         * can reach them.
         */
        ImageView img_download, img_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_document_name = itemView.findViewById(R.id.tv_document_name);
            this.img_download = itemView.findViewById(R.id.img_download);
            this.img_delete = itemView.findViewById(R.id.img_delete);
        }
    }
}
