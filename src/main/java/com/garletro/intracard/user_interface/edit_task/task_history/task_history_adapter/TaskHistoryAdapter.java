/*
 * Binds each task history record into a row with editable summary, log-time and billing fields, a
 * nested list of its attached documents, and update, delete and authorize buttons. Every action is
 * handed to the static EditTaskActivity.editTaskActivity, so that activity must exist while rows
 * are bound and tapped. The visible log-time and billing fields are paired with id fields; the
 * dropdowns receive both, and the update button reads the id fields, the summary text and the
 * record's own ids at tap time.
 */
package com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.edit_task.task_history.TaskHistoryImageModel;
import com.garletro.intracard.user_interface.edit_task.task_history.TaskHistoryModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskHistoryAdapter extends RecyclerView.Adapter<TaskHistoryAdapter.ViewHolder> {
    ArrayList<TaskHistoryModel> recordList;
    Context current_activity;

    /**
     * Both fields are replaced on every bind of a row that has documents, so they refer to
     * whichever row was bound last, not to any particular row.
     */
    TaskHistoryImageAdapter taskHistoryImageAdapter;
    ArrayList<TaskHistoryImageModel> taskHistoryImageArrayList;

    /**
     * Static, so shared by every adapter instance; billing_type_value is written by the billing
     * field's click handler below.
     */
    public static String billing_type_id;
    public static String billing_type_value;


    public TaskHistoryAdapter(Context current_activity,ArrayList<TaskHistoryModel> recordList) {
        this.recordList = recordList;
        this.current_activity = current_activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_task_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskHistoryModel dataItem = recordList.get(position);

        holder.tv_created_by_name.setText(dataItem.getCreated_by());
        holder.tv_created_date.setText(dataItem.getCreated_date());
        holder.edt_Summary.setText(dataItem.getHistory_decription());
        holder.edt_logtime.setText(dataItem.getLogtime());
        holder.edt_SelectBilling.setText(dataItem.getTemplate_billing_name());

        // The billing id field starts from the template billing id while the visible field shows
        // its name; the log-time id field starts with the same logtime value as the visible field.
        holder.edt_Billing_id.setText(dataItem.getTemplate_billing());
        holder.edt_logtime_id.setText(dataItem.getLogtime());

        // While the summary has focus, the parent is asked not to intercept touches, so dragging
        // inside the field scrolls its text instead of the surrounding list; without focus the
        // event passes on and the list scrolls.
        holder.edt_Summary.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (holder.edt_Summary.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, so cursor
                // placement and focus still work.
                return false;
            }
        });

        // bind image...............................................................
        if(dataItem.getjArrayImage().length()>0){
            taskHistoryImageArrayList = new ArrayList<>();

            // A fresh LinearLayoutManager is set on each bind, so the nested document list lays
            // out vertically.
            holder.rcv_image.setLayoutManager(new LinearLayoutManager(current_activity));
            for (int i = 0; i < dataItem.getjArrayImage().length(); i++) {
                // Each document is parsed on its own, so a failure skips only that entry;
                // optString yields an empty string for a missing key instead of throwing.
                try {
                    JSONObject jsonImageObject = dataItem.getjArrayImage().getJSONObject(i);
                    String documents = jsonImageObject.optString("documents");
                    String documents_path = jsonImageObject.optString("documents_path");
                    String doc_id = jsonImageObject.optString("doc_id");
                    String history_id =jsonImageObject.optString("history_id");
                    String task_id = jsonImageObject.optString("task_id");
                    String upload_date = jsonImageObject.optString("upload_date");
                    TaskHistoryImageModel task_image_model = new TaskHistoryImageModel(documents,documents_path,doc_id,history_id,task_id,upload_date);
                    taskHistoryImageArrayList.add(task_image_model);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A new adapter per bind holds only this row's documents.
            taskHistoryImageAdapter = new TaskHistoryImageAdapter(taskHistoryImageArrayList);
            holder.rcv_image.setAdapter(taskHistoryImageAdapter);

        }else{
            // With no documents the adapter is removed, so a recycled holder does not keep the
            // images of the row it showed before.
            holder.rcv_image.setLayoutManager(new LinearLayoutManager(current_activity));
            holder.rcv_image.setAdapter(null);
            taskHistoryImageArrayList = new ArrayList<>();
            System.out.println("image not available-->"+dataItem.getjArrayImage().length());
        }


        holder.edt_logtime.setOnClickListener(view -> {
            // The dropdown receives both fields of this row so the chosen value and its id can be
            // written back into them.
            EditTaskActivity.editTaskActivity.bindLogTimeDropDown(true,holder.edt_logtime,holder.edt_logtime_id);
        });

         holder.edt_SelectBilling.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                EditTaskActivity.editTaskActivity.bindBillingTypeDropDown(true,holder.edt_SelectBilling,holder.edt_Billing_id);
                 // Reads the billing id field as it stands when bindBillingTypeDropDown returns.
                 billing_type_value = holder.edt_Billing_id.getText().toString();
             }
         });

        holder.rel_lay_delete_history.setOnClickListener(view -> {
            // The position captured at bind time is passed along with the record's history and
            // task ids.
            EditTaskActivity.editTaskActivity.deleteTaskHistory(dataItem.getHistory_id(),dataItem.getTask_id(),position);
        });

        holder.button_update_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String history_id = dataItem.getHistory_id();
                String task_id = dataItem.getTask_id();
                String description = holder.edt_Summary.getText().toString();
                String log_time_id = holder.edt_logtime_id.getText().toString();
                String billing_id = holder.edt_Billing_id.getText().toString();
                String autenticator = dataItem.getAuthentocator_value();
                String created_by = dataItem.getCreated_by();
                EditTaskActivity.editTaskActivity.callUpdateTaskHistory(history_id,task_id,description,log_time_id,
                        billing_id,autenticator,created_by);
            }
        });

        holder.btn_authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTaskActivity.editTaskActivity.authorizeView(dataItem.getHistory_id(),dataItem.getTask_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_created_by_name;
        public TextView tv_created_date;

        /**
         * The two id fields carry the values the update request sends for log time and billing,
         * next to the fields the user sees.
         */
        EditText edt_Summary,edt_logtime,edt_SelectBilling,edt_logtime_id,edt_Billing_id;
        RelativeLayout button_update_history,rel_lay_delete_history,btn_authorize;
        RecyclerView rcv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_created_by_name = itemView.findViewById(R.id.tv_created_by_name);
            this.tv_created_date = itemView.findViewById(R.id.tv_created_date);

            this.edt_Summary = itemView.findViewById(R.id.edt_Summary);
            this.edt_logtime = itemView.findViewById(R.id.edt_logtime);
            this.edt_SelectBilling = itemView.findViewById(R.id.edt_SelectBilling);

            this.edt_logtime_id = itemView.findViewById(R.id.edt_logtime_id);
            this.edt_Billing_id = itemView.findViewById(R.id.edt_Billing_id);
            this.rcv_image = itemView.findViewById(R.id.rcv_image);
            this.rel_lay_delete_history = itemView.findViewById(R.id.rel_lay_delete_history);

            this.button_update_history = itemView.findViewById(R.id.button_update_history);
            this.btn_authorize = itemView.findViewById(R.id.btn_authorize);
        }
    }


}
