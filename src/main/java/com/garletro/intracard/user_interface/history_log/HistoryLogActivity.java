/*
 * Shows the history entries of one service task as a vertical list. On creation it sets up the
 * list and posts the task id held in ServiceDeskFragment's static taskID to the
 * "servicetaskhistory" endpoint through APICalls, with a progress dialog open until a callback
 * arrives. A successful reply is parsed by Gson into a HistoryLogResponse, and its results feed a
 * HistoryLogAdapter; an empty result list gives a toast instead. On failure, the reply text is
 * read as JSON and a toast with the server message appears only for status 401.
 */
package com.garletro.intracard.user_interface.history_log;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.history_log.adapter.HistoryLogAdapter;
import com.garletro.intracard.user_interface.history_log.model.HistoryLogResponse;
import com.garletro.intracard.user_interface.service_desk.ServiceDeskFragment;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HistoryLogActivity extends AppCompatActivity {

    RecyclerView rcvLogHistory;
    HistoryLogResponse historyLogResponse;
    HistoryLogAdapter historyLogAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_log);

        rcvLogHistory=findViewById(R.id.rcvLogHistory);
        rcvLogHistory.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set before the request starts, so the adapter can be attached as
        // soon as the reply is parsed.
        callLogHistoryAPI();
    }
    void callLogHistoryAPI(){
        try {
            AppUtility.getInstance().startProgressDialog(HistoryLogActivity.this);
            JSONObject jsonObject=new JSONObject();
            // The task id comes from a static field rather than from the launching Intent, so it
            // must already hold the chosen task when this activity opens.
            jsonObject.put("taskid", ServiceDeskFragment.taskID);
            APICalls.getInstance().PostRequest_WH("servicetaskhistory", jsonObject, HistoryLogActivity.this, new Api_Responce_Handler() {
                @Override
                public void success(JSONObject callback_res) {
                    // The dialog is closed before parsing, so it is dismissed even if parsing then
                    // throws.
                    AppUtility.getInstance().stopDialog();
                    System.out.println("Log history response-->"+callback_res);
                    historyLogResponse=new HistoryLogResponse();
                    Gson gson=new Gson();
                    historyLogResponse=gson.fromJson(callback_res.toString(),HistoryLogResponse.class);
                    // An adapter is created only for a non-empty list; with zero results the list
                    // stays without an adapter and only the toast shows.
                    if(historyLogResponse.getResults().size()>0) {
                        historyLogAdapter = new HistoryLogAdapter(historyLogResponse.getResults());
                        rcvLogHistory.setAdapter(historyLogAdapter);
                    }
                    else{
                        AppUtility.getInstance().showToast(HistoryLogActivity.this, "No Record Found");
                    }
                }

                @Override
                public void failure(String callback_res) {
                    AppUtility.getInstance().stopDialog();
                    try {
                        // If the failure text is not valid JSON, the constructor throws, the empty
                        // catch swallows it, and the user sees nothing.
                        JSONObject jsonObject=new JSONObject(callback_res);
                        // optInt gives 0 when "status" is missing or not numeric, so only an
                        // explicit 401 produces the toast.
                        if(jsonObject.optInt("status")==401){
                            AppUtility.getInstance().showToast(HistoryLogActivity.this,jsonObject.optString("message"));
                        }
                    }catch (Exception e){

                    }
                }
            });
        }catch (Exception e){

        }
    }

}
