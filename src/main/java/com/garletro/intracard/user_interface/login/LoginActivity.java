/*
 * Login screen. On start, a saved "keyislogin" flag sends the user straight to DashboardActivity;
 * otherwise the fields are prefilled from the "self_login" SharedPreferences. The login button
 * validates the input and the connection, posts email and password as JSON to "login", and on
 * status 200 stores the token and the remember flag, records or clears the stored email, and opens
 * the dashboard. Failures show the server's message for 401 and a generic message otherwise. The
 * password field also has a tap-to-reveal icon and a forgot-password link.
 */
package com.garletro.intracard.user_interface.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.forgotpwd.ForgotPasswordActivity;
import com.garletro.intracard.user_interface.login.model.LoginResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextView tvdDonthaveAcc, tvForgotPwd;
    EditText edtUsername, edtPassword;
    RelativeLayout btnLogin;
    LoginResponse loginResponse;
    CheckBox checkBox;

    /**
     * Passed through Html.fromHtml in GetId so that "Contact us" renders underlined.
     */
    String htmlString = "Don't have an account <u>  Contact us</u>";
    /**
     * Whether the password is currently shown as plain text; only hideShowPwd flips it.
     */
    private boolean isShowPassword = false;
    /**
     * Copied from the checkbox on each login tap and read later in the success callback to decide
     * what to persist.
     */
    boolean isRemember = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be looked up first, because the listeners and the prefill below all use them.
        GetId();
        clickListener();
        hideShowPwd();
        // This flag is written only after a successful login, using the checkbox value, so a login
        // without the box ticked stores false and the next launch shows this screen again.
        if (SessionManager.getInstance().getSaveBool("keyislogin", LoginActivity.this)) {
            Intent dashboardIntent = new Intent(LoginActivity.this, DashboardActivity.class);
            startActivity(dashboardIntent);
            // finish removes this screen from the back stack, so pressing back on the dashboard
            // does not return here.
            finish();

        } else {
            try {
                // Prefills what the last successful login stored; both fields are empty if nothing
                // was stored or the user did not ask to be remembered.
                getLoginDetailsFromDb();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private void GetId() {
        btnLogin = findViewById(R.id.btnLogin);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        tvdDonthaveAcc = findViewById(R.id.tvdDonthaveAcc);
        tvForgotPwd = findViewById(R.id.tvForgotPwd);
        checkBox = findViewById(R.id.checkBox);
        tvdDonthaveAcc.setText(Html.fromHtml(htmlString));
    }

    void clickListener() {
        btnLogin.setOnClickListener(view -> {
            if (checkBox.isChecked()) {
                isRemember = true;
            } else {
                isRemember = false;
            }
            if (validateField()) {
                //call api
                AppUtility.getInstance().startProgressDialog(this);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", edtUsername.getText().toString());
                    jsonObject.put("password", edtPassword.getText().toString());
                    // The reply comes back through the handler: success gets a parsed JSONObject,
                    // failure gets the raw response text.
                    APICalls.getInstance().PostRequest("login", jsonObject, this, new Api_Responce_Handler() {

                        @Override
                        public void success(JSONObject jsonObject) {
                            AppUtility.getInstance().stopDialog();
                            loginResponse = new LoginResponse();
                            Gson gson = new Gson();
                            // The LoginResponse created just above is replaced by the one Gson
                            // builds.
                            loginResponse = gson.fromJson(jsonObject.toString(), LoginResponse.class);
                            // Only status 200 acts; any other status here just closes the dialog
                            // and leaves the user on this screen with no message.
                            if (loginResponse.getStatus() == 200) {
                                // The token is saved whether or not the user asked to be
                                // remembered.
                                SessionManager.getInstance().saveString("key_token", loginResponse.getToken(), LoginActivity.this);
                                SessionManager.getInstance().saveBool("keyislogin", isRemember, LoginActivity.this);
                                if (isRemember) {
                                    // Only the email is remembered; the saved token keeps the user logged in.
                                    setLoginDetailsInDb(edtUsername.getText().toString(), "");
                                } else {
                                    // Empty strings clear any earlier stored email, so the next
                                    // visit starts with blank fields.
                                    setLoginDetailsInDb("", "");
                                }
                                AppUtility.getInstance().showToast(LoginActivity.this, loginResponse.getMessage());
                                Intent dashboardIntent = new Intent(LoginActivity.this, DashboardActivity.class);
                                startActivity(dashboardIntent);
                                finish();
                            }
                        }


                        @Override
                        public void failure(String response) {
                            AppUtility.getInstance().stopDialog();
                            System.out.println("afalse--" + response);
                            {
                                try {
                                    // Text that is not valid JSON throws and lands in the catch
                                    // below, which shows the generic message.
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optInt gives 0 when "status" is missing, which takes the
                                    // generic branch.
                                    int status = jsonObject.optInt("status");
                                    if (status == 401) {
                                        AppUtility.getInstance().showToast(LoginActivity.this, jsonObject.optString("message"));
                                    } else {
                                        AppUtility.getInstance().showToast(LoginActivity.this, "Something went wrong, Please try again.");
                                    }

                                } catch (Exception ex) {
                                    AppUtility.getInstance().showToast(LoginActivity.this, "Something went wrong, Please try again.");
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentForgotPwd = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intentForgotPwd);

            }
        });
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; the
     * login flow passes empty strings to clear the stored values.
     */
    final void setLoginDetailsInDb(String userName, String password) {
        final SharedPreferences sharedPreferences = getSharedPreferences("self_login", MODE_PRIVATE);
        final SharedPreferences.Editor myEditor = sharedPreferences.edit();
        myEditor.putString("email", userName);
        myEditor.putString("password", password);
        myEditor.apply();

    }

    /**
     * Must run after GetId, since it writes into the two EditTexts.
     */
    private void getLoginDetailsFromDb() {
        final SharedPreferences sharedPreferences = getSharedPreferences("self_login", MODE_PRIVATE);
        final String userName = sharedPreferences.getString("email", "");
        final String password = sharedPreferences.getString("password", "");
        edtUsername.setText(userName);
        edtPassword.setText(password);

    }

    void hideShowPwd() {
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the end
                // icon.
                final int Right = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its X is within the icon's width
                    // of the field's right edge: with right 1000 and a 48-wide icon, X must be at
                    // least 952.
                    if (motionEvent.getRawX() >= edtPassword.getRight() - edtPassword.getCompoundDrawables()[Right].getBounds().width()) {
                        // A shown password is masked again with the eye icon; a hidden one gets a
                        // null transformation, which shows plain text, and the crossed-eye icon.
                        if (isShowPassword) {
                            edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                            edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                            isShowPassword = false;
                        } else {
                            edtPassword.setTransformationMethod(null);
                            edtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            isShowPassword = true;
                        }
                        // Returning true consumes the tap on the icon; returning false lets the
                        // EditText handle other touches normally, such as placing the cursor.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: empty username, empty
     * password, then no network.
     */
    boolean validateField() {
        if (edtUsername.getText().toString() == null || edtUsername.getText().toString().isEmpty()) {
            AppUtility.getInstance().showToast(LoginActivity.this, getString(R.string.enter_username));
            return false;
        } else if (edtPassword.getText().toString() == null || edtPassword.getText().toString().isEmpty()) {
            AppUtility.getInstance().showToast(LoginActivity.this, getString(R.string.enter_password));
            return false;
        } else if (!AppUtility.getInstance().hasInternetConnection(this)) {
            AppUtility.getInstance().showToast(this, getString(R.string.network_error));
            return false;
        } else
            return true;
    }
}
