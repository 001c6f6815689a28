/*
 * Loads a task list with the saved token and shows it with a count, text search, pull-to-refresh,
 * a filter screen and a way to open task details. onCreateView reads the token, stores this
 * instance in the static homeFragment, sets DashboardActivity.refreshactivity to "home", then
 * looks up the views, starts the load and attaches the listeners. The GET in callHomeApi and the
 * POST in callFilterApi both parse the reply into TaskListResponse and pass it to bindData.
 * bindData builds a new TakListAdapter each time, or shows a toast and hides the list when there
 * are no results. The static fields taskId and allowRefresh are shared state: tapping a task
 * stores its id before TaskDetailsActivity opens, and a true allowRefresh makes the next onResume
 * reload.
 */
package com.garletro.intracard.user_interface.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.taskdetails.TaskDetailsActivity;
import com.garletro.intracard.user_interface.filter.FilterTaskStatusActivity;
import com.garletro.intracard.user_interface.home.adapter.TakListAdapter;
import com.garletro.intracard.user_interface.home.model.TaskListResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HomeFragment extends Fragment {
    View inflatedView;
    RecyclerView rcvTskList;
    /**
     * Set to this instance on each onCreateView; because it is public and static, other classes
     * can reach the last created fragment through it.
     */
    public static HomeFragment homeFragment;
    String tokenValue;
    TaskListResponse taskListResponse;
    TakListAdapter takListAdapter;
    ImageView btn_filter;
    EditText edtSearchview;
    public static String taskId;
    /**
     * Checked in onResume; it is cleared before reloading, so each time it is set to true the
     * reload happens once.
     */
    public static Boolean allowRefresh=false;
    TextView tv_task_count;
    SwipeRefreshLayout pullToRefresh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.fragment_home, container, false);
        tokenValue= SessionManager.getInstance().getSaveString("key_token",getContext());
        DashboardActivity.refreshactivity="home";
        homeFragment=this;
        // The view lookup has to run first, because the load, the search watcher and the refresh
        // listener all use the fields it assigns.
        getViewId(inflatedView);
        callHomeApi();
        searchTaskList();
        pullToRefreshData();
        return inflatedView;
    }
    @Override
    public void onResume() {
        super.onResume();
        if(allowRefresh){
            // Detaching and then attaching rebuilds the fragment's view, so onCreateView runs
            // again and makes its own callHomeApi call in addition to the one here.
            allowRefresh=false;
            callHomeApi();
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

    }

    void getViewId(View inflatedView){
        tv_task_count=inflatedView.findViewById(R.id.tv_task_count);
        btn_filter=inflatedView.findViewById(R.id.btn_filter);
        pullToRefresh=inflatedView.findViewById(R.id.pullToRefresh);
        edtSearchview=inflatedView.findViewById(R.id.edtSearchview);
        rcvTskList = inflatedView.findViewById(R.id.rcvTskList);
        rcvTskList.setLayoutManager(new LinearLayoutManager(getContext()));
        btn_filter.setOnClickListener(view -> {
            //call the filter activity
            Intent filterIntent=new Intent(getActivity(),FilterTaskStatusActivity.class);
            startActivity(filterIntent);
            // The transition is applied right after startActivity, so it takes effect.
            getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.exit);
        });
    }
    void searchTaskList(){
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until the first successful load, so typing before then
                // filters nothing.
                if(takListAdapter!=null){
                    // Both branches pass the current text; clearing the box sends an empty string
                    // to the adapter's filter.
                    if(!s.toString().isEmpty()){
                        takListAdapter.getFilter().filter(s.toString());
                    }
                    else{
                        takListAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    public void  callHomeApi(){
        // The token is read again on every call, so a token saved since the last call is used.
        tokenValue= SessionManager.getInstance().getSaveString("key_token",getContext());
        AppUtility.getInstance().startProgressDialog(getContext());
        APICalls.getInstance().GetRequest("tasklist",tokenValue , getContext(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject callback_res) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Task list response-->"+callback_res);
                Gson gson=new Gson();
                taskListResponse=gson.fromJson(callback_res.toString(),TaskListResponse.class);
                bindData(taskListResponse);
            }

            @Override
            public void failure(String callback_res) {
                // A failed load only closes the dialog; the list and the count keep their previous
                // values.
                AppUtility.getInstance().stopDialog();
            }
        });
    }
    void bindData(TaskListResponse dataItem){
        if(dataItem!=null){
           // With 12 results the count shows "12"; a reply with zero results goes to the else
           // branch below.
           if(dataItem.getResults().size()>0){
               // Adding the int to an empty string turns it into text, so setText(CharSequence) is
               // used and not setText(int), which would treat the number as a resource id.
               tv_task_count.setText(""+dataItem.getResults().size());
               takListAdapter=new TakListAdapter(dataItem.getResults(), getContext(), new TakListAdapter.OnItemClickListener() {
                   @Override
                   public void onItemClick(TaskListResponse.Results item) {
                       System.out.println("Task id-->"+item.getTaskid());
                       System.out.println("Service id-->"+item.getServiceId());
                       // The tapped id is stored in the static taskId before the next screen
                       // starts.
                       taskId=item.getTaskid();
                       // The chosen task id is kept both in the static taskId and in AppUtility
                       // before TaskDetailsActivity opens.
                       AppUtility.getInstance().task_id=item.getTaskid();
                       Intent taskDetailsIntent=new Intent(getContext(), TaskDetailsActivity.class);
                       startActivity(taskDetailsIntent);

                   }
               });
               rcvTskList.setAdapter(takListAdapter);
               rcvTskList.setVisibility(View.VISIBLE);
           }
           else{
               // With no results the list is hidden and the count is set to "0"; a later non-empty
               // load makes the list visible again.
               AppUtility.getInstance().showToast(getActivity(),"No record found");
               rcvTskList.setVisibility(View.GONE);
               tv_task_count.setText("0");
           }
            System.out.println(dataItem.getResults().size());
        }
    }
    public void  pullToRefreshData()
    {

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is turned off right after the request starts, not when it
                // finishes; the progress dialog covers the wait.
                callHomeApi();
                pullToRefresh.setRefreshing(false);
            }
        });

    }
    /**
     * Sends the filter body to the same "tasklist" endpoint as a POST. The token read here is
     * only stored; PostRequest_WH sends the saved token itself.
     */
    public void callFilterApi(JSONObject filterdata){
        tokenValue= SessionManager.getInstance().getSaveString("key_token",getContext());
        AppUtility.getInstance().startProgressDialog(getContext());
        // This posts to the same endpoint that callHomeApi reads with GET, and its reply is
        // handled the same way through bindData.
        APICalls.getInstance().PostRequest_WH("tasklist",filterdata, getContext(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject callback_res) {
                AppUtility.getInstance().stopDialog();

                System.out.println("Task list response-->"+callback_res);
                Gson gson=new Gson();
                taskListResponse=gson.fromJson(callback_res.toString(),TaskListResponse.class);
                bindData(taskListResponse);

            }

            @Override
            public void failure(String callback_res) {
                // As with the GET, a failed filter request leaves the current list as it is and
                // only logs the reply text.
                AppUtility.getInstance().stopDialog();
                System.out.println(callback_res);
            }
        });
    }
}
