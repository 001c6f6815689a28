package com.garletro.intracard.api_manager;

import com.garletro.intracard.user_interface.add_task.model.UploadFileResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Each method returns a Call that sends nothing until executed or enqueued. The Authorization
 * value is sent exactly as passed, with no prefix added.
 */
public interface ApiService {

    // The body is the complete multipart form built by the caller, one "uploadattechment[]" part
    // per file.
    @POST("upload_image")
    Call<UploadFileResponse> uploadImage(@Body MultipartBody body, @Header("Authorization") String authorization);
}
