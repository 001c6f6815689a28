/*
 * Checks a one-time code for the address held in ForgotPasswordActivity.emailaddress and, on
 * success, sends the user on to change the password. onCreate binds the views and wires two
 * clicks. The verify button runs validateField and then posts the email and code to "otpverify";
 * the resend link posts only the email to "resendotp". Each request opens a progress dialog that
 * its callbacks stop first. The reply body is parsed with Gson and acted on only for status 200,
 * and an error body produces a message only when it is JSON with status 401.
 */
package com.garletro.intracard.user_interface.otp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.user_interface.change_password.ChangePasswordActivity;
import com.garletro.intracard.user_interface.forgotpwd.ForgotPasswordActivity;
import com.garletro.intracard.user_interface.forgotpwd.model.ForgotPwdResponse;
import com.garletro.intracard.user_interface.otp.model.VerifyOTPResponse;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity {

    EditText edtOTP;
    TextView tvResendOtp;
    RelativeLayout btnVeryfyOTP;
    /**
     * Filled by the verify success callback before showAlertMsg runs, and read again when the
     * dialog's OK button is pressed.
     */
    VerifyOTPResponse verifyOTPResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // Views must be bound before buttonClickEvent, which sets listeners on them.
        getId();
        buttonClickEvent();
    }

    void getId(){
        edtOTP=findViewById(R.id.edtOTP);
        btnVeryfyOTP=findViewById(R.id.btnVeryfyOTP);
        tvResendOtp=findViewById(R.id.tvResendOtp);

    }

    void buttonClickEvent(){
        btnVeryfyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callVerifyOTPAPI();
            }
        });

        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             callResendOTPAPI();
            }
        });


    }

    /**
     * Checks run in order, so an empty code is reported before connectivity is tested, and each
     * failure shows its own toast. The code's length and characters are not checked.
     */
    boolean validateField(){
        if (edtOTP.getText().toString() != null && !edtOTP.getText().toString().isEmpty()){

        }else{
            AppUtility.getInstance().showToast(VerifyOTPActivity.this,getString(R.string.plz_enter_otp));
            return false;
        }

        if(!AppUtility.getInstance().hasInternetConnection(VerifyOTPActivity.this)){
            AppUtility.getInstance().showToast(VerifyOTPActivity.this,getString(R.string.network_error));
            return false;
        }

        return true;
    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out of it, and every exit continues to
     * the change-password screen.
     */
    void showAlertMsg(String msg) {
        iOSDialogBuilder builder = new iOSDialogBuilder(VerifyOTPActivity.this)
                .setTitle("Success")
                .setSubtitle(msg)
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("OK", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        // This closes the forgot-password screen through its static reference, if
                        // one is set, so Back from the next screen does not return to it.
                        if (ForgotPasswordActivity.forgotPasswordActivity != null){
                            ForgotPasswordActivity.forgotPasswordActivity.finish();
                        }

                        finish();
                        Intent changePasswordIntent=new Intent(VerifyOTPActivity.this,ChangePasswordActivity.class);
                        // The email passed on comes from the verify response, not from
                        // ForgotPasswordActivity.emailaddress.
                        changePasswordIntent.putExtra("key_email",verifyOTPResponse.getData().getEmail());
                        startActivity(changePasswordIntent);
                    }
                });

        iOSDialog iosDialog = builder.build();

        iosDialog.show();
    }


    /**
     * Unlike verify, this does not call validateField, so it needs no code and runs without
     * checking connectivity.
     */
    void callResendOTPAPI() {
        AppUtility.getInstance().startProgressDialog(VerifyOTPActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", ForgotPasswordActivity.emailaddress);

            APICalls.getInstance().PostRequest("resendotp", jsonObject, VerifyOTPActivity.this, new Api_Responce_Handler() {
                @Override
                public void success(JSONObject jsonObject) {
                    System.out.println("Resend otp response-->" + jsonObject);
                    AppUtility.getInstance().stopDialog();

                    ForgotPwdResponse forgotPwdResponse=new ForgotPwdResponse();
                    Gson gson = new Gson();
                    forgotPwdResponse =gson.fromJson(
                            jsonObject.toString(), ForgotPwdResponse.class);

                    // A body with any status other than 200 is parsed but shows nothing.
                    if (forgotPwdResponse.getStatus()==200){
                        AppUtility.getInstance().showToast(VerifyOTPActivity.this,forgotPwdResponse.getMessage());
                    }

                }

                @Override
                public void failure(String failureResponse) {
                    AppUtility.getInstance().stopDialog();
                    System.out.println("afalse--" + failureResponse);

                    try{
                        // A body that is not JSON throws here and is caught below, so no message
                        // is shown.
                        JSONObject errorObject = new JSONObject(failureResponse);

                        if(errorObject.optInt("status") == 401){
                            AppUtility.getInstance().showToast(VerifyOTPActivity.this,errorObject.optString("message"));
                        }

                    }catch (Exception ex){
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    void callVerifyOTPAPI(){
        // When validation fails, no progress dialog is opened and no request is made.
        if (validateField()){
            AppUtility.getInstance().startProgressDialog(VerifyOTPActivity.this);
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("email",ForgotPasswordActivity.emailaddress);
                jsonObject.put("otp",edtOTP.getText().toString());

                APICalls.getInstance().PostRequest("otpverify", jsonObject, VerifyOTPActivity.this, new Api_Responce_Handler() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        System.out.println("Verify otp response-->"+jsonObject);
                        AppUtility.getInstance().stopDialog();
                        verifyOTPResponse=new VerifyOTPResponse();
                        Gson gson = new Gson();
                        verifyOTPResponse =gson.fromJson(
                                jsonObject.toString(), VerifyOTPResponse.class);

                        // For example, status 200 with message "OTP verified" opens the success
                        // dialog with that text, while any other status leaves the screen
                        // unchanged.
                        if (verifyOTPResponse.getStatus()==200){
                           showAlertMsg(verifyOTPResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(String failureResponse) {
                        AppUtility.getInstance().stopDialog();
                        System.out.println("afalse--" + failureResponse);

                        try{
                            JSONObject errorObject = new JSONObject(failureResponse);

                            if(errorObject.optInt("status") == 401){
                                AppUtility.getInstance().showToast(VerifyOTPActivity.this,errorObject.optString("message"));
                            }

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }
}
