/*
 * Gson target for an answer with a numeric status, a message and a token string; a key missing
 * from the JSON leaves 0 or null.
 */
package com.garletro.intracard.user_interface.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("status")
    int status;
    @SerializedName("message")
    String message;
    @SerializedName("token")
    String token;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
