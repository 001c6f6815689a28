// Stands in for the Fast Android Networking library (com.androidnetworking); this is not that library's code.
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;
    private final Response response;

    // No usable answer: connectionError (no response) or parseError (body is not JSON). Code 0.
    public ANError(String errorDetail, Throwable cause, Response response) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
        this.response = response;
    }

    // The server answered with a status outside 2xx.
    public ANError(Response response, String errorBody) {
        super("HTTP " + response.code() + " " + response.message());
        this.errorCode = response.code();
        this.errorBody = errorBody;
        this.errorDetail = "responseFromServerError";
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
