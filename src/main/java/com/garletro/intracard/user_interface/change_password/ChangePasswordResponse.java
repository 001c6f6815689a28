/*
 * Gson target for an answer with a numeric status and a message; a missing key leaves 0 or null.
 */
package com.garletro.intracard.user_interface.change_password;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {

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
