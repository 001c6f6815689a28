/*
 * Lists service-desk tasks, filters them by search text and shows one task's details in a popup.
 * onCreateView binds the views and requests the list with an empty JSON body. bindData then builds
 * a ServiceDeskAdapter from the results, and the search box and pull-to-refresh act on that
 * adapter or request the list again. Tapping a row stores its task id in taskID and AppUtility's
 * task_id. It then fetches "servicetaskdetails" and shows the result in a popup whose buttons open
 * EditTaskActivity or HistoryLogActivity. The last created instance is stored in the static
 * serviceDeskFragment.
 */
package com.garletro.intracard.user_interface.service_desk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.garletro.intracard.user_interface.edit_task.EditTaskActivity;
import com.garletro.intracard.user_interface.filter.FilterTaskStatusActivity;
import com.garletro.intracard.user_interface.history_log.HistoryLogActivity;
import com.garletro.intracard.user_interface.service_desk.adapter.ServiceDeskAdapter;
import com.garletro.intracard.user_interface.service_desk.model.ServiceDeskDetailsResponse;
import com.garletro.intracard.user_interface.service_desk.model.ServiceDeskResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ServiceDeskFragment extends Fragment {

    View inflatedView;
    String tokenValue;
    ServiceDeskResponse serviceDeskResponse;
    ServiceDeskDetailsResponse serviceDeskDetailsResponse;
    RecyclerView rcvServiceDesk;
    TextView tv_service_count;
    ImageView btn_filter;
    /**
     * This stays null until the first list reply arrives. The search listener checks for that.
     */
    ServiceDeskAdapter serviceDeskAdapter;
    /**
     * Kept as a field so the popup's own buttons can dismiss it.
     */
    AlertDialog serviceDetailPopup;
    EditText servicDeskSearchview;
    SwipeRefreshLayout pullToRefreshServiceDesk;
    /**
     * Set in onCreateView to the most recently created instance of this fragment.
     */
    public static ServiceDeskFragment serviceDeskFragment;


    //Service desk detail popup

    TextView serviceId,clientId,userId,summary,creationDate,modifiedDate,dueDate,assignie;
    ImageView imageViewEditService;
    RelativeLayout buttonView,buttonHistoryLog;
    /**
     * Holds the id of the last tapped row. Edit and history are launched with no extras, so they
     * can only reach the chosen task through this value or AppUtility's task_id.
     */
    public static String taskID;

    public ServiceDeskFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        inflatedView=inflater.inflate(R.layout.fragment_service_desk, container, false);
        // getViewId runs after this, and the list request runs after the views are bound, so
        // bindData has its views ready.
        tokenValue= SessionManager.getInstance().getSaveString("key_token",getContext());
        serviceDeskFragment=this;
        DashboardActivity.refreshactivity="servicedesk";
        getViewId(inflatedView);


         JSONObject jsonObject=new JSONObject();
        // An empty body requests the list with no filter, the same body that pull-to-refresh
        // sends.
        callServiceDeskApi(jsonObject);

        searchServiceDesk();
        pullToRefreshServiceDeskData();
        return inflatedView;
    }

    void getViewId(View view){
        if (view != null) {
            tv_service_count = view.findViewById(R.id.tv_service_count);
            rcvServiceDesk = view.findViewById(R.id.rcvServiceDesk);
            btn_filter=view.findViewById(R.id.btn_filter);
            // Without a layout manager RecyclerView shows no rows, so it is set when the view is
            // first bound.
            rcvServiceDesk.setLayoutManager(new LinearLayoutManager(getContext()));

            servicDeskSearchview=view.findViewById(R.id.servicDeskSearchview);
            pullToRefreshServiceDesk=view.findViewById(R.id.pullToRefreshServiceDesk);

            btn_filter.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), FilterTaskStatusActivity.class);
                startActivity(intent);
                // Called on the activity right after startActivity, so it applies to this launch.
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.exit);
            });
        }
    }

    /**
     * The body is passed through as given, so a caller can send filter fields. The token is read
     * again on every call, so a token saved after onCreateView is still used.
     */
    public void callServiceDeskApi(JSONObject jsonObject){
        tokenValue= SessionManager.getInstance().getSaveString("key_token",getContext());
        AppUtility.getInstance().startProgressDialog(getContext());

        APICalls.getInstance().PostRequest_WH_WithJson("service_desk_list",jsonObject,tokenValue,getContext(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Service desk list response-->"+jsonObject);
                Gson gson=new Gson();

                // The adapter is rebuilt from this parsed object on each successful reply. On
                // failure the dialog is stopped and the current rows are left as they are.
                serviceDeskResponse=gson.fromJson(jsonObject.toString(),ServiceDeskResponse.class);

                bindData(serviceDeskResponse);
            }

            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    void bindData(ServiceDeskResponse serviceDeskResponse){



        // A null result list removes the old adapter, so no previous rows stay visible while the
        // count reads 0.
        if (serviceDeskResponse.getResults()!= null){
            // The count is the size of the list received, not of the filtered rows. For example,
            // 12 results show "12" even while a search hides some of them.
            tv_service_count.setText(""+serviceDeskResponse.getResults().size());
            // A new adapter starts from the full list. Text already in the search box is only
            // applied again on the next edit.
            serviceDeskAdapter=new ServiceDeskAdapter( serviceDeskResponse.getResults(),new ServiceDeskAdapter.OnItemClikListener() {
                @Override
                public void onItemClick(ServiceDeskResponse.Result items) {
                    System.out.println("Task id-->"+items.getTaskid());
                    System.out.println("Task summary-->"+items.getTaskSummary());
                    System.out.println("Company name-->"+items.getCompanyName());
                    taskID=items.getTaskid();

                    // Both shared slots hold the same id, for example "T17" in taskID and in
                    // task_id, before the details request is sent.
                    AppUtility.getInstance().task_id=items.getTaskid();

                    callServiceDeskDetailsAPI(items.getTaskid());

                }
            });
            rcvServiceDesk.setAdapter(serviceDeskAdapter);
        }else {
            AppUtility.getInstance().showToast(getActivity(),"No record found");
            tv_service_count.setText("0");
            rcvServiceDesk.setAdapter(null);
        }
        if (serviceDeskResponse.getResults()!= null){
            System.out.println("service desk list count-->"+serviceDeskResponse.getResults().size());
        }
    }


    public void searchServiceDesk() {
        servicDeskSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Edits made before the first list arrives do nothing, because there is no adapter
                // yet.
                if(serviceDeskAdapter !=null) {
                    // An empty string is passed when the box is cleared, so the adapter gets back
                    // its full list.
                    if (!charSequence.toString().isEmpty())
                        serviceDeskAdapter.getFilter().filter(charSequence.toString());
                    else
                        serviceDeskAdapter.getFilter().filter("");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    /**
     * Each tap opens its own progress dialog and request, so two quick taps can open two popups.
     */
    void callServiceDeskDetailsAPI(String taskId){
        AppUtility.getInstance().startProgressDialog(getContext());
        JSONObject jsonObject=new JSONObject();
        try {

            jsonObject.put("taskid",taskId);

            // Unlike the list call, no token is passed in; PostRequest_WH adds the saved one.
            APICalls.getInstance().PostRequest_WH("servicetaskdetails", jsonObject, getContext(), new Api_Responce_Handler() {
                @Override
                public void success(JSONObject jsonObject) {
                    AppUtility.getInstance().stopDialog();
                    System.out.println("service desk details response-->"+jsonObject);

                    serviceDeskDetailsResponse=new ServiceDeskDetailsResponse();

                    Gson gson = new Gson();
                    serviceDeskDetailsResponse =gson.fromJson(
                            jsonObject.toString(), ServiceDeskDetailsResponse.class);

                    // The popup expects getResults() to be non-null. Otherwise setText below
                    // throws. It is not shown once the user has left this tab.
                    if (isAdded()) {
                        openServiceDeskDetailPopup(serviceDeskDetailsResponse);
                    }
                }

                @Override
                public void failure(String errorBody) {
                    AppUtility.getInstance().stopDialog();
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void openServiceDeskDetailPopup(ServiceDeskDetailsResponse dataItem){
        // Theme 0 makes the builder use the default alert dialog theme from the context.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),0);

        // Inflating with a null parent ignores any layout params on the root. The size is set on
        // the window below instead.
        View view = getLayoutInflater().inflate(R.layout.service_desk_detials_popup, null);

        dialogBuilder.setView(view);

        serviceDetailPopup = dialogBuilder.create();
        serviceDetailPopup.setCancelable(true);

        Window window = serviceDetailPopup.getWindow();
        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);


        // These fields are rebound each time a popup opens, so they always point at the views of
        // the newest popup.
        serviceId=view.findViewById(R.id.serviceId);
        clientId=view.findViewById(R.id.clientId);
        userId=view.findViewById(R.id.userId);
        summary=view.findViewById(R.id.summary);
        creationDate=view.findViewById(R.id.creationDate);
        modifiedDate=view.findViewById(R.id.modifiedDate);
        dueDate=view.findViewById(R.id.dueDate);
        assignie=view.findViewById(R.id.assignie);
        imageViewEditService=view.findViewById(R.id.imageViewEditService);
        buttonView=view.findViewById(R.id.buttonView);
        buttonHistoryLog=view.findViewById(R.id.buttonHistoryLog);


        // The id gets an "SID " prefix, so service id 45 is shown as "SID 45". The other fields
        // are shown as received.
        serviceId.setText("SID "+dataItem.getResults().getServiceId());
        clientId.setText(dataItem.getResults().getCompanyName());
        userId.setText(dataItem.getResults().getCreatedBy());
        summary.setText(dataItem.getResults().getTaskSummary());
        creationDate.setText(dataItem.getResults().getDateCreated());
        modifiedDate.setText(dataItem.getResults().getModifiedDate());
        dueDate.setText(dataItem.getResults().getDueDate());
        assignie.setText(dataItem.getResults().getAssignee());

        imageViewEditService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (serviceDetailPopup != null){
                    // The popup is dismissed before the activity starts, so it is not still open
                    // when the user comes back.
                    serviceDetailPopup.dismiss();
                }

                Intent intent=new Intent(getContext(), EditTaskActivity.class);
                startActivity(intent);
            }
        });

        buttonHistoryLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (serviceDetailPopup != null){
                    serviceDetailPopup.dismiss();
                }

                Intent intent=new Intent(getContext(), HistoryLogActivity.class);
                startActivity(intent);

            }
        });

        // The popup is shown only after its window is set up and its texts and listeners are in
        // place.
        serviceDetailPopup.show();
    }

    public void pullToRefreshServiceDeskData() {
        pullToRefreshServiceDesk.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                JSONObject jsonObject=new JSONObject();
                callServiceDeskApi(jsonObject);
                // The swipe spinner is stopped right after the request is sent. Progress is then
                // shown only by the dialog from callServiceDeskApi.
                pullToRefreshServiceDesk.setRefreshing(false);
            }
        });
    }
}
