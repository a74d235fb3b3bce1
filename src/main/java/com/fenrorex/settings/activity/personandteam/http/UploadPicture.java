/*
 * Sends a file as the multipart form field "file" to Constants.UPLOAD_PICTURE_URL through the
 * shared OkHttp client, asynchronously. The reply is parsed into HttpResultBean on OkHttp's
 * thread, then the outcome goes to the callback on the main thread. Code 8000 yields an
 * UploadPictureEntity parsed from the body; anything else yields a failure code.
 */
package com.fenrorex.settings.activity.personandteam.http;

import android.os.Handler;
import android.os.Looper;

import com.fenrorex.logger.Logger;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.activity.personandteam.http.bean.HttpResultBean;
import com.fenrorex.settings.activity.personandteam.http.bean.UploadPictureEntity;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture (the portrait) to the team server, which answers where it keeps it.
 */
public class UploadPicture {
    /**
     * A main-looper handler, so callbacks may touch views; OkHttp calls back on its own worker
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void uploadPicture(File file, final UploadPictureCallBack callBack) {
        // The part is labelled image/jpeg whatever the file holds, and it carries the file's own
        // name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Logger.i("upload picture url:" + Constants.UPLOAD_PICTURE_URL);
        HttpModel.getOkHttpClient().newCall(new Request.Builder().url(Constants.UPLOAD_PICTURE_URL).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is reported as Constants.ERR_HTTP_FAIL.
                        mainHandler.post(() -> callBack.onUploadFailed(Constants.ERR_HTTP_FAIL));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read off the main thread. Gson returns null for an empty
                        // body, and the check below reports that case as ERR_HTTP_FAIL.
                        HttpResultBean result = new Gson().fromJson(response.body().string(), HttpResultBean.class);
                        mainHandler.post(() -> {
                            if (result != null && result.getCode() == 8000) {
                                callBack.onUploadSuccess(new Gson().fromJson(result.getBody(), UploadPictureEntity.class));
                            } else {
                                // A reply code other than 8000 is passed on as it is, so callers
                                // see either ERR_HTTP_FAIL or the server's own code.
                                callBack.onUploadFailed(result == null ? Constants.ERR_HTTP_FAIL : result.getCode());
                            }
                        });
                    }
                });
    }

    public interface UploadPictureCallBack {
        void onUploadSuccess(UploadPictureEntity entity);

        void onUploadFailed(int error);
    }
}
