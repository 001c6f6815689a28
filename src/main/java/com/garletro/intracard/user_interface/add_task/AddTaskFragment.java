/*
 * Runs an add-task form: on creation it binds the views, stamps the follow-up field with the
 * current time and loads the dropdown lists, whose success chains a team_users call that shows or
 * hides the feedback and suppress-email sections. Each selection field opens a popup from one
 * shared layout, re-pointing the shared popup fields; a pick stores display text in the field and
 * an id that addTask sends. Picking a client sets status to Open and loads its contacts, and
 * picking a contact loads its details. Gallery images are copied locally and uploaded at once,
 * apart from add_task.
 */
package com.garletro.intracard.user_interface.add_task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garletro.intracard.R;
import com.garletro.intracard.api_manager.ApiClient;
import com.garletro.intracard.api_manager.ApiService;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.apputility.GrantPermissionCheck;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskAssigneeAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskBillingTypeAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskCategoryAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskContactNameAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskLogTimeAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskPriorityAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskSelectBillingAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.AddTaskStatusAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.ClientIdAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.SelectedImageAdapter;
import com.garletro.intracard.user_interface.add_task.adapter.ServiceTypeAdapter;
import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse;
import com.garletro.intracard.user_interface.add_task.model.ConatctDropDownDataModel;
import com.garletro.intracard.user_interface.add_task.model.SelectedImageModel;
import com.garletro.intracard.user_interface.add_task.model.UploadFileResponse;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Fragment that keeps the whole form's state in package-private fields, which its listeners,
 * popups and network callbacks read and write. Apart from the client and contact ids handed to the
 * two lookup calls, the methods pass nothing to each other and work through these fields.
 */
public class AddTaskFragment extends Fragment {
    /**
     * Root of the inflated layout, kept so getViewId can look up every form view inside it.
     */
    View inflatedView;
    /**
     * Form inputs. The selection fields, such as status, category, priority, assignee and client,
     * are click targets that open popups. Summary, description and the contact fields are read as
     * typed text by addTask. edtSearchview is not on the form: it is the search box of whichever
     * popup was opened last.
     */
    EditText edtActualDate, edtDueDateTime, edtPmFollowUp, edtStatus,
            edtCategory, edtPriority, edtAssignie, edtAuthenticator,
            edtBillingType, edtSearchview, edtSummary, edtName, edtContactName, edtEmail,
            edtPhone,edtServiceType,edtServiceId,edtTaskActive,edtClientId,edtDescription,
            edtUpdateName,edtUpdateEmail,edtUpdatePhone,edt_select_billing_add_task, edt_logtime_add_task;

    /**
     * Title view of the most recently opened popup, re-pointed by each popup-building method.
     */
    TextView tvPopupTitle, total;
    /**
     * rcvdropDown is the list inside the current popup. rcv_image is the form's horizontal list of
     * chosen file names, which is filled only when more than one image is picked.
     */
    RecyclerView rcvdropDown, rcv_image;
    /**
     * Each adapter field is replaced every time its popup opens. The popup's TextWatcher reads the
     * field rather than a captured local, so typing always filters the newest adapter of that
     * kind.
     */
    AddTaskAssigneeAdapter addTaskAssigneeAdapter;
    AddTaskBillingTypeAdapter addTaskBillingTypeAdapter;
    AddTaskStatusAdapter addTaskStatusAdapter;
    AddTaskCategoryAdapter addTaskCategoryAdapter;
    AddTaskLogTimeAdapter addTaskLogTimeAdapter;
    /**
     * Parsed reply of the dropdown endpoint. It stays null until callDropDownData first succeeds,
     * which is why every click handler checks it before opening a popup. Each later successful
     * load replaces it.
     */
    AllDropDownResponse allDropDownResponse;
    AddTaskPriorityAdapter addTaskPriorityAdapter;
    AddTaskContactNameAdapter addTaskContactNameAdapter;
    /**
     * Contact list for the chosen client, filled by callContactNameDropDownDataAPI. It is null
     * until a client has been picked and a reply has arrived. It keeps the previous client's
     * contacts while a new request is in flight or after one fails.
     */
    ConatctDropDownDataModel conatctDropDownDataModel;
    AddTaskSelectBillingAdapter addTaskSelectBillingAdapter;
    ClientIdAdapter clientIdAdapter;
    /**
     * Holds only the most recently built popup. The selection callbacks and close icons dismiss
     * through this field, so with one popup open at a time the right dialog is closed.
     */
    AlertDialog dropdownPopup;
    ImageView closePopup;
    RelativeLayout buttonAddTask,layout_choose_file;
    CheckBox checkRequireFeedback, checkSupressEmail,checkSendToEmail;
    LinearLayout lilayout_require_feedback;
    RelativeLayout layout_supress_email;
    ServiceTypeAdapter serviceTypeAdapter;
    String userChoosenTask;
    SelectedImageAdapter selectedImageAdapter;
    SelectedImageModel selectedImageModel;
    /**
     * Names shown in rcv_image; showSelectedImageName makes a new list on each call.
     */
    ArrayList<SelectedImageModel> image_name_arraylist;
    TextView tv_slected_image_name;
    Bitmap bm;
    File myfile;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView instead.
     */
    public AddTaskFragment() {
    }

    /**
     * datefor tells the shared time-picker callback which field receives the result: 1 is the due
     * date, 2 the PM follow-up and 3 the actual date. assigniee_for does the same for the shared
     * assignee list: 1 fills the assignee and 2 the authenticator. Each click handler sets its
     * value before opening the picker, and the callbacks read it only when the user confirms.
     */
    int datefor = 1, assigniee_for = 1;
    int billing_type_popup_for = 0;
    /**
     * year, month and day hold today's date to preselect the date picker. myYear, myMonth and
     * myday hold the chosen date, with myMonth already in 1 to 12. hour and minute preselect the
     * time picker, and myHour and myMinute hold the chosen time. seconds is read from the clock
     * when the date is set and is written into the result.
     */
    int year, month, day, myYear, myMonth, myday, hour, minute, seconds, ampm, myHour, myMinute;
    /**
     * monthname is the three-letter month abbreviation built from myMonth for the date text.
     * log_time_id is the value of the chosen log-time entry, sent as addlogtime.
     */
    String monthname,log_time_id;
    /**
     * Ids of the current selections, sent by addTask. They start null and stay null until a pick
     * or a default sets them. required_feedback and supress_email are the strings "0" or "1"; the
     * add button rewrites them from their checkboxes just before each request.
     */
    String service_type_id, client_id, status_id, category_id, priority_id,tokenValue,
            assigniee_id, authenticator_id, billing_type_id,required_feedback="0",supress_email="0";


    /**
     * Order matters here: getViewId must run before callDropDownData, setCurrentDateTime and
     * clickEvent, because all three write to the looked-up views or attach listeners to them. The
     * dropdown request is asynchronous, so its defaults for priority and service type arrive after
     * this method returns. context is set last. Only getRealPathFromURI reads it, and that runs
     * after an image pick, well after creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.fragment_add_task, container, false);

        // The token is kept in tokenValue, but addTask and uploadImageToServer each read it again
        // from SessionManager when they build a request.
        tokenValue = SessionManager.getInstance().getSaveString("key_token",getContext());
        // Writes a static value on DashboardActivity, so any code reading that field sees
        // "addtask" once this fragment's view has been created.
        DashboardActivity.refreshactivity = "addtask";
        getViewId(inflatedView);
        callDropDownData();
        setCurrentDateTime();
        clickEvent();
        context = getContext();

        return inflatedView;
    }

    /**
     * Stamps the follow-up field with the current time: a two-digit day, a month abbreviation in
     * the default locale, a four-digit year and a 24-hour time with seconds. openDateTime writes
     * its times without zero padding, so the same field can hold text in either shape. Both shapes
     * are sent to add_task as typed.
     */
    private void setCurrentDateTime() {
        String timeStamp = new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        edtPmFollowUp.setText(timeStamp);
    }

    /**
     * Looks up every form view once; all other methods assume these fields are set. The null check
     * guards the whole block, so a null view leaves every field null.
     */
    void getViewId(View inflatedView) {
        if (inflatedView != null) {
            lilayout_require_feedback = inflatedView.findViewById(R.id.lilayout_require_feedback);
            layout_supress_email = inflatedView.findViewById(R.id.layout_supress_email);
            edtServiceType = inflatedView.findViewById(R.id.edtServiceType);
            edtServiceId = inflatedView.findViewById(R.id.edtServiceId);
            edtTaskActive = inflatedView.findViewById(R.id.edtTaskActive);
            edtClientId = inflatedView.findViewById(R.id.edtClientId);
            edtDueDateTime = inflatedView.findViewById(R.id.edtDueDateTime);
            edtStatus = inflatedView.findViewById(R.id.edtStatus);
            edtCategory = inflatedView.findViewById(R.id.edtCategory);
            edtPmFollowUp = inflatedView.findViewById(R.id.edtPmFollowUp);
            edtPriority = inflatedView.findViewById(R.id.edtPriority);
            edtAssignie = inflatedView.findViewById(R.id.edtAssignie);
            edtActualDate = inflatedView.findViewById(R.id.edtActualDate);
            edtBillingType = inflatedView.findViewById(R.id.edtBillingType);
            edtSummary = inflatedView.findViewById(R.id.edtSummary);
            edtName = inflatedView.findViewById(R.id.edtName);
            edtContactName = inflatedView.findViewById(R.id.edtContactName);
            // The contact field shows this hint until a contact is picked. refreshPageData clears
            // the text, which brings the hint back.
            edtContactName.setHint("Select Contact");
            edtEmail = inflatedView.findViewById(R.id.edtEmail);
            edtPhone = inflatedView.findViewById(R.id.edtPhone);
            edtAuthenticator = inflatedView.findViewById(R.id.edtAuthenticator);
            checkRequireFeedback = inflatedView.findViewById(R.id.checkRequireFeedback);
            checkSupressEmail = inflatedView.findViewById(R.id.checkSupressEmail);
            buttonAddTask = inflatedView.findViewById(R.id.buttonAddTask);
            layout_choose_file=inflatedView.findViewById(R.id.layout_choose_file);
            edtUpdateName = inflatedView.findViewById(R.id.edtUpdateName);
            edtUpdateEmail = inflatedView.findViewById(R.id.edtUpdateEmail);
            edtUpdatePhone = inflatedView.findViewById(R.id.edtUpdatePhone);
            edtDescription = inflatedView.findViewById(R.id.edtDescription);
            checkSendToEmail = inflatedView.findViewById(R.id.checkSendToEmail);
            rcv_image = inflatedView.findViewById(R.id.rcv_image);
            tv_slected_image_name = inflatedView.findViewById(R.id.tv_slected_image_name);
            edt_select_billing_add_task = inflatedView.findViewById(R.id.edt_select_billing_add_task);
            edt_logtime_add_task = inflatedView.findViewById(R.id.edt_logtime_add_task);

            // While the summary box has focus, a touch asks the parent not to intercept it, so a
            // drag scrolls the multi-line text instead of the surrounding scrolling layout.
            // ACTION_SCROLL hands interception back to the parent and is consumed. Returning false
            // for every other touch lets the EditText still handle it for cursor placement and
            // focus.
            edtSummary.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (edtSummary.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            // Same scroll hand-off as for the summary, applied to the description box.
            edtDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (edtDescription.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Attaches every form listener. Each dropdown handler opens its popup only when the backing
     * list has loaded and is not empty; otherwise it shows a toast. The date fields set datefor
     * before opening the pickers.
     */
    void clickEvent() {
        // Select-billing and billing-type both draw on getBillingDropdown but fill different
        // fields and ids. This one sets select_billing_id, sent as template_billing, while billing
        // type sets billing_type_id, sent as billingtype.
        edt_select_billing_add_task.setOnClickListener(v -> {
            if (allDropDownResponse != null && allDropDownResponse.getBillingDropdown().size() > 0) {
                bindSelectBillingDropDown();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        edt_logtime_add_task.setOnClickListener(v -> {
            if (allDropDownResponse != null && allDropDownResponse.getLogTime().size() > 0) {
                bindLogTimeDropDown();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        // The contact list comes from callContactNameDropDownDataAPI, which runs only after a
        // client is picked, so before that this handler shows the toast.
        edtContactName.setOnClickListener(v -> {
            if (conatctDropDownDataModel != null && conatctDropDownDataModel.getContactDetailsDropdown().size() > 0) {
                bindContactDropDownData();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        edtServiceType.setOnClickListener(v -> {
            if (allDropDownResponse != null && allDropDownResponse.getServiceType().size() > 0) {
                bindServiceTypeDropDown();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        // Picking a client also sets the status to Open and fetches that client's contacts.
        edtClientId.setOnClickListener(v -> {
            if (allDropDownResponse != null && allDropDownResponse.getClientDropdown().size() > 0) {
                bindClientIdDropDownData();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });


        edtStatus.setOnClickListener(view -> {
            if (allDropDownResponse != null && allDropDownResponse.getStatusDropdown().size() > 0) {
                bindStatusDropDownData();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        edtCategory.setOnClickListener(view -> {
            if (allDropDownResponse != null && allDropDownResponse.getCategoryDropdown().size() > 0) {
                bindCategoryDropDown();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        edtPriority.setOnClickListener(view -> {
            if (allDropDownResponse != null && allDropDownResponse.getPriorityDropdown().size() > 0) {
                bindPriorityDropDown();
            } else {
                AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
            }
        });

        // assigniee_for is set before the popup opens because the assignee and authenticator
        // popups share one list and one callback. The callback reads the flag at selection time to
        // decide which field to fill.
        edtAssignie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assigniee_for = 1;
                if (allDropDownResponse != null && allDropDownResponse.getAssigneeDropdown().size() > 0) {
                    bindAssigneeDropDown();
                } else {
                    AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
                }

            }
        });

        edtBillingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assigniee_for = 1;
                if (allDropDownResponse != null && allDropDownResponse.getBillingDropdown().size() > 0) {
                    bindBillingTypeDropDown();
                } else {
                    AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
                }
            }
        });

        // Authenticator uses the same assignee list with assigniee_for set to 2, so the pick lands
        // in the authenticator field and in authenticator_id.
        edtAuthenticator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assigniee_for = 2;
                if (allDropDownResponse != null && allDropDownResponse.getAssigneeDropdown().size() > 0) {
                    bindAssigneeDropDown();
                } else {
                    AppUtility.getInstance().showToast(getContext(), "Sorry no record available");
                }
            }
        });

        // The three date fields share openDateTime; datefor records which one was tapped so the
        // time callback writes to it.
        edtDueDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 1;
                openDateTime();
            }
        });

        edtPmFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 2;
                openDateTime();
            }
        });

        edtActualDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 3;
                openDateTime();

            }
        });

        // Checks connectivity first, then turns the two checkboxes into the "1" or "0" strings
        // that addTask sends. No field is required here; whatever has been chosen is sent as it
        // stands.
        buttonAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtility.getInstance().hasInternetConnection(getContext())) {
                    if (checkRequireFeedback.isChecked()) {
                        required_feedback = "1";
                    } else {
                        required_feedback = "0";
                    }
                    if (checkSupressEmail.isChecked()) {
                        supress_email = "1";
                    } else {
                        supress_email = "0";
                    }
                    addTask();
                } else {
                    AppUtility.getInstance().showToast(getContext(), getString(R.string.network_error));
                }
            }
        });

        // The gallery dialog opens only when both the camera and the external storage checks
        // return true. The checks run in that order, and the storage check is skipped when the
        // camera check returns false.
        layout_choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GrantPermissionCheck.checkPermission(getActivity(), getContext(), android.Manifest.permission.CAMERA)
                        && GrantPermissionCheck.checkPermission(getActivity(), getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    selectImage();
            }
        });

    }

    /**
     * Starts the progress dialog and requests the dropdown endpoint. On success it stops the
     * dialog, parses the reply with Gson into allDropDownResponse, applies the defaults in
     * bindDropData and chains callTeamUserAPI. On failure it only stops the dialog, so
     * allDropDownResponse keeps its previous value, which is null on the first load, and the
     * dropdown clicks show the no-record toast.
     */
    void callDropDownData() {
        AppUtility.getInstance().startProgressDialog(getContext());
        APICalls.getInstance().GetRequestWethoutHeader("dropdown", getActivity(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("All drop down response-->" + jsonObject);
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    allDropDownResponse = new AllDropDownResponse();
                    allDropDownResponse = gson.fromJson(jsonObject.toString(), AllDropDownResponse.class);
                    // Defaults are applied before team_users is called, so the form shows a
                    // priority and a service type even if that second call fails. team_users is
                    // never requested when the dropdown call fails.
                    bindDropData(allDropDownResponse);
                    /**Call team user API*/
                    callTeamUserAPI();
                }
            }

            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    /**
     * Fills defaults from a fresh dropdown reply. Priority becomes the first entry whose display
     * text is exactly "1", and its value goes to priority_id; if none matches, the priority field
     * and id stay as they were. Service type becomes the first entry of its list when that list is
     * present and not empty. callDropDownData runs again after each successful add, so these
     * defaults are restored for the next task.
     */
    void bindDropData(AllDropDownResponse allDropDownResponse) {
        if (allDropDownResponse != null) {
            //priority
            for (int i = 0; i < allDropDownResponse.getPriorityDropdown().size(); i++) {
                // equals on the display text is exact, so an entry shown as " 1" or "1 " is not
                // taken as the default.
                if (allDropDownResponse.getPriorityDropdown().get(i).getData().equals("1")) {
                    edtPriority.setText(allDropDownResponse.getPriorityDropdown().get(i).getData());
                    priority_id = allDropDownResponse.getPriorityDropdown().get(i).getValue();
                    break;
                }
            }

            //service type
            if (allDropDownResponse.getServiceType() != null && allDropDownResponse.getServiceType().size() > 0) {

                System.out.println("service type data-->" + allDropDownResponse.getServiceType().get(0).getData());
                System.out.println("service type value-->" + allDropDownResponse.getServiceType().get(0).getValue());

                // The id and the text come from the same first entry, which keeps the field and
                // the id in step.
                service_type_id = allDropDownResponse.getServiceType().get(0).getValue();
                edtServiceType.setText(allDropDownResponse.getServiceType().get(0).getData());

            }
            System.out.println();


        }

    }

    /**
     * Builds the service-type popup. Every popup-building method follows this template: inflate
     * layout_contact_popup into a new AlertDialog and store the dialog and its views in the shared
     * popup fields. It then attaches a list adapter whose pick callback writes the field text and
     * id and dismisses the popup, and wires the search box to the adapter's filter.
     */
    void bindServiceTypeDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        // Not cancelable: the back key and taps outside do not close the popup, so it ends only
        // through the close icon or a pick.
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        // A transparent window background lets the inflated layout's own background show; the
        // window wraps its content and sits centred.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Service Type");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        // The list is checked again here, although the click handler has already checked that it
        // is not empty.
        if (allDropDownResponse.getServiceType().size() > 0) {
            serviceTypeAdapter = new ServiceTypeAdapter(allDropDownResponse.getServiceType(), new ServiceTypeAdapter.OnItemServiceTypeInterface() {
                @Override
                public void onServiceTypeSelected(AllDropDownResponse.ServiceType myListData) {
                    // The id goes to service_type_id, which addTask sends under the key
                    // service_status.
                    service_type_id = myListData.getValue();
                    edtServiceType.setText("" + myListData.getData());
                    dropdownPopup.dismiss();
                }
            });
            rcvdropDown.setAdapter(serviceTypeAdapter);
        }

        // Each keystroke passes the whole text of the box to the adapter's filter. Both branches
        // hand over the same text, with the empty case passed as "". The adapter does the
        // filtering itself.
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (serviceTypeAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        serviceTypeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        serviceTypeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The popup is shown only after its adapter and listeners are attached, so the list is
        // already in place when it appears.
        dropdownPopup.show();

    }

    /**
     * Builds the client popup. A pick shows the client's text and sets the status to the first
     * status entry whose text is exactly "Open". It then stores client_id and asks the server for
     * that client's contacts. The contact field and the contact detail fields are not cleared
     * here; they keep their earlier values until a new contact is picked.
     */
    void bindClientIdDropDownData() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Client Id");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        clientIdAdapter = new ClientIdAdapter(allDropDownResponse.getClientDropdown(), new ClientIdAdapter.OnItemClientIdnterface() {
            @Override
            public void onClientSelected(AllDropDownResponse.ClientDropdown myListData) {
                edtClientId.setText(myListData.getData());

                /**bind open status automatically*/
                for (int i = 0; i < allDropDownResponse.getStatusDropdown().size(); i++) {
                    // If no status reads exactly "Open", the status field and status_id keep what
                    // they had.
                    if (allDropDownResponse.getStatusDropdown().get(i).getData().equals("Open")) {
                        edtStatus.setText(allDropDownResponse.getStatusDropdown().get(i).getData());
                        status_id = allDropDownResponse.getStatusDropdown().get(i).getValue();
                        break;
                    }
                }

                client_id = myListData.getValue();
                // client_id is stored before the popup closes, and the contact request goes out
                // with the same value. That request starts its own progress dialog.
                dropdownPopup.dismiss();

                /***************Call API to bind all the contact name dropdown and Other data-name,phon,email*/
                callContactNameDropDownDataAPI(client_id);
            }
        });

        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (clientIdAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        clientIdAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        clientIdAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Here the adapter is attached after the watcher. The order has no effect, since nothing
        // can be typed before show().
        rcvdropDown.setAdapter(clientIdAdapter);
        dropdownPopup.show();

    }

    /**
     * Builds the status popup. A pick replaces both the status text and status_id, including the
     * Open default set by a client pick.
     */
    void bindStatusDropDownData() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Status");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        addTaskStatusAdapter = new AddTaskStatusAdapter(allDropDownResponse.getStatusDropdown(), new AddTaskStatusAdapter.OnItemStatusInterface() {
            @Override
            public void onStatuselected(AllDropDownResponse.StatusDropdown myListData) {
                edtStatus.setText(myListData.getData());
                status_id = myListData.getValue();
                dropdownPopup.dismiss();
            }
        });

        rcvdropDown.setAdapter(addTaskStatusAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (addTaskStatusAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        addTaskStatusAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskStatusAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dropdownPopup.show();

    }

    /**
     * Builds the category popup; the pick's value goes to category_id, sent as category.
     */
    void bindCategoryDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Category");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });
        addTaskCategoryAdapter = new AddTaskCategoryAdapter(allDropDownResponse.getCategoryDropdown(), new AddTaskCategoryAdapter.OnItemCategoryInterface() {
            @Override
            public void onCategorySelected(AllDropDownResponse.CategoryDropdown myListData) {
                edtCategory.setText("" + myListData.getData());
                category_id = myListData.getValue();
                System.out.println("selected category id-->" + category_id);
                dropdownPopup.dismiss();
            }
        });

        rcvdropDown.setAdapter(addTaskCategoryAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (addTaskCategoryAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        addTaskCategoryAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskCategoryAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dropdownPopup.show();

    }


    /**
     * Builds the priority popup; a pick overrides the default chosen in bindDropData.
     */
    void bindPriorityDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Priority");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });
        addTaskPriorityAdapter = new AddTaskPriorityAdapter(allDropDownResponse.getPriorityDropdown(), new AddTaskPriorityAdapter.OnItemPrioritySelectedInterface() {
            @Override
            public void onPrioritySelected(AllDropDownResponse.PriorityDropdown myListData) {
                edtPriority.setText(myListData.getData());
                priority_id = myListData.getValue();
                dropdownPopup.dismiss();
            }
        });
        rcvdropDown.setAdapter(addTaskPriorityAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (addTaskPriorityAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        addTaskPriorityAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskPriorityAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dropdownPopup.show();

    }


    /**
     * Builds the popup shared by assignee and authenticator. Its title always reads Select
     * Assignee. assigniee_for, read at the moment of the pick, decides which field is filled.
     */
    void bindAssigneeDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Assignee");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        addTaskAssigneeAdapter = new AddTaskAssigneeAdapter(allDropDownResponse.getAssigneeDropdown(), new AddTaskAssigneeAdapter.OnItemAssigneeInterface() {
            @Override
            public void onAssigneeSelected(AllDropDownResponse.AssigneeDropdown myListData) {

                // The two checks are separate ifs, but assigniee_for only ever holds 1 or 2, so
                // exactly one branch runs and dismisses the popup.
                if (assigniee_for == 1) {
                    edtAssignie.setText(myListData.getData());
                    assigniee_id = myListData.getValue();
                    dropdownPopup.dismiss();
                }

                if (assigniee_for == 2) {
                    edtAuthenticator.setText(myListData.getData());
                    authenticator_id = myListData.getValue();
                    dropdownPopup.dismiss();
                }

            }
        });
        rcvdropDown.setAdapter(addTaskAssigneeAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (addTaskAssigneeAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        addTaskAssigneeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskAssigneeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dropdownPopup.show();
    }


    /**
     * Builds the billing-type popup over getBillingDropdown; the pick's value goes to
     * billing_type_id, sent as billingtype.
     */
    void bindBillingTypeDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Billing Type");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        addTaskBillingTypeAdapter = new AddTaskBillingTypeAdapter(allDropDownResponse.getBillingDropdown(), new AddTaskBillingTypeAdapter.OnBillingTypeInterface() {
            @Override
            public void billingTypeClick(AllDropDownResponse.BillingDropdown myListData) {
                edtBillingType.setText(myListData.getData());
                billing_type_id = myListData.getValue();
                dropdownPopup.dismiss();
            }
        });
        rcvdropDown.setAdapter(addTaskBillingTypeAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (addTaskBillingTypeAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        addTaskBillingTypeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskBillingTypeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dropdownPopup.show();

    }

    /**
     * Shows a date picker preset to today. Once a date is set, it shows a time picker preset to
     * the current time, in 24-hour mode when the device uses it. The confirmed values are
     * formatted by hand into the field chosen by datefor. Cancelling either dialog writes nothing,
     * and cancelling the time picker also drops the chosen date.
     */
    void openDateTime() {
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                myYear = year;
                myday = dayOfMonth;
                // DatePicker months run from 0 to 11, so adding 1 gives 1 to 12 for the month-name
                // chain below. Picking March gives month 2, so myMonth is 3 and monthname becomes
                // "Mar".
                myMonth = (month + 1);
                final Calendar currentTime = Calendar.getInstance();
                // The hour of the day (0 to 23), as the time picker expects. It is only used to
                // preselect the time picker and is not what gets written.
                hour = currentTime.get(Calendar.HOUR_OF_DAY);
                minute = currentTime.get(Calendar.MINUTE);
                // The user does not choose the seconds: they are the clock's seconds at the moment
                // the date was confirmed, and they are written into the result.
                seconds = currentTime.get(Calendar.SECOND);
                ampm = currentTime.get(Calendar.AM_PM);
                // The time dialog is created only inside the date callback, so the date is always
                // fixed first. The time picker starts from the hour and minute just read.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        myHour = hourOfDay;
                        myMinute = minute;
                        // Turns myMonth into an English three-letter name. After the date step the
                        // month always lies in 1 to 12, so exactly one branch matches.
                        if (myMonth == 1) {
                            monthname = "Jan";
                        }
                        if (myMonth == 2) {
                            monthname = "Feb";
                        }
                        if (myMonth == 3) {
                            monthname = "Mar";
                        }
                        if (myMonth == 4) {
                            monthname = "Apr";
                        }

                        if (myMonth == 5) {
                            monthname = "May";
                        }
                        if (myMonth == 6) {
                            monthname = "Jun";
                        }
                        if (myMonth == 7) {
                            monthname = "Jul";
                        }
                        if (myMonth == 8) {
                            monthname = "Aug";
                        }
                        if (myMonth == 9) {
                            monthname = "Sep";
                        }
                        if (myMonth == 10) {
                            monthname = "Oct";
                        }
                        if (myMonth == 11) {
                            monthname = "Nov";
                        }
                        if (myMonth == 12) {
                            monthname = "Dec";
                        }
                        // The parts are joined without zero padding. Day 7 of March, a time of
                        // 9:05 and 42 seconds give "7 Mar", then the year, then "9:5:42". The hour
                        // runs from 0 to 23 whatever the picker's display mode.
                        if (datefor == 1) {
                            edtDueDateTime.setText(myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
                        }
                        if (datefor == 2) {
                            edtPmFollowUp.setText(myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
                        }

                        if (datefor == 3) {
                            edtActualDate.setText(myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
                        }
                    }
                }, hour, minute, DateFormat.is24HourFormat(getContext())).show();

            }
        }, year, month, day).show();
    }

    /**
     * Posts {"clientid": id} to change_client under a progress dialog. On success, Gson parses the
     * reply into conatctDropDownDataModel, which the contact field's click handler then lists;
     * parsing errors are caught and printed. On failure only the dialog is stopped, and the
     * previous contacts remain.
     */
    void callContactNameDropDownDataAPI(String selected_client_id) {
        AppUtility.getInstance().startProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientid", selected_client_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("change_client", jsonObject, getContext(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Contact drop down data response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        conatctDropDownDataModel = new ConatctDropDownDataModel();
                        Gson gson = new Gson();
                        conatctDropDownDataModel = gson.fromJson(jsonObject.toString(), ConatctDropDownDataModel.class);
                        System.out.println("contact drop down data sizee->" + conatctDropDownDataModel.getContactDetailsDropdown().size());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });

    }

    /**
     * Builds the contact popup over the chosen client's contacts. A pick stores the value in the
     * static contact_name_selcted_id, shows the contact text in the field and closes the popup. It
     * then requests that contact's name, email and phone, which fill the remaining contact fields.
     */
    void bindContactDropDownData() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Contact Name");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        addTaskContactNameAdapter = new AddTaskContactNameAdapter(conatctDropDownDataModel.getContactDetailsDropdown(), new AddTaskContactNameAdapter.OnContactNameSelectedInterface() {
            @Override
            public void selectedContact(ConatctDropDownDataModel.ContactDetailsDropdown data) {
                data.getData();
                data.getValue();
                // The id goes into a public static field, so it is shared by every instance of
                // this fragment, readable from other classes and outlives this view. addTask does
                // not send it.
                contact_name_selcted_id = data.getValue();
                edtContactName.setText(data.getData());
                dropdownPopup.dismiss();

                /***************Call API to bind name, phone and email of the selected contact*/
                callNameEmailPhoneAPI(contact_name_selcted_id);
            }
        });

        rcvdropDown.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvdropDown.setAdapter(addTaskContactNameAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (addTaskContactNameAdapter != null) {
                    // TextWatcher passes a non-null sequence, so the text reaches the filter
                    // unchanged, including when the box is empty.
                    if (charSequence != null) {
                        addTaskContactNameAdapter.getFilter().filter(charSequence);
                    } else {
                        addTaskContactNameAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dropdownPopup.show();

    }

    /**
     * Posts {"contact_id": id} to change_contact_details. Only a reply whose body status is 200
     * changes the form: its "results" object fills the name, email and phone fields and the three
     * update fields. optString gives "" for a missing key, so such a field is emptied. If
     * "results" itself is absent, reading it throws before any field is set, and the exception is
     * caught.
     */
    void callNameEmailPhoneAPI(String contact_id) {
        System.out.println("selected contact id-->" + contact_id);
        AppUtility.getInstance().startProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact_id", contact_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("change_contact_details", jsonObject, getContext(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("name phone email  response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        // This checks the status inside the JSON body, not the HTTP code.
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject dataObject = jsonObject.optJSONObject("results");

                            edtEmail.setText(dataObject.optString("contact_email"));
                            edtName.setText(dataObject.optString("contact_name"));
                            edtPhone.setText(dataObject.optString("contact_phone"));
                            edtUpdateName.setText(dataObject.optString("update_contactname"));
                            edtUpdateEmail.setText(dataObject.optString("update_contactemail"));
                            edtUpdateEmail.setText(dataObject.optString("update_contactemail"));
                            edtUpdatePhone.setText(dataObject.optString("update_contactphone"));


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });

    }


    /***
     * call add task api
     */
    void addTask() {
        // Collects the form into one JSON object and posts it to add_task. Ids come from the
        // selection fields and text from the views. org.json drops a key whose value is null, so a
        // selection never made is left out of the request rather than sent as null. The key
        // spellings are exactly what the server receives, so changing one changes the request.
        AppUtility.getInstance().startProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            // The service type id is sent under service_status.
            jsonObject.put("service_status", service_type_id);
            jsonObject.put("clientid", client_id);
            jsonObject.put("duedate", edtDueDateTime.getText().toString());
            jsonObject.put("category", category_id);
            jsonObject.put("followupdate", edtPmFollowUp.getText().toString());
            jsonObject.put("assignee", assigniee_id);
            jsonObject.put("billingtype", billing_type_id);
            jsonObject.put("service_summery", edtSummary.getText().toString());
            // The add button refreshed these two strings from the checkboxes right before this
            // call.
            jsonObject.put("required_feedback", required_feedback);
            // contact_name, contact_email and contact_number come from the fields filled by
            // change_contact_details, not from the contact dropdown's text.
            jsonObject.put("contact_name", edtName.getText().toString());
            jsonObject.put("authentocator", authenticator_id);
            jsonObject.put("actualdate", edtActualDate.getText().toString());
            jsonObject.put("status", status_id);
            jsonObject.put("priority", priority_id);
            jsonObject.put("contact_email", edtEmail.getText().toString());
            jsonObject.put("contact_number", edtPhone.getText().toString());
            jsonObject.put("attenddescription", edtDescription.getText().toString());
            jsonObject.put("suppress_email", supress_email);
            jsonObject.put("update_contactname", edtUpdateName.getText().toString());
            jsonObject.put("update_contactemail", edtUpdateEmail.getText().toString());
            jsonObject.put("update_contactphone", edtUpdatePhone.getText().toString());
            // log_time_id and select_billing_id come from the log-time and select-billing popups;
            // both are null until picked.
            jsonObject.put("addlogtime",log_time_id);
            jsonObject.put("template_billing", select_billing_id);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        System.out.println("json request-->" + jsonObject);
        // Sent through AndroidNetworking rather than APICalls. The token is read again from the
        // session and prefixed into the Authorization header. The tag lets AndroidNetworking
        // cancel this request by tag, and MEDIUM sets its queue priority.
        AndroidNetworking.post(APICalls.getInstance().BASE_URL + "add_task").addJSONObjectBody(jsonObject)
                .addHeaders("Authorization", "Barier  " + SessionManager.getInstance().getSaveString("key_token", getContext()))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtility.getInstance().stopDialog();
                        System.out.println("add task response----" + response);
                        if (response != null) {
                            // Only a body status of 200 shows the server's message and clears the
                            // form. Any other body status just closes the dialog without a
                            // message.
                            if (response.optInt("status") == 200) {
                                AppUtility.getInstance().showToast(getContext(), response.optString("message"));
                                // refreshPageData runs only after the success toast, so a failed
                                // add leaves everything the user entered in place.
                                refreshPageData();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        AppUtility.getInstance().stopDialog();
                        // In AndroidNetworking a nonzero error code is the HTTP status of the
                        // server's reply. Zero means no reply arrived, for example after a
                        // connection failure, and that case gets a generic toast.
                        if (error.getErrorCode() != 0) {

                            System.out.println("error details--" + error.getErrorDetail());
                            System.out.println("error code--" + error.getErrorCode());
                            System.out.println("error getmsg--" + error.getMessage());
                            System.out.println("error body--" + error.getErrorBody());
                            System.out.println("error body--" + error.getResponse().toString());

                            // Only a 400 reply is shown to the user, using the message field of
                            // its JSON error body. A body that is not JSON is caught and nothing
                            // is shown, and other status codes are only logged.
                            if (error.getErrorCode() == 400) {
                                try {
                                    JSONObject errorObject = new JSONObject(error.getErrorBody());
                                    AppUtility.getInstance().showToast(getContext(), errorObject.optString("message"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            AppUtility.getInstance().stopDialog();
                            AppUtility.getInstance().showToast(getContext(), "Something went wrong, Please try again.");
                        }


                    }
                });
    }

    /***
     * Refresh all data
     */
    void refreshPageData() {
        // Clears the form after a successful add. Text fields are emptied, the selection ids set
        // to null, the checkboxes unchecked and the picked image URIs dropped; then
        // callDropDownData reloads the lists. service_type_id and priority_id are not set to null
        // here; bindDropData sets them again from the new lists when the reload succeeds.
        edtServiceType.setText(null);
        edtServiceId.setText(null);
        edtTaskActive.setText(null);
        edtClientId.setText(null);
        edtDueDateTime.setText(null);
        edtStatus.setText(null);
        edtCategory.setText(null);
        // The follow-up field is left empty rather than stamped again with the current time,
        // because setCurrentDateTime runs only from onCreateView.
        edtPmFollowUp.setText(null);
        edtPriority.setText(null);
        edtAssignie.setText(null);
        edtActualDate.setText(null);
        edtBillingType.setText(null);
        edtSummary.setText(null);
        edtName.setText(null);
        edtContactName.setText(null);
        edtPhone.setText(null);
        edtAuthenticator.setText(null);
        edtEmail.setText(null);
        edtDescription.setText(null);
        edtUpdateName.setText(null);
        edtUpdateEmail.setText(null);
        edtUpdatePhone.setText(null);
        tv_slected_image_name.setText("No file selected");
        // The ids go with the fields, so the next task does not carry this one's choices.
        client_id = status_id = category_id = assigniee_id = authenticator_id = billing_type_id = null;
        log_time_id = select_billing_id = null;

        // Unchecking the boxes does not change required_feedback or supress_email; the next add
        // click reads the boxes again.
        checkRequireFeedback.setChecked(false);
        checkSupressEmail.setChecked(false);
        checkRequireFeedback.setChecked(false);

        //clear selected image
        if (mArrayUri != null && mArrayUri.size() > 0) {
            mArrayUri.clear();
        }
        // The reload restores the default priority and service type and calls team_users again,
        // which sets the section visibility anew.
        callDropDownData();

    }

    /**
     * Show image selection dialog
     */

    void selectImage() {
        // Starts a fresh URI list every time the dialog opens, so URIs kept after an unsuccessful
        // upload are dropped.
        mArrayUri = new ArrayList<Uri>();
        // The dialog offers only these two items; the click handler compares the tapped item's
        // text against each option name.
        final CharSequence[] items = {"Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission result is computed on every tap, Cancel included, and it gates
                // the gallery intent.
                boolean result = AppUtility.checkPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }

                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result) {
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    void cameraIntent() {
    }

    /**
     * Request code that links the gallery result back to onActivityResult.
     */
    int PICK_IMAGE_MULTIPLE = 1;
    String imageEncoded;
    List<String> imagesEncodedList;
    /**
     * URIs of the picked images. The list is null until selectImage runs, onActivityResult appends
     * to it, and showSelectedImageName and uploadImageToServer read it. It is cleared after a
     * status-200 upload and by refreshPageData.
     */
    ArrayList<Uri> mArrayUri;
    int position = 0;

    /**
     * Opens the system chooser for any image type, with multiple selection allowed. It is started
     * through the Fragment, so the result comes back to this fragment's onActivityResult with
     * PICK_IMAGE_MULTIPLE.
     */
    void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
    }

    /**
     * Handles only the gallery request, and only when it returns RESULT_OK with data. A
     * multi-select comes back as ClipData with one URI per item, while a single pick may come back
     * only through getData. In both cases the URIs are appended, the names shown and the whole
     * list uploaded. Three picked images give a ClipData count of 3, so three URIs are appended
     * and one multipart request carries three parts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK
                && data != null) {

            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri imageurl = data.getClipData().getItemAt(i).getUri();
                    System.out.println("Uri value----------->" + imageurl);
                    mArrayUri.add(imageurl);
                }
                showSelectedImageName();
            } else {
                // A single pick that arrives without ClipData is read from the intent's data URI.
                Uri imageurl = data.getData();
                System.out.println("Uri value+++----------->" + imageurl);
                mArrayUri.add(imageurl);
                showSelectedImageName();
            }
            // The upload starts as soon as images are picked, independent of the add button;
            // addTask sends no file reference.
            uploadImageToServer();

        }
    }

    /**
     * Copies each picked URI into a local file through getRealPathFromURI and adds each file as
     * one part of a multipart form. Every part uses the same name, uploadattechment[], so the
     * server receives the files as one array. The request runs through the Retrofit service made
     * by ApiClient.createService with the session token. The same token, prefixed, is passed to
     * uploadImage as its header argument.
     */
    void uploadImageToServer() {
        AppUtility.getInstance().startProgressDialog(getContext());
        String token = SessionManager.getInstance().getSaveString("key_token",getContext());
        ApiService api = ApiClient.createService(ApiService.class, token);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        for (int i = 0; i < mArrayUri.size(); i++) {
            // getRealPathFromURI copies the content again here, overwriting the same-named copy
            // made while the names were shown.
            File file = new File(getRealPathFromURI(mArrayUri.get(i)));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("uploadattechment[]", file.getName(), requestFile);
        }
        // All parts go into a single request, and nothing is sent until enqueue.
        MultipartBody postBodyImage = builder.build();
        Call<UploadFileResponse> call = api.uploadImage(postBodyImage, "Barier  " + token);
        call.enqueue(new Callback<UploadFileResponse>() {
            @Override
            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                AppUtility.getInstance().stopDialog();
                System.out.println("image upload response-->" + response);
                UploadFileResponse uploadResponse = response.body();
                // A 401 is checked first, using the HTTP status line. On a non-2xx response
                // Retrofit leaves body() null, so the status line is shown then too.
                if (response.code() == 401 || uploadResponse == null) {
                    AppUtility.getInstance().showToast(getContext(), response.message());
                } else {
                    // The 200 checked here is the status in the parsed body, separate from the
                    // HTTP code checked above.
                    if (uploadResponse.getStatus() == 200) {
                        if (uploadResponse.getMessage() != null && !uploadResponse.getMessage().isEmpty()) {
                            AppUtility.getInstance().showToast(getContext(), uploadResponse.getMessage());
                        }
                        // Only a successful upload empties the list. After any other reply the
                        // URIs stay until selectImage replaces the list or refreshPageData clears
                        // it.
                        mArrayUri.clear();
                    } else {
                        if (uploadResponse.getMessage() != null && !uploadResponse.getMessage().isEmpty()) {
                            AppUtility.getInstance().showToast(getContext(), uploadResponse.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                AppUtility.getInstance().stopDialog();
                System.out.println("on falure-->" + t.getMessage());
                AppUtility.getInstance().showToast(getContext(), "Something went wrong, please upload image after some timme");
            }
        });
    }


    /**
     * Set at the end of onCreateView and read only by getRealPathFromURI; it is null before that.
     */
    Context context;
    /**
     * Copies the content behind a content URI into the app's private files directory, under the
     * name the provider reports as its display name, and returns that file's absolute path. A file
     * stored there with the same name is overwritten. The path is returned even when the copy
     * throws. In that case the file is deleted, so an upload of it fails.
     */
    public String getRealPathFromURI(Uri contentURI) {
        // Asks the content provider for the URI's columns; only the display name is used.
        Cursor returnCursor =
                getActivity().getContentResolver().query(contentURI, null, null, null, null);
        /*
         * Get the display name column of the data in the Cursor
         * and copy the content into a file with that name.
         * */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        // Wrapping the display name in a File and taking getName keeps only its last path segment,
        // so "a/b.png" becomes "b.png".
        String name = new File(returnCursor.getString(nameIndex)).getName();
        returnCursor.close();
        File file = new File(context.getFilesDir(), name);
        try {
            // The copy's canonical parent must be the files directory itself. A name such as ".."
            // resolves to the directory above, whose parent is not the files directory, so the
            // copy is refused through the catch below.
            File parentDir = file.getCanonicalFile().getParentFile();
            if (parentDir == null || !parentDir.equals(context.getFilesDir().getCanonicalFile())) {
                throw new IOException("Invalid file name: " + name);
            }
            // try-with-resources closes both streams, in reverse order, even when reading or
            // writing throws.
            try (InputStream inputStream = context.getContentResolver().openInputStream(contentURI);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                int read = 0;
                // The buffer is capped at 1 MiB, that is 1 * 1024 * 1024 = 1048576 bytes.
                int maxBufferSize = 1 * 1024 * 1024;
                int bytesAvailable = inputStream.available();

                // The buffer takes the number of bytes available right now, up to the cap: 300000
                // available gives a 300000-byte buffer, and 5000000 gives 1048576. The loop below
                // still reads to the end of the stream, so this only sets the chunk size.
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                // available() may report 0; an empty buffer would never reach end of stream
                if (bufferSize <= 0) {
                    bufferSize = maxBufferSize;
                }

                final byte[] buffers = new byte[bufferSize];
                // Only the count read each time is written, so a short final read does not write
                // stale bytes left from the previous chunk.
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
            }
            Log.e("File Path", "Path " + file.getAbsolutePath());
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // No partial or older copy is left behind to be uploaded as if it were this one.
            file.delete();
        }
        return file.getAbsolutePath();
    }

    /**
     * Shows the names of the picked images. A single image sets only the label. With more, every
     * pass sets the label from the first image and adds each image's name to a new list shown
     * horizontally in rcv_image; three picks leave the first name on the label and three names in
     * the list. Every name comes from getRealPathFromURI, so each call also copies the image into
     * private storage.
     */
    void showSelectedImageName() {
        image_name_arraylist = new ArrayList<SelectedImageModel>();
        if (mArrayUri.size() == 1) {
            File file = new File(getRealPathFromURI(mArrayUri.get(0)));
            System.out.println("selected image name-->" + file.getName());
            tv_slected_image_name.setText(file.getName());
        } else {
            for (int i = 0; i < mArrayUri.size(); i++) {
                File file = new File(getRealPathFromURI(mArrayUri.get(0)));
                tv_slected_image_name.setText(file.getName());

                file = new File(getRealPathFromURI(mArrayUri.get(i)));
                selectedImageModel = new SelectedImageModel();
                selectedImageModel.setSelected_image(file.getName());
                image_name_arraylist.add(selectedImageModel);
            }
            selectedImageAdapter = new SelectedImageAdapter(image_name_arraylist);
            rcv_image.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rcv_image.setAdapter(selectedImageAdapter);
        }
    }

    /**
     * Public and static: one value shared across all instances and readable from other classes.
     * The contact popup sets it and passes it to callNameEmailPhoneAPI.
     */
    public static String contact_name_selcted_id;
    /**
     * Value of the select-billing pick, sent as template_billing; null until picked and again
     * after a refresh.
     */
    String select_billing_id;

    /**
     * Builds the select-billing popup over the same billing list as the billing-type popup, but
     * with its own adapter. It writes to edt_select_billing_add_task and select_billing_id.
     */
    void bindSelectBillingDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Billing");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });

        addTaskSelectBillingAdapter = new AddTaskSelectBillingAdapter(allDropDownResponse.getBillingDropdown(), new AddTaskSelectBillingAdapter.SelectBillingInterface() {
            @Override
            public void selectBillingType(AllDropDownResponse.BillingDropdown data_item) {
                edt_select_billing_add_task.setText(data_item.getData());
                select_billing_id = data_item.getValue();
                dropdownPopup.dismiss();
            }
        });

        rcvdropDown.setAdapter(addTaskSelectBillingAdapter);
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (addTaskSelectBillingAdapter != null) {
                    if (charSequence != null) {
                        addTaskSelectBillingAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskSelectBillingAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dropdownPopup.show();

    }

    /**
     * Builds the log-time popup. The pick's text goes to edt_logtime_add_task and its value to
     * log_time_id, sent as addlogtime.
     */
    void bindLogTimeDropDown() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), 0);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);

        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(getContext()));
        tvPopupTitle.setText("Select Log Time");

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownPopup.dismiss();
            }
        });
        System.out.println("Log time size---->" + allDropDownResponse.getLogTime().size());
        addTaskLogTimeAdapter = new AddTaskLogTimeAdapter(allDropDownResponse.getLogTime(), new AddTaskLogTimeAdapter.AddTaskLogTimeInterface() {
            @Override
            public void clickItem(AllDropDownResponse.LogTime data_item) {
                edt_logtime_add_task.setText(data_item.getData());
                log_time_id = data_item.getValue();
                dropdownPopup.dismiss();
            }
        });

        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (addTaskLogTimeAdapter != null) {
                    if (charSequence != null) {
                        addTaskLogTimeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        addTaskLogTimeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The adapter is attached last, before show(), so the list is in place when the popup
        // appears.
        rcvdropDown.setAdapter(addTaskLogTimeAdapter);
        dropdownPopup.show();
    }

    /**
     * Team user API called
     */
    void callTeamUserAPI() {
        // Posts to team_users with no JSON body; callDropDownData chains this call after its own
        // success. A body status of 200 with require_feedback equal to 1 shows both the
        // require-feedback and the suppress-email sections. Any other value, including a missing
        // key, which optInt reads as 0, hides both. Hidden checkboxes are still read when adding,
        // so a box ticked earlier still counts.
        APICalls.getInstance().PostRequest_WH_WithoutJson("team_users", getActivity(), new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("team_user response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optInt("status") == 200) {
                            if (jsonObject.optInt("require_feedback") == 1) {
                                layout_supress_email.setVisibility(View.VISIBLE);
                                lilayout_require_feedback.setVisibility(View.VISIBLE);
                            } else {
                                layout_supress_email.setVisibility(View.GONE);
                                lilayout_require_feedback.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // On failure the sections keep the visibility they had, which on the first load is the
            // layout's own.
            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }


}
