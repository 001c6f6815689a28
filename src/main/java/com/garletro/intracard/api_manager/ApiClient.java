package com.garletro.intracard.api_manager;

import android.os.Handler;
import android.os.Looper;

import com.garletro.intracard.apicalls.APICalls;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the same base URL as APICalls. The callers add the
 * Authorization header themselves, so the token is not used here.
 */
public class ApiClient {

    /**
     * Each call builds a new Retrofit instance and reads BASE_URL at that moment, so a later
     * change to BASE_URL only reaches services created afterwards.
     */
    public static <S> S createService(Class<S> serviceClass, String token) {
        // Callbacks update views, so they are posted to the main thread.
        Executor mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APICalls.getInstance().BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThreadExecutor)
                .build();
        return retrofit.create(serviceClass);
    }
}
