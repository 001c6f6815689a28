/*
 * Shows the details of one task. It binds its views and wires the back and edit buttons, then
 * posts the task id to the task details endpoint and fills the text views from the response. The
 * id comes from a static field on HomeFragment, so that field must be set before this screen
 * starts. A progress dialog covers the request and is closed on both success and failure. Only the
 * response's "results" object is read, and each view gets the matching string field from it.
 */
package com.garletro.intracard.user_interface.taskdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.taskdetails.model.TaskDetailsResponse;

import org.json.JSONObject;

public class TaskDetailsActivity extends AppCompatActivity {

    ImageView editDetails;
    TaskDetailsResponse detailsResponse;
    ImageView taskDetailBack;
    /**
     * Each text view shows one field of the "results" object, and bindDataToView pairs each view
     * with its JSON key.
     */
    TextView companyname,servicenumber,folloupdate,status,tasksummary,assignie,latestupdate,
            dateupdated,updatedby,totalopentime,actualdate,createdby,datecreated,dateclosed,category,
            billing,progress,timelogged,authorizedqty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        // Views must be looked up before the click handlers are attached and before the request
        // starts, because its callback writes to these fields.
        getId();
        buttonClickEvent();
        callTaskDetailAPI();
    }



    /**
     * Looks up every view field from the layout set in onCreate. Each id must exist in that
     * layout; otherwise findViewById returns null and the later setText or setOnClickListener
     * calls fail.
     */
    void getId(){
        latestupdate=findViewById(R.id.latestupdate);
        dateupdated=findViewById(R.id.dateupdated);
        updatedby=findViewById(R.id.updatedby);
        totalopentime=findViewById(R.id.totalopentime);
        actualdate=findViewById(R.id.actualdate);
        createdby=findViewById(R.id.createdby);
        datecreated=findViewById(R.id.datecreated);
        dateclosed=findViewById(R.id.dateclosed);
        category=findViewById(R.id.category);
        billing=findViewById(R.id.billing);
        progress=findViewById(R.id.progress);
        timelogged=findViewById(R.id.timelogged);
        authorizedqty=findViewById(R.id.authorizedqty);
        editDetails=findViewById(R.id.editDetails);
        taskDetailBack=findViewById(R.id.taskDetailBack);
        companyname=findViewById(R.id.companyname);
        servicenumber=findViewById(R.id.servicenumber);
        folloupdate=findViewById(R.id.folloupdate);
        status=findViewById(R.id.status);
        tasksummary=findViewById(R.id.tasksummary);
        assignie=findViewById(R.id.assignie);
    }

    void buttonClickEvent(){
        taskDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentEditTask=new Intent(TaskDetailsActivity.this, EditTaskActivity.class);
                // The edit screen starts with no extras, and this screen stays on the back stack
                // beneath it.
                startActivity(intentEditTask);
            }
        });
    }




    void callTaskDetailAPI(){
        AppUtility.getInstance().startProgressDialog(this);
        // The request body holds a single "taskid" field, taken from HomeFragment's static taskId.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("taskid", HomeFragment.taskId);
        }catch (Exception e){}
        APICalls.getInstance().PostRequest_WH("taskdetails",jsonObject,this,new Api_Responce_Handler(){
            @Override
            public void success(JSONObject jsonObject) {
                // The dialog is closed before parsing, so it is dismissed even when the response
                // has no "results" object and nothing gets bound.
                AppUtility.getInstance().stopDialog();
                System.out.println("task details response-->"+jsonObject);
                try {
                    bindDataToView(jsonObject.getJSONObject("results"));
                }catch (Exception e){}
            }
            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }


    /**
     * optString returns an empty string for a missing key, so absent fields blank their views
     * instead of throwing. The service number still gets its prefix: "42" becomes "#42", and a
     * missing id shows "#".
     */
    void bindDataToView(JSONObject detailsObject){
        companyname.setText(detailsObject.optString("company_name"));
        servicenumber.setText("#"+detailsObject.optString("service_id"));
        folloupdate.setText(detailsObject.optString("followupdate"));
        status.setText(detailsObject.optString("status"));
        tasksummary.setText(detailsObject.optString("task_summary"));
        assignie.setText(detailsObject.optString("assignee"));
        latestupdate.setText(detailsObject.optString("latest_update"));
        dateupdated.setText(detailsObject.optString("date_updated"));
        updatedby.setText(detailsObject.optString("updated_by"));
        totalopentime.setText(detailsObject.optString("total_open_time"));
        actualdate.setText(detailsObject.optString("actual_date"));
        createdby.setText(detailsObject.optString("created_by"));
        datecreated.setText(detailsObject.optString("date_created"));
        dateclosed.setText(detailsObject.optString("date_closed"));
        category.setText(detailsObject.optString("category"));
        billing.setText(detailsObject.optString("billing"));
        progress.setText(detailsObject.optString("progress"));
        timelogged.setText(detailsObject.optString("time_logged"));
        authorizedqty.setText(detailsObject.optString("authorised_qty"));
    }
}
