/*
 * Lets the user request a password reset by email. Tapping the button validates the field, shows a
 * progress dialog and posts {"email": ...} to the "resetpassword" endpoint. On success the reply
 * is parsed with Gson and the entered address is stored in a static field; a status of 200 shows a
 * non-cancelable success dialog whose OK opens the OTP verification screen. Failures close the
 * progress dialog and show the server message only for status 401.
 */
package com.garletro.intracard.user_interface.forgotpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.forgotpwd.model.ForgotPwdResponse;
import com.garletro.intracard.user_interface.otp.VerifyOTPActivity;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    RelativeLayout btnOtpRequest;
    EditText edtEmail;
    /**
     * Static handle to the last created instance so other screens can reach it; cleared when that
     * instance is destroyed.
     */
    public static   ForgotPasswordActivity forgotPasswordActivity;
    ForgotPwdResponse forgotPwdResponse;
    /**
     * Set from the field's text on every successful response, before the status is checked; being
     * static, it outlives this activity.
     */
    public static String emailaddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        forgotPasswordActivity=this;

        getId();
        buttonClickEvent();
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only when it still points at this instance, so destroying an older
        // instance leaves a newer one's handle in place.
        if (forgotPasswordActivity == this) {
            forgotPasswordActivity = null;
        }
    }

    void getId(){
        edtEmail=findViewById(R.id.edtEmail);
        btnOtpRequest=findViewById(R.id.btnOtpRequest);
    }

    void buttonClickEvent(){
        btnOtpRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless validation passes; validateField shows its own toast on
                // failure.
                if(validateField()){
                    AppUtility.getInstance().startProgressDialog(ForgotPasswordActivity.this);
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("email",edtEmail.getText().toString());
                        APICalls.getInstance().PostRequest("resetpassword", jsonObject, ForgotPasswordActivity.this, new Api_Responce_Handler() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                System.out.println("Reset password response-->"+jsonObject);
                                // The progress dialog is closed before parsing, so it goes away
                                // whatever the status is.
                                AppUtility.getInstance().stopDialog();
                                forgotPwdResponse=new ForgotPwdResponse();
                                Gson gson = new Gson();
                                forgotPwdResponse = gson.fromJson(jsonObject.toString(), ForgotPwdResponse.class);
                                emailaddress=edtEmail.getText().toString();
                                // Any other status in a successful response shows nothing.
                                if(forgotPwdResponse.getStatus()==200){
                                    showalertMsg(forgotPwdResponse.getMessage());
                                }

                            }

                            @Override
                            public void failure(String failureResponse) {
                                AppUtility.getInstance().stopDialog();
                                System.out.println("afalse--"+failureResponse);

                                // The failure text is parsed as JSON; if it isn't JSON, the
                                // exception is swallowed and nothing is shown. Statuses other than
                                // 401 are ignored as well.
                                try {
                                    JSONObject jsonObject = new JSONObject(failureResponse);
                                    if (jsonObject.optInt("status") == 401) {
                                        AppUtility.getInstance().showToast(ForgotPasswordActivity.this, jsonObject.optString("message"));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }catch (Exception ex){
                        // Errors from building the body or starting the request are only logged.
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    /*Validation with Toast Msg*/
    boolean validateField(){
        // Checks run in order: empty, then email format, then connectivity. The first failure
        // shows its toast and returns false, so at most one toast appears per tap.
        if(edtEmail.getText().toString()==null || edtEmail.getText().toString().isEmpty()){
            AppUtility.getInstance().showToast(ForgotPasswordActivity.this,getString(R.string.plz_enter_emailaddress));
            return false;
        }
        else if(!AppUtility.getInstance().isValidEmail(edtEmail.getText().toString())){
            AppUtility.getInstance().showToast(ForgotPasswordActivity.this,getString(R.string.plz_enter_valid_emailaddress));
            return false;
        }
       else if(!AppUtility.getInstance().hasInternetConnection(this)){
            AppUtility.getInstance().showToast(ForgotPasswordActivity.this,getString(R.string.network_error));
            return false;
        }
        return true;
    }
    /**
     * Not cancelable, so OK is the only way to close it. OK starts VerifyOTPActivity without
     * finishing this activity, which stays on the back stack.
     */
    void showalertMsg(String msg){
       new iOSDialogBuilder(this)
               .setTitle("Success")
                .setSubtitle(msg)
               .setBoldPositiveLabel(true)
                .setCancelable(false)
               .setPositiveListener("OK", new iOSDialogClickListener() {
                   @Override
                   public void onClick(iOSDialog dialog) {
                       dialog.dismiss();
                       Intent verifyOTPIntent=new Intent(ForgotPasswordActivity.this,VerifyOTPActivity.class);
                       startActivity(verifyOTPIntent);
                   }
               })
                .build()
                .show();
    }
}
