/*
 * Gson target for an answer with a numeric status, a message and a nested data object carrying an
 * email. A missing data key makes getData return null, so check it before reading the email.
 */
package com.garletro.intracard.user_interface.otp.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOTPResponse {

    @SerializedName("status")
    int status;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("email")
        String email;

        public String getEmail() {
            return email;
        }
    }
}
