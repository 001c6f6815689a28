/*
 * Lets a user set a new password for the email passed in by the launching screen. onCreate binds
 * the two password fields and the button, reads the email extra, then wires the button; binding
 * must come first because the listener and the checks use those views. A tap runs local checks,
 * shows a progress dialog and posts the new password, its confirmation and the email to the
 * changepassword endpoint. A 200 reply closes the screen, and a failure stops the dialog and shows
 * a toast.
 */
package com.garletro.intracard.user_interface.change_password;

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
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText edtNewPwd, edtCnfPwd;
    RelativeLayout btnChangePwd;
    String userEmailAddress;
    ChangePasswordResponse changePasswordResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getId();
        getIntentData();
        buttonClickEvent();
    }

    /**
     * The email comes from the "key_email" extra; if the extra is absent the field stays null.
     */
    void getIntentData(){
        Intent intentData=getIntent();
        if(intentData!=null){
            userEmailAddress=intentData.getStringExtra("key_email");
            System.out.println("User email address-->"+userEmailAddress);
        }
    }
    void getId(){
        edtNewPwd=findViewById(R.id.edtNewPwd);
        edtCnfPwd=findViewById(R.id.edtCnfPwd);
        btnChangePwd=findViewById(R.id.btnChangePwd);
    }

    void buttonClickEvent(){
        btnChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callChangePasswordAPI();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty new
     * password, empty confirmation, mismatch, then no network. For example, new "abc" and confirm
     * "abd" pass the first two and fail the third. Only emptiness and equality are tested, so any
     * non-empty matching pair passes locally.
     */
    boolean validateField(){
        if(!(edtNewPwd.getText().toString()!=null && !edtNewPwd.getText().toString().isEmpty())){
            AppUtility.getInstance().showToast(ChangePasswordActivity.this,getString(R.string.enter_new_pwd));
            return false;
        }
        else if(!(edtCnfPwd.getText().toString()!=null && !edtCnfPwd.getText().toString().isEmpty())){
            AppUtility.getInstance().showToast(ChangePasswordActivity.this,getString(R.string.enter_confirm_pwd));
            return false;
        }
        else if(!edtNewPwd.getText().toString().equals(edtCnfPwd.getText().toString())){
            AppUtility.getInstance().showToast(ChangePasswordActivity.this,getString(R.string.pwd_should_be_same));
            return false;
        }
        else if (!AppUtility.getInstance().hasInternetConnection(ChangePasswordActivity.this)) {
            AppUtility.getInstance().showToast(ChangePasswordActivity.this,getString(R.string.network_error));
            return false;
        }
        else{
            return true;
        }
    }

    void callChangePasswordAPI(){
        // The dialog starts only after validation passes, so a rejected form never shows it.
        if(validateField()){
            AppUtility.getInstance().startProgressDialog(ChangePasswordActivity.this);
            JSONObject jsonObject=new JSONObject();
            try {
                // Both fields are sent exactly as typed, with no trimming.
                jsonObject.put("new_password",edtNewPwd.getText().toString());
                jsonObject.put("confirm_password",edtCnfPwd.getText().toString());
                jsonObject.put("email",userEmailAddress);


                // api method calling
                APICalls.getInstance().PostRequest( "changepassword",jsonObject,ChangePasswordActivity.this,

                        new Api_Responce_Handler() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                System.out.println("Change password response-->"+jsonObject);
                                // Stopped before parsing, so the dialog closes whatever status
                                // comes back.
                                AppUtility.getInstance().stopDialog();
                                changePasswordResponse =new ChangePasswordResponse();
                                Gson gson = new Gson();
                                changePasswordResponse =gson.fromJson(jsonObject.toString(), ChangePasswordResponse.class);
                                // Only status 200 shows the server's message and finishes; any
                                // other status in a success reply leaves the screen open with no
                                // toast.
                                if(changePasswordResponse.getStatus()==200){
                                    AppUtility.getInstance().showToast(ChangePasswordActivity.this,changePasswordResponse.getMessage());
                                    finish();
                                }
                            }

                            @Override
                            public void failure(String failureResponse) {
                                AppUtility.getInstance().stopDialog();
                                System.out.println("afalse--"+failureResponse);
                                try {
                                    JSONObject errorObject=new JSONObject(failureResponse);
                                    // A 401 error body carries a message to show; any other
                                    // status, or a body that is not JSON, falls back to the
                                    // generic toast.
                                    if(errorObject.optInt("status")==401){
                                        AppUtility.getInstance().showToast(ChangePasswordActivity.this,errorObject.optString("message"));
                                    }else {
                                        AppUtility.getInstance().showToast(ChangePasswordActivity.this,"Something went wrong, Please try again.");
                                    }
                                } catch (Exception e) {
                                    AppUtility.getInstance().showToast(ChangePasswordActivity.this,"Something went wrong, Please try again.");
                                }
                            }
                        });
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

}
