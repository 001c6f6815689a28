package com.garletro.intracard.apicalls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.sessionhandle.SessionManager;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the app's JSON requests with OkHttp. Each request ends in exactly one call of the handler,
 * made on the main thread: success with the parsed body for a 2xx answer, failure with the body
 * text otherwise, or with the exception message when no answer arrives.
 */
public class APICalls {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static APICalls apiCalls;

    /**
     * Endpoints are appended to this, so it ends with "/". It comes from the system property
     * intracard.base_url.
     */
    public String BASE_URL = System.getProperty("intracard.base_url", "http://localhost:8080/");

    /**
     * The charset matters: RequestBody.create encodes the JSON string with the charset named here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so connections and worker threads are shared.
     */
    private OkHttpClient client = new OkHttpClient();

    public static APICalls getInstance() {
        if (apiCalls == null) {
            apiCalls = new APICalls();
        }
        return apiCalls;
    }

    // POST with a JSON body and no Authorization header (screens before login).
    public void PostRequest(String url, JSONObject jsonObject, Context context, Api_Responce_Handler handler) {
        // A null jsonObject throws here, before any request is sent.
        send(request(url, null).post(RequestBody.create(JSON, jsonObject.toString())), handler);
    }

    // POST with a JSON body and the token saved at login.
    public void PostRequest_WH(String url, JSONObject jsonObject, Context context, Api_Responce_Handler handler) {
        // A token never saved reads as "", not null, so the header is still added, with an empty
        // token.
        PostRequest_WH_WithJson(url, jsonObject, SessionManager.getInstance().getSaveString("key_token", context), context, handler);
    }

    // POST with a JSON body and the token given by the caller.
    public void PostRequest_WH_WithJson(String url, JSONObject jsonObject, String token, Context context, Api_Responce_Handler handler) {
        send(request(url, token).post(RequestBody.create(JSON, jsonObject.toString())), handler);
    }

    // POST with an empty body and the token saved at login.
    public void PostRequest_WH_WithoutJson(String url, Context context, Api_Responce_Handler handler) {
        String token = SessionManager.getInstance().getSaveString("key_token", context);
        // OkHttp refuses a POST with no body, so an empty one is sent.
        send(request(url, token).post(RequestBody.create(null, new byte[0])), handler);
    }

    // GET with the token given by the caller.
    public void GetRequest(String url, String token, Context context, Api_Responce_Handler handler) {
        // A null token sends no Authorization header.
        send(request(url, token).get(), handler);
    }

    // GET with no Authorization header.
    public void GetRequestWethoutHeader(String url, Context context, Api_Responce_Handler handler) {
        send(request(url, null).get(), handler);
    }

    // A request to the endpoint, with the Authorization header when a token is given.
    private Request.Builder request(String url, String token) {
        Request.Builder builder = new Request.Builder().url(BASE_URL + url);
        // Only null skips the header. An empty token still adds it.
        if (token != null) {
            builder.addHeader("Authorization", "Barier  " + token);
        }
        return builder;
    }

    private void send(Request.Builder request, final Api_Responce_Handler handler) {
        // OkHttp runs these callbacks on its own worker threads, so the handler is reached only
        // through postToMain.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message. Using "" keeps null from reaching failure.
                final String message = e.getMessage() != null ? e.getMessage() : "";
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        handler.failure(message);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                // This is taken before the body is read, because a 2xx answer can still become a
                // failure if its body cannot be read or parsed.
                boolean successful = response.isSuccessful();
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        body = responseBody.string();
                    }
                } catch (IOException e) {
                    // A 2xx answer whose body breaks off mid-read is turned into a failure that
                    // carries the exception text.
                    successful = false;
                    body = e.getMessage() != null ? e.getMessage() : "";
                } finally {
                    // Closed in every case so the connection is released.
                    response.close();
                }

                JSONObject result = null;
                // Non-2xx answers are never parsed. Their raw text goes to failure unchanged.
                if (successful) {
                    try {
                        // An empty body throws here, so a 2xx answer with no body ends in
                        // failure("").
                        result = new JSONObject(body);
                    } catch (Exception e) {
                        // A 2xx answer that is not a JSON object is passed on as a failure.
                        result = null;
                    }
                }

                // These copies exist because the anonymous Runnable can only capture final values.
                final JSONObject finalResult = result;
                final String finalBody = body;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // result is non-null only for a 2xx answer that parsed, so exactly one of
                        // success or failure runs.
                        if (finalResult != null) {
                            handler.success(finalResult);
                        } else {
                            handler.failure(finalBody);
                        }
                    }
                });
            }
        });
    }

    // Callbacks update views, so they run on the main thread.
    private void postToMain(Runnable runnable) {
        // The main Looper is named explicitly because OkHttp's worker threads have no Looper of
        // their own.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
