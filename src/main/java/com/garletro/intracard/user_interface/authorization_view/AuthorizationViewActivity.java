/*
 * Shows a task's authorisation details and lets the user pick an authorising person and submit
 * feedback for that task. Launch runs onCreate, then initViews, then getIntentData, then
 * callAuthorizationViewAPI. That call fills the text views and the attachment list, then calls
 * openDropDownPopup(false) to preload the assignee list without showing it. Picking an assignee
 * stores the id locally and in the shared AppUtility.authorisation_assignee_id, and fetches that
 * person's email. The close button and back press reset the shared id to "-1". Each network call
 * starts the progress dialog, and its success or failure callback stops it.
 */
package com.garletro.intracard.user_interface.authorization_view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.authorization_view.adapter.AuthorisationAssignieAdapter;
import com.garletro.intracard.user_interface.authorization_view.model.AssignieResponse;
import com.garletro.intracard.user_interface.authorization_view.model.AuthorizationViewResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorizationViewActivity extends AppCompatActivity {

    TextView clientId, service_id, responsible_person, date_time, task_summary, details_of_task, time_logged, tvPopupTitle;
    EditText assignie_drop_down, assigneeSearchview, edt_contact_details, edtFeedback;
    RelativeLayout btn_close, button_authorise, button_authorise_for_email;
    LinearLayout container;
    AuthorizationViewResponse authorizationViewResponse;
    /**
     * Holds the attachment labels built at runtime: one per attachment, or a single placeholder
     * when there are none.
     */
    TextView[] myTextViews;
    AlertDialog assigniePopup;
    RecyclerView rcvContact;
    ImageView closeContactPopup;
    /**
     * Filled by openDropDownPopup. When it is non-empty, tapping the drop-down reuses it and sends
     * no new request.
     */
    ArrayList<AssignieResponse> assignieArrayList;
    AuthorisationAssignieAdapter authorisationAssignieAdapter;
    /**
     * authorisePersonId stays "0" until an assignee is picked, and validateAuthorisedData rejects
     * "0". apy_type holds the endpoint name that callAuthoriseAPI posts to; the button that passed
     * validation sets it.
     */
    String authorisePersonId = "0", apy_type;
    /**
     * A new instance is made for each result row, so every list entry is a distinct object even
     * though the field is shared.
     */
    AssignieResponse dataModel;
    /**
     * Both ids come from the launching intent and are null if the extras are absent.
     */
    String history_id,task_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_view);
        // The views must be bound first, because the response callbacks started by getIntentData
        // write into them.
        initViews();
        getIntentData();
    }

    void initViews() {
        clientId = findViewById(R.id.clientId);
        service_id = findViewById(R.id.service_id);
        responsible_person = findViewById(R.id.responsible_person);
        date_time = findViewById(R.id.date_time);
        task_summary = findViewById(R.id.task_summary);
        details_of_task = findViewById(R.id.details_of_task);
        time_logged = findViewById(R.id.time_logged);
        assignie_drop_down = findViewById(R.id.assignie_drop_down);
        btn_close = findViewById(R.id.btn_close);
        container = findViewById(R.id.container);
        edt_contact_details = findViewById(R.id.edt_contact_details);
        edtFeedback = findViewById(R.id.edtFeedback);
        button_authorise = findViewById(R.id.button_authorise);
        button_authorise_for_email = findViewById(R.id.button_authorise_for_email);

        button_authorise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apy_type is set only after validation passes. This button posts to
                // "authorize_email".
                if (validateAuthorisedData()) {
                    apy_type="authorize_email";
                    callAuthoriseAPI();
                }
            }
        });

        button_authorise_for_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button posts to "authorize_for_email". Otherwise the request is built the
                // same way as for the other button.
                if (validateAuthorisedData()) {
                    apy_type="authorize_for_email";
                    callAuthoriseAPI();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // "-1" marks that no assignee is selected in the shared AppUtility state once this
                // screen is closed.
                AppUtility.getInstance().authorisation_assignee_id="-1";
            }
        });
        assignie_drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached list, or an empty one, the list is fetched again, and the dialog
                // opens when the fetch succeeds with at least one result.
                if (assignieArrayList != null && assignieArrayList.size() > 0) {
                    showAssigniePopup(assignieArrayList, true);
                    System.out.println("Authorization list " + assignieArrayList.size());
                } else {

                    openDropDownPopup(true);
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same reset as the close button, so leaving by back press also clears the
        // shared assignee id.
        AppUtility.getInstance().authorisation_assignee_id="-1";
    }

    //GET INTENT TASK DATA
    void getIntentData() {
        Intent intent = getIntent();
        // Without an intent nothing is requested and every field stays blank.
        if (intent != null) {
            history_id = intent.getStringExtra("key_history_id");
            task_id = intent.getStringExtra("key_task_id");
            callAuthorizationViewAPI();
        }
    }

    //FOR SHOW AUTHORISATION VIEW
    void callAuthorizationViewAPI() {
        System.out.println("History id-->" + history_id);
        System.out.println("task id-->" + task_id);
        AppUtility.getInstance().startProgressDialog(AuthorizationViewActivity.this);
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so a missing extra leaves its key out
        // of the request rather than sending null.
        try {
            jsonObject.put("history_id", history_id);
            jsonObject.put("task_id", task_id);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        APICalls.getInstance().PostRequest_WH("authorization_view", jsonObject, AuthorizationViewActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject response) {
                AppUtility.getInstance().stopDialog();
                System.out.println("authorization_view Response-->" + response);
                if (response != null) {
                    try {
                        authorizationViewResponse = new AuthorizationViewResponse();
                        Gson gson = new Gson();
                        // Gson maps the whole response. If getResults() is null, the first setText
                        // below throws, and the catch shows the error toast.
                        authorizationViewResponse = gson.fromJson(response.toString(), AuthorizationViewResponse.class);
                        // Concatenating with "" shows a null field as the text "null" instead of
                        // throwing.
                        clientId.setText("" + authorizationViewResponse.getResults().getClientId());
                        service_id.setText("" + authorizationViewResponse.getResults().getServiceId());
                        responsible_person.setText("" + authorizationViewResponse.getResults().getResponsiblePerson());
                        date_time.setText("" + authorizationViewResponse.getResults().getDateTime());
                        task_summary.setText("" + authorizationViewResponse.getResults().getTaskSummary());
                        details_of_task.setText("" + authorizationViewResponse.getResults().getDetailsOfTask());
                        time_logged.setText("" + authorizationViewResponse.getResults().getTimeLogged());

                        // A null attachments list throws here, and the catch below skips the rest,
                        // including the assignee preload in openDropDownPopup(false), and tells the
                        // user.
                        System.out.println("Attachments size-->" + authorizationViewResponse.getResults().getAttachments().size());
                        if (authorizationViewResponse.getResults().getAttachments().size() > 0) {
                            // Labels are appended to container and never cleared. For example, two
                            // attachments add two TextViews whose text is each attachment string.
                            myTextViews = new TextView[authorizationViewResponse.getResults().getAttachments().size()];
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            for (int i = 0; i < authorizationViewResponse.getResults().getAttachments().size(); i++) {
                                myTextViews[i] = new TextView(AuthorizationViewActivity.this);
                                myTextViews[i].setText(authorizationViewResponse.getResults().getAttachments().get(i));
                                myTextViews[i].setTextColor(getResources().getColor(R.color.value_color));
                                myTextViews[i].setLayoutParams(layoutParams);
                                container.addView(myTextViews[i]);
                            }
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // With an empty list, a single red placeholder label is added instead.
                            myTextViews = new TextView[1];
                            myTextViews[0] = new TextView(AuthorizationViewActivity.this);
                            myTextViews[0].setText("No attachments available");
                            myTextViews[0].setTextColor(getResources().getColor(R.color.red));
                            myTextViews[0].setLayoutParams(layoutParams);
                            container.addView(myTextViews[0]);
                        }
                        // Passing false builds the assignee dialog but does not show it, so the
                        // first tap on the drop-down can open it from the cached list.
                        openDropDownPopup(false);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtility.getInstance().showToast(AuthorizationViewActivity.this, "Something went wrong, Please try again.");
                    }
                }
            }

            @Override
            public void failure(String err) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }

    //FOR ASSIGNIE DROP DOWN LIST
    void openDropDownPopup(boolean isOpenDialog) {
        // A fresh list replaces the cached one on every call. The success callback fills this
        // field directly.
        assignieArrayList = new ArrayList<>();
        System.out.println("task id-->" + task_id);
        AppUtility.getInstance().startProgressDialog(AuthorizationViewActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_id", task_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        APICalls.getInstance().PostRequest_WH("authorizeperson", jsonObject, AuthorizationViewActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject response) {
                System.out.println("authorizeperson down response-->" + response);
                AppUtility.getInstance().stopDialog();
                if (response != null) {
                    try {
                        // The list is filled only for status 200 with a non-empty "results" array.
                        // Otherwise it stays empty and the next tap fetches again. A missing
                        // "results" array makes jsonArray null, and the catch absorbs the
                        // exception. For example, results [{"data":"A","value":"7"}] gives one
                        // entry named "A" with id "7".
                        if (response.optInt("status") == 200) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    dataModel = new AssignieResponse();
                                    // optString returns an empty string for a missing key, so a
                                    // row without "data" or "value" still becomes an entry with
                                    // blank text.
                                    dataModel.setAssignie_name(object.optString("data"));
                                    dataModel.setAssignie_id(object.optString("value"));
                                    assignieArrayList.add(dataModel);
                                }
                                // The dialog is always built here, but it is shown only when the
                                // caller asked for it.
                                showAssigniePopup(assignieArrayList, isOpenDialog);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtility.getInstance().stopDialog();
                    }
                }
            }

            @Override
            public void failure(String err) {
                AppUtility.getInstance().stopDialog();
            }
        });

    }

    //FOR SHOW ASSIGNIE DROP DOWN
    void showAssigniePopup(ArrayList<AssignieResponse> datalist, boolean isOpenDialog) {

        // Each call inflates a new dialog and replaces the assigniePopup, adapter and view fields.
        // The listeners below therefore act on the latest dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AuthorizationViewActivity.this, 0);
        final View dialog = getLayoutInflater().inflate(R.layout.layout_authorisation_assignee_popup, null);
        dialogBuilder.setView(dialog);

        assigniePopup = dialogBuilder.create();
        assigniePopup.setCancelable(true);
        Window window = assigniePopup.getWindow();
        // The window background is transparent, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tvPopupTitle = dialog.findViewById(R.id.tvPopupTitle);
        tvPopupTitle.setText("Select Assignee");
        rcvContact = dialog.findViewById(R.id.rcvContact);
        rcvContact.setLayoutManager(new LinearLayoutManager(this));
        closeContactPopup = dialog.findViewById(R.id.closeContactPopup);
        assigneeSearchview = dialog.findViewById(R.id.assigneeSearchview);
        authorisationAssignieAdapter = new AuthorisationAssignieAdapter(datalist, new AuthorisationAssignieAdapter.ItemClick() {
            @Override
            public void onClick(String assigniee_name, String assigniee_id) {
                AppUtility.getInstance().authorisation_assignee_id = assigniee_id;
                authorisePersonId = assigniee_id;
                callContactDetailApi(assigniee_id);
                assignie_drop_down.setText(assigniee_name);
                assigniePopup.dismiss();

            }
        });
        rcvContact.setAdapter(authorisationAssignieAdapter);

        //FOR FILTERATION
        assigneeSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped when the list given to this dialog is empty.
                if (datalist.size() > 0) {
                    // Empty text is passed to the filter too, so clearing the search box restores
                    // the full list.
                    filterAssignee(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        closeContactPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss only when the dialog is visible, so the close icon does nothing on a
                // dialog already hidden.
                if (assigniePopup.isShowing()) {
                    assigniePopup.dismiss();
                }
            }
        });

        if (isOpenDialog) {
            assigniePopup.show();
        }
    }

    //SELECT ASSIGNIE
    void callContactDetailApi(String assigneeId) {
        // The returned email is written into edt_contact_details only for status 200. Any other
        // status, or a missing "results" object (caught as an exception), leaves the field as it
        // was. The field stays editable, and callAuthoriseAPI sends whatever text it holds at
        // submit time.
        AppUtility.getInstance().startProgressDialog(AuthorizationViewActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact_id", assigneeId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        APICalls.getInstance().PostRequest_WH("change_contact_details", jsonObject, AuthorizationViewActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject response) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Contact detail Response-->" + response);
                if (response != null) {
                    try {
                        if (response.optInt("status") == 200) {
                            JSONObject object = response.optJSONObject("results");
                            System.out.println(object.optString("contact_email"));
                            edt_contact_details.setText(object.optString("contact_email"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }

            @Override
            public void failure(String err) {
                AppUtility.getInstance().stopDialog();

            }
        });
    }

    //AUTHORIZE  USER
    void callAuthoriseAPI() {
        System.out.println("History id-->" + history_id);
        System.out.println("Task id-->" + task_id);
        System.out.println("Authorises person-->" + authorisePersonId);
        System.out.println("Feedback -->" + edtFeedback.getText().toString());
        System.out.println("Authorised email-->" + edt_contact_details.getText().toString());
        AppUtility.getInstance().startProgressDialog(AuthorizationViewActivity.this);
        JSONObject jsonObject = new JSONObject();
        // The request takes the current feedback and email text at the moment of the call. The
        // email is not validated, so it may be sent empty.
        try {
            jsonObject.put("history_id", history_id);
            jsonObject.put("task_id", task_id);
            jsonObject.put("authorisedperson", authorisePersonId);
            jsonObject.put("feedback", edtFeedback.getText().toString());
            jsonObject.put("authorisedemail", edt_contact_details.getText().toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The endpoint comes from apy_type, which the tapped button set just before this call.
        APICalls.getInstance().PostRequest_WH(apy_type, jsonObject, AuthorizationViewActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject response) {
                AppUtility.getInstance().stopDialog();
                System.out.println("Authorise email  Response-->" + response);
                if (response != null) {
                    try {
                        // A success message is shown only for status 200. Other statuses are
                        // silent, a failure shows an error, and the screen stays open either way.
                        if (response.optInt("status") == 200) {
                            Toast.makeText(AuthorizationViewActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }

            @Override
            public void failure(String err) {
                AppUtility.getInstance().stopDialog();
                Toast.makeText(AuthorizationViewActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //AUTHORISED API VALIDATION
    boolean validateAuthorisedData() {
        // Checks run in this order: person chosen, feedback non-empty, then connectivity. Only the
        // first failing check shows its message. For example, with a person chosen and empty
        // feedback, only the enter_feedback toast appears and the method returns false. Feedback
        // made only of spaces passes, because isEmpty does not trim.
        if (authorisePersonId.equals("0")) {
            Toast.makeText(AuthorizationViewActivity.this, getString(R.string.select_authorised_person), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtFeedback.getText().toString().isEmpty()) {
            Toast.makeText(AuthorizationViewActivity.this, getString(R.string.enter_feedback), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!AppUtility.getInstance().hasInternetConnection(AuthorizationViewActivity.this)) {
                AppUtility.getInstance().showToast(AuthorizationViewActivity.this, getString(R.string.network_error));
                return false;
            }
        }

        return true;
    }

    //FOR AUTHORISED DROP DOWN FILTERATION
    void filterAssignee(String text) {
        // Uses the adapter from the most recently built dialog. An empty string is passed through
        // like any other text.
        authorisationAssignieAdapter.getFilter().filter(text);
    }
}
