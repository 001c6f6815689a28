/*
 * Gson target with a numeric status and a message; a missing status reads as 0 and a missing
 * message as null.
 */
package com.garletro.intracard.user_interface.forgotpwd.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of resetpassword and resendotp.
 */
public class ForgotPwdResponse {

    @SerializedName("status")
    int status;
    @SerializedName("message")
    String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
