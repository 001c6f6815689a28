package com.garletro.intracard.user_interface.add_task.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the upload answer; read only for 2xx answers.
 */
public class UploadFileResponse {

    /**
     * Stays 0 when the answer has no status key, since an int cannot be null.
     */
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
