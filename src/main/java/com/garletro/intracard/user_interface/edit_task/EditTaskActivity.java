/*
 * Loads one task into an editable form, lets the user change its fields through searchable list
 * popups and date and time pickers, and posts the edited task back to the server. Loading is a
 * chain: the task details request fills the form and the history list, then the shared dropdown
 * lists are fetched, then the team users request decides whether the feedback and
 * email-suppression controls are shown. Chosen ids are kept in static fields and a few instance
 * strings, and callEditTaskApi reads them all when the update is sent. Picked images are copied
 * into app storage and uploaded as one multipart request.
 */
package com.garletro.intracard.user_interface.edit_task;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.garletro.intracard.user_interface.add_task.adapter.SelectedImageAdapter;
import com.garletro.intracard.user_interface.add_task.model.SelectedImageModel;
import com.garletro.intracard.user_interface.add_task.model.UploadFileResponse;
import com.garletro.intracard.user_interface.authorization_view.AuthorizationViewActivity;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.edit_task.adapter.AssignieAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.BillingTypeAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.CategoryAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.ClientIdAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.ContactAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.EditTaskServiceTypeAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.PriorityAdapter;
import com.garletro.intracard.user_interface.edit_task.adapter.StatusAdapter;
import com.garletro.intracard.user_interface.edit_task.model.DropDownResponse;
import com.garletro.intracard.user_interface.edit_task.model.EditTaskContactName;
import com.garletro.intracard.user_interface.edit_task.model.EditTaskReaponse;
import com.garletro.intracard.user_interface.edit_task.task_history.TaskHistoryModel;
import com.garletro.intracard.user_interface.edit_task.task_history.edit_task_logtime_select_billing_adapter.EditTaskLogTimeAdapter;
import com.garletro.intracard.user_interface.edit_task.task_history.edit_task_logtime_select_billing_adapter.EditTaskSelectBillingAdapter;
import com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter.LogTimeAdapter;
import com.garletro.intracard.user_interface.edit_task.task_history.task_history_adapter.TaskHistoryAdapter;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This single activity is the listener for both the date picker and the time picker of all three
 * date fields: a picked date opens a time picker, and onTimeSet writes the combined text into the
 * field selected by datefor.
 */
public class EditTaskActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Form fields. The list-backed ones are filled through popups, and their text is only the
     * display label; the id that goes to the server is kept in a separate field (clientId,
     * statusId, categoryId and so on).
     */
    EditText edtServiceType, edtServiceId, edtTaskActive, edtClientId, edtDueDateTime,
            edtStatus, edtCategory, edtPmFollowUp, edtPriority, edtAssignie, edtActualDate,
            edtBillingType, edtSummary, edtName, edtContactName, edtEmail, edtPhone,
            edtAuthenticator, edtDescription, edt_logtime_edit_task, edt_select_billing_edit_task,edtSearchview;
    CheckBox checkRequireFeedback, checkSupressEmail;
    RelativeLayout buttonEditTask, layout_supress_email, rel_layout_chose_file;
    TextView tv_selected_file_name;
    /**
     * Selects the field onTimeSet writes: 1 is the due date, 2 the PM follow-up date (which also
     * opens the reason popup), 3 the actual date. Each date field's click listener sets it just
     * before opening the date picker, so it always names the field most recently tapped.
     */
    int datefor = 1;
    /**
     * Contact choices for the current client. Built from the task details and rebuilt from
     * change_client after a client pick. While it is still null, a tap on the contact field shows
     * the "no record" toast instead of a popup.
     */
    ArrayList<EditTaskContactName> editTaskContactNameArrayList;
    ContactAdapter contactAdapter;
    AlertDialog contactPopup;
    EditText contactSearchview;
    KProgressHUD hud;
    ImageView closeContactPopup;
    RecyclerView rcvContact;
    /**
     * Scratch date and time parts. year, month and day hold today's date to open the date picker;
     * hour and minute seed the time picker; myYear, myMonth (1-based), myday, myHour and myMinute
     * hold the pick; seconds is taken from the clock when the date is chosen, because the time
     * picker returns no seconds.
     */
    int year, month, day, myYear, myday, myHour, myMinute, myMonth, ampm, hour, minute, seconds;
    ClientIdAdapter clientIdAdapter;
    EditText clientsSearchview;
    RecyclerView rcvclients;
    ImageView closeClientsPopup;
    TextView tvPopupClientsTitle;
    AlertDialog clientsPopup;
    /**
     * Lists for every popup, parsed from the dropdown request. It stays null until that request
     * succeeds, so each click listener tests it and the list size before opening a popup, and the
     * bind methods then use it without a null check.
     */
    DropDownResponse dropDownResponse;
    StatusAdapter statusAdapter;
    AlertDialog statusPopup;
    RecyclerView rcvStatus;
    ImageView closeStatusPopup;
    EditText statusSearchview;
    TextView tvPopupTitle, tvCategoryPopupTitle;
    CategoryAdapter categoryAdapter;
    AlertDialog categoryPopup;
    RecyclerView rcvCategory;
    ImageView closeCategoryPopup;
    EditText categorySearchview;
    ImageView closePriorityPopup;
    RecyclerView rcvPriority;
    EditText prioritySearchview;
    PriorityAdapter priorityAdapter;
    TextView tvpriorityPopupTitle;
    /**
     * Static, like the other ids below, so it outlives this activity instance: a value set while
     * editing one task stays for the next task unless bindView or a popup assigns it again.
     */
    public static String priorityId;
    AlertDialog priorityPopup;


    RecyclerView rcvAssignie;
    ImageView closeAssigniePopup;
    TextView tvAssignieTitle;
    AssignieAdapter assignieAdapter;
    AlertDialog assigniePopup;
    EditText assignieSearchview;
    /**
     * 1 when the assignee field opened the shared people popup, 2 when the authenticator field
     * did. bindAssignieDropDown reads it for the title, and the tap callback reads it again to
     * decide which field and id receive the pick.
     */
    public int assignieDropDownFor = 1;
    public static String assignieId;


    RecyclerView rcvBilling;
    ImageView closeBillingPopup;
    TextView tvBillingTitle;
    BillingTypeAdapter billingTypeAdapter;
    AlertDialog billingPopup;
    EditText billingSearchview;

    // For dropdown
    ImageView closePopup;
    RecyclerView rcvdropDown;
    TextView tvPopupTitles;
    AlertDialog dropdownPopup;
    TaskHistoryAdapter taskHistoryAdapter;
    RecyclerView rcv_task_history;
    TaskHistoryModel taskHistoryModel;
    ArrayList<TaskHistoryModel> taskHistoryModelArrayList;

    LinearLayout lilayout_require_feedback;
    /**
     * Flags sent as strings in the update. required_feedback is set from the loaded task in
     * bindView; supress_email is read from its checkbox when the update is sent.
     * edt_log_time_selected_id stays null until a log time is picked in the task-level log time
     * popup.
     */
    String required_feedback = "0", supress_email = "0",edt_log_time_selected_id;

    // For Log Time
    RecyclerView rcvLogTime;
    ImageView closeLogTimePopup;
    TextView tvLogTimeTitle;
    LogTimeAdapter logTimeAdapter;
    AlertDialog logTimePopup;
    EditText logTimeSearchview;


    // Select Billing Type Popup
    ImageView closeedtTaskSelectBilling;
    RecyclerView rcvedtTaskSelectBilling;
    EditText edtTaskSelectBillingSearchview;
    TextView tvedtTaskSelectBilling;
    EditTaskSelectBillingAdapter editTaskSelectBillingAdapter;
    AlertDialog edtTaskSelectBillingPopup;
    /**
     * Id picked in the task-level Select Billing popup and sent as template_billing; null until
     * something is chosen.
     */
    String select_billing_id;


    // For Select Log Time
    AlertDialog logtimePopup;
    RecyclerView rcvLogEditTaskTime;
    EditText logtimeSearchview;
    ImageView closeLogTimesPopup;
    TextView tvLogtimeTitle;
    EditTaskLogTimeAdapter editTaskLogTimeAdapter;

    EditTaskServiceTypeAdapter editTaskServiceTypeAdapter;

    /**
     * Records which billing popup was built last: 0 for the task's own billing type, 1 for the
     * overload that writes into fields passed in by the caller.
     */
    public static int billing_popup_for = 0;


    // For Image
    File myfile;
    Bitmap bm;
    String userChoosenTask;
    String imageEncoded;
    /**
     * Picked image uris. A new empty list is made each time the photo menu opens, onActivityResult
     * appends to it, and a 200 upload reply clears it.
     */
    ArrayList<Uri> mArrayUri;
    RecyclerView rcv_image;
    SelectedImageAdapter selectedImageAdapter;
    ArrayList<SelectedImageModel> image_name_arraylist;
    SelectedImageModel selectedImageModel;
    List<String> imagesEncodedList;
    /**
     * Request code passed to the chooser and compared in onActivityResult to recognize the gallery
     * result.
     */
    int PICK_IMAGE_MULTIPLE = 1;
    int position = 0;
    TextView total;

    // For Change pm follow up date
    TextView modifiedDate;
    EditText edt_Reason;
    RelativeLayout buttonClose, buttonUpdate;
    AlertDialog followUpDateChangePopup;


    /**
     * Task details parsed with Gson. bindView reads its getters, while the contact list and the
     * task history are read straight from the raw JSON.
     */
    EditTaskReaponse editTaskReaponse;
    /**
     * Set in onCreate to the running instance, which gives other classes a handle to the public
     * methods of this activity, such as the history edit, delete, download and authorize actions.
     */
    public static EditTaskActivity editTaskActivity;
    /**
     * service_type_id may hold a label rather than an id: bindView and the status change reply
     * store the service type text, while the service type popup stores the item's value. The
     * update sends whichever was written last.
     */
    public static String service_type_id;
    public static String statusId;
    public static String clientId;
    public static String categoryId;
    public static String biiling_typeId;
    public static String authenticator_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        // The static handle is set before anything else, so it already points here when the first
        // response arrives.
        editTaskActivity = this;
        // Views must be looked up before the details request is sent, because its success handler
        // writes into them, and before clickEvent attaches listeners to them.
        initViews();
        callDetailsApi();
        clickEvent();
    }

    void initViews() {
        layout_supress_email = findViewById(R.id.layout_supress_email);
        lilayout_require_feedback = findViewById(R.id.lilayout_require_feedback);

        // For image upload
        rel_layout_chose_file = findViewById(R.id.rel_layout_chose_file);
        tv_selected_file_name = findViewById(R.id.tv_selected_file_name);
        rcv_image = findViewById(R.id.rcv_image);

        // Other
        edtServiceType = findViewById(R.id.edtServiceType);
        edtServiceId = findViewById(R.id.edtServiceId);
        edtTaskActive = findViewById(R.id.edtTaskActive);
        edtClientId = findViewById(R.id.edtClientId);
        edtDueDateTime = findViewById(R.id.edtDueDateTime);
        edtStatus = findViewById(R.id.edtStatus);
        edtCategory = findViewById(R.id.edtCategory);
        edtPmFollowUp = findViewById(R.id.edtPmFollowUp);
        edtPriority = findViewById(R.id.edtPriority);
        edtAssignie = findViewById(R.id.edtAssignie);
        edtActualDate = findViewById(R.id.edtActualDate);
        edtBillingType = findViewById(R.id.edtBillingType);
        edtSummary = findViewById(R.id.edtSummary);
        edtName = findViewById(R.id.edtName);
        edtContactName = findViewById(R.id.edtContactName);
        edtContactName.setHint("Select Contact");
        edtEmail = findViewById(R.id.edtEmail);
        edtPhone = findViewById(R.id.edtPhone);
        edtAuthenticator = findViewById(R.id.edtAuthenticator);
        edtDescription = findViewById(R.id.edtDescription);
        // While the summary has focus, the parent is asked not to intercept touches, so a drag
        // scrolls the multi-line field itself instead of the whole page; a generic scroll event
        // hands control back to the parent. Returning false lets the EditText still handle the
        // touch as usual.
        edtSummary.setOnTouchListener(new View.OnTouchListener() {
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

        // Same touch handling as the summary field, applied to the description so it can scroll
        // inside the page.
        edtDescription.setOnTouchListener(new View.OnTouchListener() {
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

        edt_logtime_edit_task = findViewById(R.id.edt_logtime_edit_task);
        edt_select_billing_edit_task = findViewById(R.id.edt_select_billing_edit_task);
        checkRequireFeedback = findViewById(R.id.checkRequireFeedback);
        checkSupressEmail = findViewById(R.id.checkSupressEmail);
        buttonEditTask = findViewById(R.id.buttonEditTask);
        rcv_task_history = findViewById(R.id.rcv_task_history);
        // History rows are bound later by bindTaskHistory; the layout manager is set here so the
        // list can draw once an adapter arrives.
        rcv_task_history.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Wires every tappable field. List fields open a popup only when the dropdown response holds a
     * non-empty list for them; the contact field is the exception, because its list comes from the
     * task details and change_client instead of the dropdown request.
     */
    void clickEvent() {

        edt_logtime_edit_task.setOnClickListener(view -> {
            // The log-time list opens only when the dropdown response has arrived with at least
            // one entry. Otherwise a toast is shown.
            if (dropDownResponse != null && dropDownResponse.getLogTime().size() > 0) {
                bindEditTaskLogTimeDropDown();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        // Same guard for the template billing list; the pick is stored in select_billing_id, not
        // in biiling_typeId.
        edt_select_billing_edit_task.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getBillingDropdown().size() > 0) {
                bindEditTaskSelectBillingDropDown();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        // Choosing a service type here also calls service_type_change, whose reply replaces the
        // status field and statusId.
        edtServiceType.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getServiceType().size() > 0) {
                bindServiceTypeDropDownData();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        // No dropdown guard here: bindContactDropDown toasts by itself when the list is null or
        // empty, because from_dropdown is true.
        edtContactName.setOnClickListener(view -> {
            bindContactDropDown(editTaskContactNameArrayList, true);
        });

        // Picking a status also calls status_change, whose reply replaces the service type field
        // and service_type_id.
        edtStatus.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getStatusDropdown().size() > 0) {
                bindStatusDropDownData(true);
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });
        // A chosen client triggers change_client, which reloads the contact choices for that
        // client.
        edtClientId.setOnClickListener(view -> {

            if (dropDownResponse != null && dropDownResponse.getClientDropdown().size() > 0) {
                bindClientIdDropDownData(true);
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        edtCategory.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getCategoryDropdown().size() > 0) {
                bindCategoryDropDown(true);
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        edtPriority.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getPriorityDropdown().size() > 0) {
                bindPriorityDropDown();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        // The mode must be set before the popup is built, because the title and the tap target
        // both read it.
        edtAssignie.setOnClickListener(view -> {
            assignieDropDownFor = 1;
            if (dropDownResponse != null && dropDownResponse.getAssigneeDropdown().size() > 0) {
                bindAssignieDropDown();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });


        edtBillingType.setOnClickListener(view -> {
            if (dropDownResponse != null && dropDownResponse.getBillingDropdown().size() > 0) {
                bindBillingTypeDropDown();
            } else {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        });

        // Mode 2 sends the shared people list into the authenticator field and authenticator_id
        // instead of the assignee.
        edtAuthenticator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignieDropDownFor = 2;
                if (dropDownResponse != null && dropDownResponse.getAssigneeDropdown().size() > 0) {
                    bindAssignieDropDown();
                } else {
                    AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
                }
            }
        });

        // Each date field sets datefor and opens the date picker at today's date; onDateSet then
        // opens the time picker, and onTimeSet writes the result.
        edtDueDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 1;
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(EditTaskActivity.this, EditTaskActivity.this, year, month, day);
                datePicker.show();
            }
        });

        // Mode 2: after the time is chosen, the new follow-up date also opens a popup that asks
        // for a reason.
        edtPmFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 2;
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(EditTaskActivity.this, EditTaskActivity.this, year, month, day);
                datePicker.show();
            }
        });

        // Mode 3 writes the picked date and time into the actual date field.
        edtActualDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datefor = 3;
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(EditTaskActivity.this, EditTaskActivity.this, year, month, day);
                datePicker.show();
            }
        });

        // The update is posted only when a connection is reported; otherwise a network error toast
        // is shown and nothing is sent.
        buttonEditTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtility.getInstance().hasInternetConnection(EditTaskActivity.this)) {
                    callEditTaskApi();
                } else {
                    AppUtility.getInstance().showToast(EditTaskActivity.this, getString(R.string.network_error));
                }

            }
        });

        // For choose file
        rel_layout_chose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must return true for the photo menu to open; if either returns
                // false, this tap does nothing more here.
                if (GrantPermissionCheck.checkPermission(EditTaskActivity.this, EditTaskActivity.this, Manifest.permission.CAMERA)) {
                    if (GrantPermissionCheck.checkPermission(EditTaskActivity.this, EditTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        selectImage();
                    }
                }
            }
        });

    }

    // Get Details Api
    void callDetailsApi() {
        // First step of the load chain. The task id is read from the shared AppUtility instance,
        // not from the intent that started this screen.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // A failed put is only logged, and the request then goes out without a taskid.
            jsonObject.put("taskid", AppUtility.getInstance().task_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Success binds the form and the history and then starts the dropdown request. An
        // exception while binding is caught by the same try, so callDropDownData is skipped in
        // that case and the list fields keep showing the "no record" toast.
        APICalls.getInstance().PostRequest_WH("edit_task", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObjectResult) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Edit Task Response-->" + jsonObjectResult);
                try {
                    if (jsonObjectResult != null) {
                        editTaskReaponse = new EditTaskReaponse();
                        Gson gson = new Gson();
                        editTaskReaponse = gson.fromJson(jsonObjectResult.toString(),
                                EditTaskReaponse.class);
                        bindView(editTaskReaponse, jsonObjectResult);
                        bindTaskHistory(jsonObjectResult);
                    }
                    // Runs even when jsonObjectResult is null, so the dropdown lists still load
                    // for an empty form.
                    callDropDownData();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void failure(String error) {
                // On failure only the dialog closes; the form stays empty and the dropdown lists
                // are never requested.
                AppUtility.getInstance().stopDialog();

            }
        });
    }


    /**
     * Copies each loaded value into its field. Most fields are cleared when the server value is
     * null or empty, but service type and status keep whatever text they had, and their ids are
     * then not reassigned.
     */
    void bindView(EditTaskReaponse editTaskReaponse, JSONObject jsonObjectResult) {
        System.out.println(editTaskReaponse.getResults().getAuthentocatorValue());
        // The service type text itself becomes service_type_id; the service type popup later
        // replaces it with the chosen item's value.
        if (editTaskReaponse.getResults().getServiceType() != null && !editTaskReaponse.getResults().getServiceType().isEmpty()) {
            edtServiceType.setText(editTaskReaponse.getResults().getServiceType());
            service_type_id = editTaskReaponse.getResults().getServiceType();
        }

        if (editTaskReaponse.getResults().getServiceId() != null && !editTaskReaponse.getResults().getServiceId().isEmpty()) {
            edtServiceId.setText(editTaskReaponse.getResults().getServiceId());
        } else {
            edtServiceId.setText("");
        }

        if (editTaskReaponse.getResults().getTaskActive() != null && !editTaskReaponse.getResults().getTaskActive().isEmpty()) {
            edtTaskActive.setText(editTaskReaponse.getResults().getTaskActive());
        } else {
            edtTaskActive.setText("");
        }

        // Presence is tested on the id, but the field shows the label from getClientValue;
        // clientId is what the update sends back.
        if (editTaskReaponse.getResults().getClientId() != null && !editTaskReaponse.getResults().getClientId().isEmpty()) {
            edtClientId.setText(editTaskReaponse.getResults().getClientValue());
            clientId = editTaskReaponse.getResults().getClientId();
            System.out.println("clientId-->" + clientId);
        } else {
            edtClientId.setText("");
        }


        // Loaded dates are shown exactly as the server sends them; only dates chosen here use the
        // picker's text format built in onTimeSet.
        if (editTaskReaponse.getResults().getDueDate() != null && !editTaskReaponse.getResults().getDueDate().isEmpty()) {
            edtDueDateTime.setText(editTaskReaponse.getResults().getDueDate());
        } else {
            edtDueDateTime.setText("");
        }

        // Presence is tested on the label, yet statusId takes getStatus, the id that the update
        // sends as status.
        if (editTaskReaponse.getResults().getStatusValue() != null && !editTaskReaponse.getResults().getStatusValue().isEmpty()) {
            System.out.println("STATUS -->" + editTaskReaponse.getResults().getStatus());
            statusId = editTaskReaponse.getResults().getStatus();
            edtStatus.setText(editTaskReaponse.getResults().getStatusValue());
        }

        if (editTaskReaponse.getResults().getCategoryValue() != null && !editTaskReaponse.getResults().getCategoryValue().isEmpty()) {
            categoryId = editTaskReaponse.getResults().getCategory();
            edtCategory.setText(editTaskReaponse.getResults().getCategoryValue());
        } else {
            edtCategory.setText("");
        }


        if (editTaskReaponse.getResults().getFollowupdate() != null && !editTaskReaponse.getResults().getFollowupdate().isEmpty()) {
            edtPmFollowUp.setText(editTaskReaponse.getResults().getFollowupdate());
        } else {
            edtPmFollowUp.setText("");
        }

        // Priority shows the raw priority value, and the same string is stored as priorityId; the
        // priority popup also writes the item value into both.
        if (editTaskReaponse.getResults().getPriority() != null && !editTaskReaponse.getResults().getPriority().isEmpty()) {
            edtPriority.setText(editTaskReaponse.getResults().getPriority());
            priorityId = editTaskReaponse.getResults().getPriority();
        } else {
            edtPriority.setText("");
        }


        if (editTaskReaponse.getResults().getAssigneeValue() != null && !editTaskReaponse.getResults().getAssigneeValue().isEmpty()) {
            edtAssignie.setText(editTaskReaponse.getResults().getAssigneeValue());
            assignieId = editTaskReaponse.getResults().getAssignee();
            System.out.println("assignie id-->" + assignieId);
        } else {
            edtAssignie.setText("");
        }


        if (editTaskReaponse.getResults().getActualDate() != null && !editTaskReaponse.getResults().getActualDate().isEmpty()) {
            edtActualDate.setText(editTaskReaponse.getResults().getActualDate());
        } else {
            edtActualDate.setText("");
        }

        if (editTaskReaponse.getResults().getBillingTypeVal() != null && !editTaskReaponse.getResults().getBillingTypeVal().isEmpty()) {
            edtBillingType.setText(editTaskReaponse.getResults().getBillingTypeVal());
            biiling_typeId = editTaskReaponse.getResults().getBillingType();
            System.out.println("Billing type id-->" + biiling_typeId);
        } else {
            edtBillingType.setText("");
        }

        if (editTaskReaponse.getResults().getSummary() != null && !editTaskReaponse.getResults().getSummary().isEmpty()) {
            edtSummary.setText(editTaskReaponse.getResults().getSummary());
        } else {
            edtSummary.setText("");
        }


        // The loaded contact name goes into edtName; edtContactName stays on its hint until a
        // contact is picked from the popup.
        if (editTaskReaponse.getResults().getContactName() != null && !editTaskReaponse.getResults().getContactName().isEmpty()) {
            edtName.setText(editTaskReaponse.getResults().getContactName());
        } else {
            edtName.setText("");
        }


        if (editTaskReaponse.getResults().getContactEmail() != null && !editTaskReaponse.getResults().getContactEmail().isEmpty()) {
            edtEmail.setText(editTaskReaponse.getResults().getContactEmail());
        } else {
            edtEmail.setText("");
        }

        if (editTaskReaponse.getResults().getContactPhone() != null && !editTaskReaponse.getResults().getContactPhone().isEmpty()) {
            edtPhone.setText(editTaskReaponse.getResults().getContactPhone());
        } else {
            edtPhone.setText("");
        }

        // Like the client, presence is tested on the id while the field shows the label from
        // getAuthentocatorValue.
        if (editTaskReaponse.getResults().getAuthentocator() != null && !editTaskReaponse.getResults().getAuthentocator().isEmpty()) {
            edtAuthenticator.setText(editTaskReaponse.getResults().getAuthentocatorValue());
            authenticator_id = editTaskReaponse.getResults().getAuthentocator();
        } else {
            edtAuthenticator.setText("");
        }

        // The server sends required feedback as an int: only exactly 1 checks the box and sets the
        // flag to "1"; 0 or any other value leaves it unchecked with the flag at "0".
        if (editTaskReaponse.getResults().getRequiredFeedback() == 1) {
            checkRequireFeedback.setChecked(true);
            required_feedback = "1";
        } else {
            checkRequireFeedback.setChecked(false);
            required_feedback = "0";
        }

        // Contact choices sit in results.contact_details_dropdown[0].records, each with data (the
        // shown label) and value (the id passed to change_contact_details); only the first group
        // is read. A missing array throws here and is caught, leaving the list empty.
        try {
            editTaskContactNameArrayList = new ArrayList<>();
            JSONArray contactDetailsArray = jsonObjectResult.optJSONObject("results").optJSONArray("contact_details_dropdown");
            if (contactDetailsArray.length() > 0) {
                JSONArray recordAray = contactDetailsArray.getJSONObject(0).getJSONArray("records");
                if (recordAray.length() > 0) {
                    for (int i = 0; i < recordAray.length(); i++) {
                        JSONObject object = recordAray.getJSONObject(i);
                        EditTaskContactName model = new EditTaskContactName();
                        model.setData(object.optString("data"));
                        model.setValue(object.optString("value"));
                        editTaskContactNameArrayList.add(model);
                    }
                }
            }
            // Builds the popup without showing it, so nothing pops up while the task loads.
            bindContactDropDown(editTaskContactNameArrayList, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    void callDropDownData() {

        // Second step of the load chain. The HUD cannot be cancelled by the user and is dismissed
        // on both success and failure.
        hud = KProgressHUD.create(EditTaskActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Getting Dropdown Data")
                .setBackgroundColor(getResources().getColor(R.color.value_color))
                .setDetailsLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The whole response is parsed into dropDownResponse with Gson; each popup then reads its
        // own list getter from it.
        APICalls.getInstance().GetRequestWethoutHeader("dropdown", EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObjectResult) {
                hud.dismiss();
                System.out.println("All drop down response-->" + jsonObjectResult);

                if (jsonObjectResult != null) {
                    dropDownResponse = new DropDownResponse();
                    Gson gson = new Gson();
                    dropDownResponse = gson.fromJson(jsonObjectResult.toString(),
                            DropDownResponse.class);
                }

                // Team users are requested even when the dropdown response was null. A failed
                // dropdown request never reaches this step, so team users are then not requested.
                callTeamUserAPI();
            }

            @Override
            public void failure(String error) {
                // A failed dropdown request leaves dropDownResponse null, so every guarded list
                // field shows the "no record" toast.
                hud.dismiss();
            }
        });
    }


    // For binding contact dropdown
    void bindContactDropDown(ArrayList<EditTaskContactName> editTaskContactNameArrayList, boolean from_dropdown) {
        // Builds a fresh contact popup on every call. from_dropdown marks a user tap: only then is
        // the popup shown, or a toast given for a null or empty list. Calls made after loading
        // data pass false and stay silent.
        if (editTaskContactNameArrayList != null && editTaskContactNameArrayList.size() > 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
            dialogBuilder.setView(dialogView);
            contactPopup = dialogBuilder.create();
            contactPopup.setCancelable(true);
            Window window = contactPopup.getWindow();
            // A transparent window background lets the inflated layout's own shape show; the same
            // window setup is repeated for every popup in this screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            closeContactPopup = dialogView.findViewById(R.id.closeContactPopup);
            rcvContact = dialogView.findViewById(R.id.rcvContact);
            contactSearchview = dialogView.findViewById(R.id.contactSearchview);
            rcvContact.setLayoutManager(new LinearLayoutManager(this));
            // Choosing a contact shows its label, then fetches the name, email and phone for its
            // value, which overwrite those three fields when the reply has status 200.
            contactAdapter = new ContactAdapter(editTaskContactNameArrayList, new ContactAdapter.ItemClickListener() {
                @Override
                public void onContactDropDownClick(EditTaskContactName myListData) {
                    edtContactName.setText(myListData.getData());
                    System.out.println("Contact value--.>" + myListData.getValue());
                    callNameEmailPhoneApi(myListData.getValue());
                    if (contactPopup != null) {
                        contactPopup.dismiss();
                    }
                }
            });
            rcvContact.setAdapter(contactAdapter);
            // Typing filters the adapter; an empty query is passed as an empty filter string to
            // bring back the full list. Every popup below uses the same search pattern.
            contactSearchview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (contactAdapter != null) {
                        if (!charSequence.toString().isEmpty()) {
                            contactAdapter.getFilter().filter(charSequence.toString());
                        } else {
                            contactAdapter.getFilter().filter("");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            closeContactPopup.setOnClickListener(view -> {
                if (contactPopup != null) {
                    contactPopup.dismiss();
                }
            });

            // With false the popup is only kept in contactPopup; the next tap on the contact field
            // builds a new one anyway.
            if (from_dropdown) {
                contactPopup.show();
            }

        } else {
            if (from_dropdown) {
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Sorry no record available");
            }
        }
    }

    void bindClientIdDropDownData(boolean isShow) {
        // Reuses the contact popup layout and its ids for title, close icon, list and search box.
        // Unlike the contact popup it is not cancellable, so only the close icon or a pick
        // dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        clientsPopup = dialogBuilder.create();
        clientsPopup.setCancelable(false);
        Window window = clientsPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvPopupClientsTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeClientsPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvclients = dialogView.findViewById(R.id.rcvContact);
        clientsSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvclients.setLayoutManager(new LinearLayoutManager(this));

        tvPopupClientsTitle.setText("Select Client");
        // dropDownResponse is used without a null check; the client field's click listener only
        // calls this after confirming the list is loaded and non-empty.
        if (dropDownResponse.getClientDropdown().size() > 0) {
            // A pick stores the client's value as clientId and reloads the contacts for that
            // client; name, email and phone keep their old text until a contact is chosen.
            clientIdAdapter = new ClientIdAdapter(dropDownResponse.getClientDropdown(), new ClientIdAdapter.OnItemClickInterface() {
                @Override
                public void selectClient(DropDownResponse.ClientDropdown dataItem) {
                    edtClientId.setText(dataItem.getData());
                    clientsPopup.dismiss();
                    clientId = dataItem.getValue();
                    System.out.println("selected client id-->");
                    callContactNameDropDownDataAPI(clientId);
                }
            });
            rcvclients.setAdapter(clientIdAdapter);
        }

        clientsSearchview.addTextChangedListener(new TextWatcher() {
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

        closeClientsPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clientsPopup.isShowing()) {
                    clientsPopup.dismiss();
                }
            }
        });
        if (isShow) {
            clientsPopup.show();
        }

    }

    /**
     * Picking a status sets statusId before the status_change call, so the next update sends the
     * new status whatever that call returns.
     */
    void bindStatusDropDownData(boolean isShow) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        statusPopup = dialogBuilder.create();
        statusPopup.setCancelable(false);
        Window window = statusPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeStatusPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvStatus = dialogView.findViewById(R.id.rcvContact);
        statusSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvStatus.setLayoutManager(new LinearLayoutManager(this));

        tvPopupTitle.setText("Select Status");
        if (dropDownResponse.getStatusDropdown().size() > 0) {
            statusAdapter = new StatusAdapter(dropDownResponse.getStatusDropdown(), new StatusAdapter.OnItemClickInterface() {
                @Override
                public void selectStatus(DropDownResponse.StatusDropdown dataItem) {
                    edtStatus.setText(dataItem.getData());
                    statusId = dataItem.getValue();
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    }

                    callStatusChangeAPI(dataItem.getData(), dataItem.getValue());
                }
            });
            rcvStatus.setAdapter(statusAdapter);
        }

        closeStatusPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
            }
        });

        statusSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (statusAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        statusAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        statusAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (isShow) {
            statusPopup.show();
        }

    }

    /**
     * Category only updates the field and categoryId; no server call follows a pick.
     */
    void bindCategoryDropDown(boolean isShow) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        categoryPopup = dialogBuilder.create();
        categoryPopup.setCancelable(false);
        Window window = categoryPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvCategoryPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeCategoryPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvCategory = dialogView.findViewById(R.id.rcvContact);
        categorySearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvCategory.setLayoutManager(new LinearLayoutManager(this));

        tvCategoryPopupTitle.setText("Select Category");
        if (dropDownResponse.getCategoryDropdown().size() > 0) {
            categoryAdapter = new CategoryAdapter(dropDownResponse.getCategoryDropdown(), new CategoryAdapter.OnItemCategoryInterface() {
                @Override
                public void onCategorySelected(DropDownResponse.CategoryDropdown myListData) {
                    edtCategory.setText(myListData.getData());
                    categoryId = myListData.getValue();
                    if (categoryPopup.isShowing()) {
                        categoryPopup.dismiss();
                    }
                }
            });
            rcvCategory.setAdapter(categoryAdapter);
        }

        categorySearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (categoryAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        categoryAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        categoryAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        closeCategoryPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
            }
        });

        if (isShow) {
            categoryPopup.show();
        }

    }

    /**
     * Always shows the popup once built, unlike the client, status and category builders, which
     * take an isShow flag.
     */
    void bindPriorityDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        priorityPopup = dialogBuilder.create();
        priorityPopup.setCancelable(false);
        Window window = priorityPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvpriorityPopupTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closePriorityPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvPriority = dialogView.findViewById(R.id.rcvContact);
        prioritySearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvPriority.setLayoutManager(new LinearLayoutManager(this));

        tvpriorityPopupTitle.setText("Select Priority");
        if (dropDownResponse.getPriorityDropdown().size() > 0) {
            priorityAdapter = new PriorityAdapter(dropDownResponse.getPriorityDropdown(), new PriorityAdapter.OnItemPriorityInterface() {
                @Override
                public void onPrioritySelected(DropDownResponse.PriorityDropdown dataItem) {
                    // The visible text is the item value, not its data label, matching how
                    // bindView shows the loaded priority.
                    edtPriority.setText(dataItem.getValue());
                    priorityId = dataItem.getValue();
                    if (priorityPopup.isShowing()) {
                        priorityPopup.dismiss();
                    }
                }
            });
            rcvPriority.setAdapter(priorityAdapter);
        }

        prioritySearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (priorityAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        priorityAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        priorityAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        closePriorityPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priorityPopup.isShowing()) {
                    priorityPopup.dismiss();
                }
            }
        });
        priorityPopup.show();
    }

    /**
     * One popup serves both assignee and authenticator. A value of assignieDropDownFor other than
     * 1 or 2 leaves the layout's own title and makes a tap only close the popup.
     */
    void bindAssignieDropDown() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        assigniePopup = dialogBuilder.create();
        assigniePopup.setCancelable(false);
        Window window = assigniePopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvAssignieTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeAssigniePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvAssignie = dialogView.findViewById(R.id.rcvContact);
        assignieSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvAssignie.setLayoutManager(new LinearLayoutManager(this));

        if (assignieDropDownFor == 1) {
            tvAssignieTitle.setText("Select Assignee");
        }
        if (assignieDropDownFor == 2) {
            tvAssignieTitle.setText("Select Authenticator");
        }


        if (dropDownResponse.getAssigneeDropdown().size() > 0) {
            assignieAdapter = new AssignieAdapter(dropDownResponse.getAssigneeDropdown(), new AssignieAdapter.OnAssignieClickInterface() {
                @Override
                public void onItemClickListener(DropDownResponse.AssigneeDropdown myListData) {
                    // Read at tap time, so it reflects whichever field opened this popup.
                    if (assignieDropDownFor == 1) {
                        edtAssignie.setText("" + myListData.getData());
                        assignieId = myListData.getValue();
                    }
                    if (assignieDropDownFor == 2) {
                        edtAuthenticator.setText("" + myListData.getData());
                        authenticator_id = myListData.getValue();
                    }

                    assigniePopup.dismiss();
                }
            });
            rcvAssignie.setAdapter(assignieAdapter);
        }

        assignieSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (assignieAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        assignieAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        assignieAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        closeAssigniePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assigniePopup.isShowing()) {
                    assigniePopup.dismiss();
                }
            }
        });
        assigniePopup.show();
    }


    void bindBillingTypeDropDown() {
        // Task-level billing type: picks go to edtBillingType and biiling_typeId, and
        // billing_popup_for is reset to 0. The three-argument overload further down builds the
        // same popup for other fields.
        billing_popup_for = 0;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        billingPopup = dialogBuilder.create();
        billingPopup.setCancelable(false);
        Window window = billingPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvBillingTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeBillingPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvBilling = dialogView.findViewById(R.id.rcvContact);
        billingSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvBilling.setLayoutManager(new LinearLayoutManager(this));

        tvBillingTitle.setText("Select Billing Type");
        if (dropDownResponse.getBillingDropdown().size() > 0) {
            billingTypeAdapter = new BillingTypeAdapter(dropDownResponse.getBillingDropdown(), new BillingTypeAdapter.BillingTypeInterface() {
                @Override
                public void billingTypeClick(DropDownResponse.BillingDropdown myListData) {
                    edtBillingType.setText(myListData.getData());
                    biiling_typeId = myListData.getValue();
                    billingPopup.dismiss();
                }
            });
            rcvBilling.setAdapter(billingTypeAdapter);
        }

        billingSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (billingTypeAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        billingTypeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        billingTypeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        closeBillingPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billingPopup.isShowing()) {
                    billingPopup.dismiss();
                }
            }
        });
        billingPopup.show();
    }


    @Override
    public void onDateSet(DatePicker datePicker, int myyear, int month, int dayOfMonth) {
        System.out.println("year-->" + myyear);
        System.out.println("month-->" + month + "1");
        System.out.println("day of month-->" + dayOfMonth);
        myYear = myyear;
        myday = dayOfMonth;
        myMonth = month + 1;
        final Calendar c = Calendar.getInstance();
        // The current hour and minute seed the time picker; seconds is kept for the final text,
        // because onTimeSet receives only hours and minutes.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        seconds = c.get(Calendar.SECOND);
        ampm = c.get(Calendar.AM_PM);
        System.out.println("-->" + ampm);


        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(EditTaskActivity.this,
                this, hour, minute,
                DateFormat.is24HourFormat(this));
        timePickerDialog.show();

    }

    /**
     * Maps myMonth 1 to 12 onto a three-letter name. A value outside that range keeps the previous
     * monthname, which starts out null.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int min) {
        myHour = hour;
        myMinute = min;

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

        // The text is built without zero padding: day 5, myMonth 3, 9 hours, 5 minutes and 7
        // seconds give "5 Mar ", then the year, then " 9:5:7".
        if (datefor == 1) {
            edtDueDateTime.setText("" + myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
        }
        if (datefor == 2) {
            edtPmFollowUp.setText("" + myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
            // The follow-up field is written first and its new text is passed to the reason popup,
            // which shows it and later sends it to pm_follow_update.
            changePmFollowupDatePopupReson(edtPmFollowUp.getText().toString());
        }
        if (datefor == 3) {
            edtActualDate.setText("" + myday + " " + monthname + " " + myYear + " " + myHour + ":" + myMinute + ":" + seconds);
        }

    }

    /**
     * Last month name built by onTimeSet; it is written only there.
     */
    String monthname;


    void bindServiceTypeDropDownData() {
        // Service type popup. A pick stores the item's value as service_type_id and posts the
        // item's data label to service_type_change, whose reply replaces the status.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        dropdownPopup = dialogBuilder.create();
        dropdownPopup.setCancelable(false);
        Window window = dropdownPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvPopupTitles = dialogView.findViewById(R.id.tvPopupTitle);
        closePopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvdropDown = dialogView.findViewById(R.id.rcvContact);
        edtSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvdropDown.setLayoutManager(new LinearLayoutManager(this));

        tvPopupTitles.setText("Select Service Type");
        closePopup.setOnClickListener(view -> {
            dropdownPopup.dismiss();
        });
        if (dropDownResponse.getServiceType().size() > 0) {
            editTaskServiceTypeAdapter = new EditTaskServiceTypeAdapter(dropDownResponse.getServiceType(), new EditTaskServiceTypeAdapter.OnItemServiceTypeInterface() {
                @Override
                public void onServiceTypeSelected(DropDownResponse.ServiceType myListData) {
                    edtServiceType.setText(myListData.getData());
                    service_type_id = myListData.getValue();
                    dropdownPopup.dismiss();
                    callServiceTypeChangeAPI(myListData.getData(), myListData.getValue());
                }
            });
            rcvdropDown.setAdapter(editTaskServiceTypeAdapter);
        }
        edtSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTaskServiceTypeAdapter != null) {
                    if (!charSequence.toString().isEmpty()) {
                        editTaskServiceTypeAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        editTaskServiceTypeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dropdownPopup.show();
    }

    // Update task
    void callEditTaskApi() {

        // Suppress-email is read from its checkbox here at submit time, so toggling it needs no
        // listener of its own.
        if (checkSupressEmail.isChecked()) {
            supress_email = "1";
        } else {
            supress_email = "0";
        }

        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        // Ids come from the fields set by bindView and the popups; dates and contact details are
        // sent as the text in their fields. Putting a null value into a JSONObject removes that
        // key, so unpicked values such as addlogtime and template_billing are left out of the
        // body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskid", AppUtility.getInstance().task_id);
            jsonObject.put("service_status", service_type_id);
            jsonObject.put("clientid", clientId);
            jsonObject.put("duedate", edtDueDateTime.getText().toString());
            jsonObject.put("category", categoryId);
            jsonObject.put("followupdate", edtPmFollowUp.getText().toString());
            jsonObject.put("assignee", assignieId);
            jsonObject.put("billingtype", biiling_typeId);
            jsonObject.put("service_summery", edtSummary.getText().toString());
            jsonObject.put("required_feedback", required_feedback);
            jsonObject.put("contact_name", edtName.getText().toString());
            jsonObject.put("authentocator", authenticator_id);
            jsonObject.put("actualdate", edtActualDate.getText().toString());
            jsonObject.put("status", statusId);
            jsonObject.put("priority", priorityId);
            jsonObject.put("contact_email", edtEmail.getText().toString());
            jsonObject.put("contact_number", edtPhone.getText().toString());
            jsonObject.put("attenddescription", edtDescription.getText().toString());
            jsonObject.put("suppress_email", supress_email);
            jsonObject.put("addlogtime", edt_log_time_selected_id);
            jsonObject.put("template_billing", select_billing_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        System.out.println("Edit task json request-->" + jsonObject);
        System.out.println("Edit task api url-->" + APICalls.getInstance().BASE_URL + "update_task");

        // Posted with Fast Android Networking rather than APICalls; the Authorization header is
        // the fixed prefix string followed by the token saved under key_token.
        AndroidNetworking.post(APICalls.getInstance().BASE_URL + "update_task")
                .addJSONObjectBody(jsonObject)
                .addHeaders("Authorization", "Barier  " + SessionManager.getInstance().getSaveString("key_token", EditTaskActivity.this))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        AppUtility.getInstance().stopDialog();
                        System.out.println("update task response----" + response);
                        if (response != null) {
                            // Only a body status of 200 closes the screen; any other status leaves
                            // the form open with the progress dialog stopped and no message.
                            if (response.optInt("status") == 200) {
                                AppUtility.getInstance().showToast(EditTaskActivity.this, response.optString("message"));
                                // The home list is flagged for refresh when the dashboard reports
                                // "home", as the other exits on this screen check.
                                if(DashboardActivity.refreshactivity.equals("home"))
                                {
                                    HomeFragment.allowRefresh=true;
                                }
                                EditTaskActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        AppUtility.getInstance().stopDialog();
                        // A non-zero code means the server answered with an HTTP error: for 400
                        // and 401 the message from its JSON body is shown, other codes are only
                        // logged. Code 0 gets the generic retry toast.
                        if (error.getErrorCode() != 0) {
                            System.out.println("error details--" + error.getErrorDetail());
                            System.out.println("error code--" + error.getErrorCode());
                            System.out.println("error getmsg--" + error.getMessage());
                            System.out.println("error body--" + error.getErrorBody());
                            System.out.println("error body--" + error.getResponse().toString());

                            if (error.getErrorCode() == 400) {
                                try {
                                    JSONObject jsonObject = new JSONObject(error.getErrorBody());
                                    AppUtility.getInstance().showToast(EditTaskActivity.this, jsonObject.optString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (error.getErrorCode() == 401) {
                                try {
                                    JSONObject jsonObject = new JSONObject(error.getErrorBody());
                                    AppUtility.getInstance().showToast(EditTaskActivity.this, jsonObject.optString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            AppUtility.getInstance().stopDialog();
                            AppUtility.getInstance().showToast(EditTaskActivity.this, "Something went wrong, Please try again.");
                        }
                    }
                });
    }


    // Get Client Data for client id changes
    void callContactNameDropDownDataAPI(String selected_client_id) {
        // Runs after a client pick. Here the contacts arrive as a flat top-level
        // contact_details_dropdown array, not the grouped records shape that bindView reads.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientid", selected_client_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("change_client", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Contact drop down data response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        editTaskContactNameArrayList = new ArrayList<>();
                        // A missing array throws on length() and is caught, leaving
                        // editTaskContactNameArrayList empty, so the next tap on the contact field
                        // shows the "no record" toast.
                        JSONArray contactDetailsArray = jsonObject.optJSONArray("contact_details_dropdown");
                        if (contactDetailsArray.length() > 0) {
                            for (int i = 0; i < contactDetailsArray.length(); i++) {
                                EditTaskContactName model = new EditTaskContactName();
                                JSONObject object = contactDetailsArray.getJSONObject(i);
                                model.setData(object.optString("data"));
                                model.setValue(object.optString("value"));
                                editTaskContactNameArrayList.add(model);
                            }
                        }
                        // Rebuilt silently; the user opens it with the next tap on the contact
                        // field, which builds it again from this new list.
                        bindContactDropDown(editTaskContactNameArrayList, false);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    // Get Name, Email and Phone As  per Selected Contact ID
    void callNameEmailPhoneApi(String selected_contact_id) {
        System.out.println("selected contact id-->" + selected_contact_id);
        // Runs after a contact pick. Fields are filled only on status 200, and optString returns
        // an empty string for a missing key, so an absent value blanks its field.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact_id", selected_contact_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("change_contact_details", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("name phone email  response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject dataObject = jsonObject.optJSONObject("results");
                            edtEmail.setText(dataObject.optString("contact_email"));
                            edtName.setText(dataObject.optString("contact_name"));
                            edtPhone.setText(dataObject.optString("contact_phone"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    void bindTaskHistory(JSONObject jsonObjectResult) {
        // Turns results.task_history into TaskHistoryModel rows, passing each entry's images array
        // through as JSON. With no entries no adapter is attached and the list stays empty.
        try {
            taskHistoryModelArrayList = new ArrayList<>();
            JSONObject jsonObject = jsonObjectResult.getJSONObject("results");
            JSONArray jArrayTaskhistory = jsonObject.getJSONArray("task_history");
            if (jArrayTaskhistory.length() > 0) {
                for (int i = 0; i < jArrayTaskhistory.length(); i++) {
                    JSONObject jsonHistoryObject = jArrayTaskhistory.getJSONObject(i);

                    String history_id = jsonHistoryObject.optString("history_id");
                    String task_id = jsonHistoryObject.optString("task_id");
                    String history_decription = jsonHistoryObject.optString("history_decription");
                    String template_id = jsonHistoryObject.optString("template_id");
                    String logtime = jsonHistoryObject.optString("logtime");
                    String template_billing = jsonHistoryObject.optString("template_billing");
                    String sendphone = jsonHistoryObject.optString("sendphone");
                    String sendemail = jsonHistoryObject.optString("sendemail");
                    String authorised = jsonHistoryObject.optString("authorised");
                    String authentocator = jsonHistoryObject.optString("authentocator");
                    String read_by = jsonHistoryObject.optString("read_by");
                    String created_by = jsonHistoryObject.optString("created_by");
                    String created_date = jsonHistoryObject.optString("created_date");
                    String modified_date = jsonHistoryObject.optString("modified_date");
                    String authentocator_value = jsonHistoryObject.optString("authentocator_value");
                    String template_billing_name = jsonHistoryObject.optString("template_billing_name");

                    // getJSONArray throws when an entry has no images array; the catch below then
                    // skips the whole list, so no history is shown.
                    JSONArray jArrayImage = jsonHistoryObject.getJSONArray("images");

                    taskHistoryModel = new TaskHistoryModel(history_id, task_id, history_decription,
                            template_id, logtime, template_billing, sendphone, sendemail, authorised, authentocator,
                            read_by, created_by, created_date, modified_date, authentocator_value, template_billing_name,
                            jArrayImage);
                    taskHistoryModelArrayList.add(taskHistoryModel);
                }
                // The adapter receives this activity and the same list that callDeleteHistoryAPI
                // later removes rows from.
                taskHistoryAdapter = new TaskHistoryAdapter(EditTaskActivity.this, taskHistoryModelArrayList);
                rcv_task_history.setAdapter(taskHistoryAdapter);
            } else {
                System.out.println("no task history found");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Feedback condition
    void callTeamUserAPI() {
        // Last step of the load chain. require_feedback 1 shows both the suppress-email and
        // require-feedback controls, any other value hides them, and a non-200 status leaves them
        // as the layout set them.
        APICalls.getInstance().PostRequest_WH_WithoutJson("team_users", EditTaskActivity.this, new Api_Responce_Handler() {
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

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    // Download file
    public void download_file(String download_file_url) {
        // Hands the url to the system DownloadManager with a visible notification; an empty url
        // only shows a toast.
        if (!download_file_url.isEmpty()) {
            manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri Download_Uri = Uri.parse(download_file_url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            manager.enqueue(request);
        } else {
            AppUtility.getInstance().showToast(EditTaskActivity.this, "Oops, Image or File not available or invalid path ");
        }
    }

    /**
     * Looked up again on every download_file call before the request is queued.
     */
    DownloadManager manager;

    public void deleteFileOrImage(final String history_id, final String document_id) {
        // Asks for confirmation first; the dialog is not cancellable, so the user must choose YES
        // or NO.
        new iOSDialogBuilder(EditTaskActivity.this)
                .setTitle("Delete File/Document")
                .setSubtitle("Are you sure you want to delete file?")
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener("YES", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        callDeleteFileAPI(history_id, document_id);
                    }
                })
                .setNegativeListener("NO", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    void callDeleteFileAPI(String history_id, String document_id) {
        // Any success reply counts: the toast, the home refresh flag and the reload run without
        // checking the body.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("history_id", history_id);
            jsonObject.put("doc_id", document_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        APICalls.getInstance().PostRequest_WH("delete_document", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("task details response-->" + jsonObject);
                AppUtility.getInstance().showToast(EditTaskActivity.this, "File deleted successfully.");
                if(DashboardActivity.refreshactivity.equals("home"))
                {
                    HomeFragment.allowRefresh=true;
                }

                // The reload finishes this activity and starts the same intent again with
                // transitions suppressed, so the details, dropdowns and history are all fetched
                // afresh.
                EditTaskActivity.this.finish();
                EditTaskActivity.this.overridePendingTransition(0, 0);
                startActivity(getIntent());
                EditTaskActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    // For binding log time dropdown
    public void bindLogTimeDropDown(boolean isShow, EditText edt_log_time, EditText edt_log_time_id) {
        // Log time popup that writes into the two EditTexts passed in, the second holding the
        // chosen id as text. The current id, or "0" when that field is empty, is handed to
        // LogTimeAdapter together with the list.
        String logtime_slected_id;
        if (!edt_log_time_id.getText().toString().isEmpty()) {
            logtime_slected_id = edt_log_time_id.getText().toString();
        } else {
            logtime_slected_id = "0";
        }
        // dropDownResponse is dereferenced here, before the try, so it has to be loaded before
        // this method is called.
        int total_log_time = dropDownResponse.getLogTime().size();
        try {
            if (dropDownResponse.getLogTime().size() > 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
                dialogBuilder.setView(dialogView);
                logTimePopup = dialogBuilder.create();
                logTimePopup.setCancelable(false);
                Window window = logTimePopup.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                tvLogTimeTitle = dialogView.findViewById(R.id.tvPopupTitle);
                closeLogTimePopup = dialogView.findViewById(R.id.closeContactPopup);
                rcvLogTime = dialogView.findViewById(R.id.rcvContact);
                logTimeSearchview = dialogView.findViewById(R.id.contactSearchview);
                rcvLogTime.setLayoutManager(new LinearLayoutManager(this));

                tvLogTimeTitle.setText("Select Log Time");
                logTimeAdapter = new LogTimeAdapter(dropDownResponse.getLogTime(), logtime_slected_id, new LogTimeAdapter.LogtimeClickInterface() {

                    @Override
                    public void logTimeClick(DropDownResponse.LogTime dataItem) {
                        // The label and the id both go into caller-owned fields, so nothing in
                        // this activity's own state changes on a pick.
                        edt_log_time.setText(dataItem.getData());
                        edt_log_time_id.setText(dataItem.getValue());
                        System.out.println("task_history_logtime_id-->"+dataItem.getValue());
                        if (logTimePopup != null) {
                            logTimePopup.dismiss();
                        }
                    }
                });
                rcvLogTime.setAdapter(logTimeAdapter);

                closeLogTimePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logTimePopup != null) {
                            logTimePopup.dismiss();
                        }
                    }
                });

                logTimeSearchview.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (logTimeAdapter != null) {
                            if (!charSequence.toString().isEmpty()) {
                                logTimeAdapter.getFilter().filter(charSequence.toString());
                            } else {
                                logTimeAdapter.getFilter().filter("");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                if (isShow) {
                    logTimePopup.show();
                }
            } else {
                // An empty log time list gives a toast instead of a popup.
                AppUtility.getInstance().showToast(EditTaskActivity.this, "No log time available");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // For billing
    public void bindBillingTypeDropDown(boolean isShow, EditText edt_billing_type, EditText edt_billing_type_id) {
        // History-level billing popup: the pick goes into the caller's label and id fields instead
        // of biiling_typeId. With an empty billing list the popup is created but not shown.
        billing_popup_for = 1;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        billingPopup = dialogBuilder.create();
        billingPopup.setCancelable(false);
        Window window = billingPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvBillingTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeBillingPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvBilling = dialogView.findViewById(R.id.rcvContact);
        billingSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvBilling.setLayoutManager(new LinearLayoutManager(this));

        tvBillingTitle.setText("Select Billing Type");
        if (dropDownResponse.getBillingDropdown().size() > 0) {
            billingTypeAdapter = new BillingTypeAdapter(dropDownResponse.getBillingDropdown(), new BillingTypeAdapter.BillingTypeInterface() {
                @Override
                public void billingTypeClick(DropDownResponse.BillingDropdown myListData) {
                    edt_billing_type.setText(myListData.getData());
                    edt_billing_type_id.setText(myListData.getValue());
                    System.out.println("task_history_billing_id----->"+myListData.getValue());
                    billingPopup.dismiss();
                }
            });
            rcvBilling.setAdapter(billingTypeAdapter);

            billingSearchview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (billingTypeAdapter != null) {
                        if (!charSequence.toString().isEmpty()) {
                            billingTypeAdapter.getFilter().filter(charSequence.toString());
                        } else {
                            billingTypeAdapter.getFilter().filter("");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            closeBillingPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (billingPopup.isShowing()) {
                        billingPopup.dismiss();
                    }
                }
            });
            if (isShow) {
                billingPopup.show();
            }
        }
    }

    public void deleteTaskHistory(final String history_id, final String task_id, final int item_position) {
        // item_position is carried through the confirmation so the row can be removed locally once
        // the server call succeeds.
        new iOSDialogBuilder(EditTaskActivity.this)
                .setTitle("Delete Task History")
                .setSubtitle("Are you sure you want to delete task history?")
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener("YES", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        callDeleteHistoryAPI(history_id, task_id, item_position);
                    }
                })
                .setNegativeListener("NO", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    void callDeleteHistoryAPI(String history_id, String task_id, int item_position) {
        // On success the row at item_position is removed from the list and the adapter refreshed,
        // without reloading the history; the position must still index that list when the reply
        // arrives, since List.remove(int) throws otherwise.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("history_id", history_id);
            jsonObject.put("task_id", task_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        APICalls.getInstance().PostRequest_WH("delete_history", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObjectResult) {
                AppUtility.getInstance().stopDialog();
                System.out.println("delete history response-->" + jsonObjectResult);
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Task history deleted successfully");
                taskHistoryModelArrayList.remove(item_position);
                taskHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    // Update Task History
    public void callUpdateTaskHistory(String history_id, String task_id, String description, String log_time_id,
                                      String billing_id, String autenticator, String created_by) {
        // Posts an edited history entry to update_history with the same header and status handling
        // as callEditTaskApi; a 200 reply closes the whole screen. The outer try catches anything
        // thrown while building or sending the request.
        try {
            AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("history_id", history_id);
                jsonObject.put("task_id", task_id);
                jsonObject.put("history_decription", description);
                jsonObject.put("logtime", log_time_id);
                jsonObject.put("template_billing", billing_id);
                jsonObject.put("authentocator", autenticator);
                jsonObject.put("created_by", created_by);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            System.out.println("Edit task api url-->" + APICalls.getInstance().BASE_URL + "update_history");

            System.out.println("Update task history json request-->" + jsonObject);
            AndroidNetworking.post(APICalls.getInstance().BASE_URL + "update_history")
                    .addJSONObjectBody(jsonObject)
                    .addHeaders("Authorization", "Barier  " + SessionManager.getInstance().getSaveString("key_token", EditTaskActivity.this))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            AppUtility.getInstance().stopDialog();
                            System.out.println("update task history response----" + response);
                            if (response != null) {
                                if (response.optInt("status") == 200) {
                                    AppUtility.getInstance().showToast(EditTaskActivity.this, response.optString("message"));
                                    if(DashboardActivity.refreshactivity.equals("home"))
                                    {
                                        HomeFragment.allowRefresh=true;
                                    }
                                    EditTaskActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            AppUtility.getInstance().stopDialog();
                            if (error.getErrorCode() != 0) {
                                System.out.println("error details--" + error.getErrorDetail());
                                System.out.println("error code--" + error.getErrorCode());
                                System.out.println("error getmsg--" + error.getMessage());
                                System.out.println("error body--" + error.getErrorBody());
                                System.out.println("error body--" + error.getResponse().toString());

                                if (error.getErrorCode() == 400) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(error.getErrorBody());
                                        AppUtility.getInstance().showToast(EditTaskActivity.this, jsonObject.optString("message"));
                                    } catch (Exception e) {

                                    }
                                }
                                if (error.getErrorCode() == 401) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(error.getErrorBody());
                                        AppUtility.getInstance().showToast(EditTaskActivity.this, jsonObject.optString("message"));
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                AppUtility.getInstance().stopDialog();
                                AppUtility.getInstance().showToast(EditTaskActivity.this, "Something went wrong, Please try again.");
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // For Image

    void selectImage() {
        // Starting a new pick discards any uris left over from an earlier selection.
        mArrayUri = new ArrayList<>();
        final CharSequence[] items = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EditTaskActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission result is computed once per menu tap, and the gallery only opens
                // when it is true.
                boolean result = AppUtility.checkPermission(EditTaskActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    void cameraIntent() {
    }


    void galleryIntent() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE lets the picker return several items, which then arrive in
        // ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result is handled. Several picks come back as ClipData, a
        // single pick may come only through getData, and both paths add to mArrayUri, then show
        // the names and upload at once.
        if (requestCode == (PICK_IMAGE_MULTIPLE) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getClipData() != null){
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        // adding imageuri in array
                        Uri imageurl = data.getClipData().getItemAt(i).getUri();
                        System.out.println("Uri value----------->" + imageurl);
                        mArrayUri.add(imageurl);
                    }
                    showSelectedImageName();
                    uploadImageToServer();
                }else{
                    Uri imageurl = data.getData();
                    System.out.println("Uri value+++----------->" + imageurl);
                    mArrayUri.add(imageurl);
                    showSelectedImageName();
                    uploadImageToServer();
                }
            }
        }
    }

    void showSelectedImageName() {
        // One file shows only its name in the label; several show the first name in the label and
        // every name in a horizontal list.
        image_name_arraylist = new ArrayList<>();
        if (mArrayUri.size() == 1) {
            // The name comes from the copy that getRealPathFromURI makes in app storage, so each
            // call here also copies the picked content.
            File file = new File(getRealPathFromURI(mArrayUri.get(0)));
            System.out.println("selected image name-->" + file.getName());
            tv_selected_file_name.setText(file.getName()+"");
        } else {
            for (int i = 0; i < mArrayUri.size(); i++) {
                File firstFile = new File(getRealPathFromURI(mArrayUri.get(0)));
                tv_selected_file_name.setText(firstFile.getName());
                File file = new File(getRealPathFromURI(mArrayUri.get(i)));
                selectedImageModel = new SelectedImageModel();
                selectedImageModel.setSelected_image(file.getName() + "");
                image_name_arraylist.add(selectedImageModel);
            }
            selectedImageAdapter = new SelectedImageAdapter(image_name_arraylist);
            rcv_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rcv_image.setAdapter(selectedImageAdapter);
        }
    }



    void uploadImageToServer() {
        // Sends every uri in mArrayUri in one multipart request, each as a part named
        // uploadattechment[] that holds the copied file.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);

        String token = SessionManager.getInstance().getSaveString("key_token", this);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        for (int i = 0; i < mArrayUri.size(); i++) {
            // Each file is copied again here, so the upload reads from app storage rather than
            // straight from the content provider.
            File file = new File(getRealPathFromURI(mArrayUri.get(i)));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("uploadattechment" + "[]", file.getName(), requestFile);
        }
        MultipartBody requestBody = builder.build();
        // The token is passed both to ApiClient.createService and as the header argument of
        // uploadImage.
        Call<UploadFileResponse> call = apiService.uploadImage(requestBody, "Barier  " + token);
        call.enqueue(new Callback<UploadFileResponse>() {
            @Override
            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                AppUtility.getInstance().stopDialog();
                System.out.println("image upload from edit task response-->" + response);
                UploadFileResponse attachmentSourcedResponse = response.body();
                // 401 and a null body are tested before the body is used, because Retrofit returns
                // a null body for codes outside 2xx.
                if (response.code() == 401 || attachmentSourcedResponse == null) {
                    AppUtility.getInstance().showToast(EditTaskActivity.this, response.message());
                } else if (attachmentSourcedResponse.getStatus() == 200) {
                    if (attachmentSourcedResponse.getMessage() != null && !attachmentSourcedResponse.getMessage().isEmpty()) {
                        AppUtility.getInstance().showToast(EditTaskActivity.this, attachmentSourcedResponse.getMessage());
                    }
                    // Clearing after a 200 keeps a later upload from sending these files again; on
                    // any other outcome they stay in the list.
                    mArrayUri.clear();
                } else {
                    if (attachmentSourcedResponse.getMessage() != null && !attachmentSourcedResponse.getMessage().isEmpty()) {
                        AppUtility.getInstance().showToast(EditTaskActivity.this, attachmentSourcedResponse.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                AppUtility.getInstance().stopDialog();
                System.out.println("on falure-->" + t.getMessage());
                AppUtility.getInstance().showToast(EditTaskActivity.this, "Something went wrong, please upload image after some timme");
            }
        });
    }

    // Copies the content behind the uri into the app files dir and returns the copy's path
    public String getRealPathFromURI(Uri contentURI) {
        // The provider's display name names the copy; wrapping it in new File(...).getName() keeps
        // only the last path part, so the copy lands directly in getFilesDir(). A later pick with
        // the same display name overwrites that copy.
        Cursor returnCursor = getContentResolver().query(contentURI, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = new File(returnCursor.getString(nameIndex)).getName();
        returnCursor.close();
        File file = new File(getFilesDir(), name);

        try (InputStream inputStream = getContentResolver().openInputStream(contentURI);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            int read = 0;
            // The buffer is the stream's available() estimate capped at 1 MiB: 300 available bytes
            // give a 300-byte buffer and 5 MiB give 1 MiB. The loop reads until -1 either way, so
            // the size only sets the chunk length.
            int maxBufferSize = 1 * 1024 * 1024;
            int bytesAvailable = inputStream.available();

            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            // A zero-length buffer would make read() return 0 forever
            if (bufferSize <= 0) {
                bufferSize = maxBufferSize;
            }

            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("File Path", "Path " + file.getAbsolutePath());

        } catch (Exception e) {
            // On a copy failure the path is still returned, but the partial or older copy there is
            // deleted, so the upload fails instead of sending it.
            Log.e("Exception", e.getMessage());
            file.delete();
        }
        return file.getAbsolutePath();
    }


    void bindEditTaskLogTimeDropDown() {
        // Task-level log time popup; the chosen value is kept in edt_log_time_selected_id and sent
        // as addlogtime with the next update.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        logtimePopup = dialogBuilder.create();
        logtimePopup.setCancelable(false);
        Window window = logtimePopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvLogtimeTitle = dialogView.findViewById(R.id.tvPopupTitle);
        closeLogTimesPopup = dialogView.findViewById(R.id.closeContactPopup);
        rcvLogEditTaskTime = dialogView.findViewById(R.id.rcvContact);
        logtimeSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvLogEditTaskTime.setLayoutManager(new LinearLayoutManager(this));

        tvLogtimeTitle.setText("Select Log Time");
        closeLogTimesPopup.setOnClickListener(view -> {
            logtimePopup.dismiss();
        });
        // Used without a null check; the log time field's click listener calls this only after
        // confirming the list is loaded and non-empty.
        editTaskLogTimeAdapter = new EditTaskLogTimeAdapter(dropDownResponse.getLogTime(), new EditTaskLogTimeAdapter.LogTimeClickInterface() {
            @Override
            public void select_logtime(DropDownResponse.LogTime data_item) {
                edt_logtime_edit_task.setText(data_item.getData());
                System.out.println("Logtime value-->" + data_item.getValue());
                edt_log_time_selected_id = data_item.getValue();
                logtimePopup.dismiss();
            }
        });
        rcvLogEditTaskTime.setAdapter(editTaskLogTimeAdapter);

        logtimeSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTaskLogTimeAdapter != null) {
                    if(charSequence!=null)
                    {
                        editTaskLogTimeAdapter.getFilter().filter(charSequence.toString());
                    }else
                    {
                        editTaskLogTimeAdapter.getFilter().filter("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        logtimePopup.show();
    }

    // For Billing type
    void bindEditTaskSelectBillingDropDown() {
        // Task-level template billing popup over the same billing list as the billing type popup;
        // the pick goes to select_billing_id, sent as template_billing, while biiling_typeId is
        // left unchanged.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_contact_popup, null);
        dialogBuilder.setView(dialogView);
        edtTaskSelectBillingPopup = dialogBuilder.create();
        edtTaskSelectBillingPopup.setCancelable(false);
        Window window = edtTaskSelectBillingPopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tvedtTaskSelectBilling = dialogView.findViewById(R.id.tvPopupTitle);
        closeedtTaskSelectBilling = dialogView.findViewById(R.id.closeContactPopup);
        rcvedtTaskSelectBilling = dialogView.findViewById(R.id.rcvContact);
        edtTaskSelectBillingSearchview = dialogView.findViewById(R.id.contactSearchview);
        rcvedtTaskSelectBilling.setLayoutManager(new LinearLayoutManager(this));

        tvedtTaskSelectBilling.setText("Select Billing");
        closeedtTaskSelectBilling.setOnClickListener(view -> {
            edtTaskSelectBillingPopup.dismiss();
        });
        editTaskSelectBillingAdapter = new EditTaskSelectBillingAdapter(dropDownResponse.getBillingDropdown(), new EditTaskSelectBillingAdapter.EditTaskSelectBilling() {
            @Override
            public void clickItemSelected(DropDownResponse.BillingDropdown dataItem) {
                System.out.println("value-->" + dataItem.getValue());
                edt_select_billing_edit_task.setText(dataItem.getData());
                select_billing_id = dataItem.getValue();
                edtTaskSelectBillingPopup.dismiss();
            }
        });
        rcvedtTaskSelectBilling.setAdapter(editTaskSelectBillingAdapter);

        edtTaskSelectBillingSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTaskSelectBillingAdapter != null) {
                    if(charSequence!=null)
                    {
                        editTaskSelectBillingAdapter.getFilter().filter(charSequence.toString());
                    }else
                    {
                        editTaskSelectBillingAdapter.getFilter().filter("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtTaskSelectBillingPopup.show();
    }


    // For Authorize
    public void authorizeView(String history_id, String task_id) {
        // Opens the authorization screen for one history entry, passing both ids as string extras
        // under key_history_id and key_task_id.
        System.out.println("History id-->" + history_id);
        System.out.println("Task id-->" + task_id);
        Intent intent = new Intent(EditTaskActivity.this, AuthorizationViewActivity.class);
        intent.putExtra("key_history_id", history_id);
        intent.putExtra("key_task_id", task_id);
        startActivity(intent);
    }

    void changePmFollowupDatePopupReson(String new_followup_date) {
        // Shown after a new follow-up date is picked. The field already shows that date, so
        // closing this popup keeps the text and skips pm_follow_update, while the next task update
        // still sends it as followupdate.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditTaskActivity.this, 0);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.change_pm_follow_up_date_reason_popup, null);
        dialogBuilder.setView(dialogView);
        followUpDateChangePopup = dialogBuilder.create();
        followUpDateChangePopup.setCancelable(false);
        Window window = followUpDateChangePopup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        modifiedDate = dialogView.findViewById(R.id.modifiedDate);
        edt_Reason = dialogView.findViewById(R.id.edt_Reason);
        buttonUpdate = dialogView.findViewById(R.id.buttonUpdate);
        buttonClose = dialogView.findViewById(R.id.buttonClose);
        // The label holds the date to send; callUpdateFollowupDateReasonAPI reads it back from
        // here rather than from edtPmFollowUp.
        modifiedDate.setText("" + new_followup_date);

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason is refused with a toast and the popup stays open; whitespace
                // alone passes this check.
                if (edt_Reason.getText().toString().isEmpty()) {
                    Toast.makeText(EditTaskActivity.this, "Please provide reason", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtility.getInstance().hasInternetConnection(EditTaskActivity.this)) {
                        callUpdateFollowupDateReasonAPI(modifiedDate.getText().toString(), edt_Reason.getText().toString());
                    } else {
                        AppUtility.getInstance().showToast(EditTaskActivity.this, getString(R.string.network_error));
                    }
                }
                System.out.println("---->" + edt_Reason.getText().toString());
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followUpDateChangePopup.isShowing()) {
                    followUpDateChangePopup.dismiss();
                }
            }
        });
        followUpDateChangePopup.show();
    }

    void callUpdateFollowupDateReasonAPI(String new_date, String update_reason) {
        // Sends the task id, the new date and the reason; the popup closes only on a 200 status,
        // so any other reply leaves it open for another try.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_id", AppUtility.getInstance().task_id);
            jsonObject.put("edit_followupdate", new_date);
            jsonObject.put("date_reason", update_reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("pm_follow_update", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("date_reason Response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optInt("status") == 200) {
                            if (followUpDateChangePopup != null) {
                                if (followUpDateChangePopup.isShowing()) {
                                    followUpDateChangePopup.dismiss();
                                }
                            }
                            Toast.makeText(EditTaskActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }


    // Service type change
    void callServiceTypeChangeAPI(String service_type_selected_data, String service_type_selected_id) {
        // Posts the service type label, not its id, with the task id. On 200 the reply's status
        // label fills the status field and its int status becomes statusId, so service type and
        // status stay paired. optInt gives 0 when status is missing, making statusId "0".
        System.out.println("Service type--->" + service_type_selected_data);
        System.out.println("Service type id-->" + service_type_selected_id);
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_id", AppUtility.getInstance().task_id);
            jsonObject.put("service_type", service_type_selected_data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("service_type_change", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("service_type_change Response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject resultsObject = jsonObject.optJSONObject("results");
                            String statusvalue = resultsObject.optString("status_value");
                            statusId = String.valueOf(resultsObject.optInt("status"));
                            edtStatus.setText(statusvalue);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }


    // Status change
    void callStatusChangeAPI(String status_selected_data, String status_selected_id) {
        System.out.println("Status selected data-->" + status_selected_data);
        System.out.println("Status selected id-->" + status_selected_id);
        // Mirror of the service type call: it sends the status id, and on 200 takes service_type
        // from the reply as both the shown text and service_type_id.
        AppUtility.getInstance().startProgressDialog(EditTaskActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_id", AppUtility.getInstance().task_id);
            jsonObject.put("status", status_selected_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        APICalls.getInstance().PostRequest_WH("status_change", jsonObject, EditTaskActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("status_change Response-->" + jsonObject);
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject resultsObject = jsonObject.optJSONObject("results");
                            edtServiceType.setText(resultsObject.optString("service_type"));
                            service_type_id=resultsObject.optString("service_type");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String error) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving with back is also an exit, so the home refresh flag is set under the same
        // condition before the default back handling finishes the activity.
        if(DashboardActivity.refreshactivity.equals("home"))
        {
            HomeFragment.allowRefresh=true;
        }
        super.onBackPressed();
    }
}
