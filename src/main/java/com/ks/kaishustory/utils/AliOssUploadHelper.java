/*
 * Sends a local file to the backend as Base64 text through HttpRequestHelper.uploadFile, and
 * reports the outcome with the OSS SDK's completed-callback types. upload builds a
 * PutObjectRequest only so the callback has a request to receive. It then reads the whole file
 * into memory and turns the HTTP outcome (an error, no network, or a parsed reply) into exactly
 * one onSuccess or onFailure call. Nothing is kept between uploads.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Call;

/**
 * Uploads a local file to the app's file store under an object key; the callback hears success or
 * failure on the main thread.
 */
public class AliOssUploadHelper {

    /**
     * Bucket name put on every PutObjectRequest; the HTTP upload itself receives only the object
     * key.
     */
    public static final String BUCKET = "kstory";

    /**
     * The context is not stored, so the helper holds no state and one instance can serve any
     * number of uploads.
     */
    public AliOssUploadHelper(Context context) {
    }

    public void upload(String localPath, String objectKey,
                       final OSSCompletedCallback<OSSRequest, OSSResult> callback) {
        // This request is never sent; it exists only to be handed back to the callback on every
        // path below.
        final PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, localPath);
        String data;
        try {
            // The whole file is read into memory at once, and NO_WRAP keeps the Base64 text on one
            // line; a missing or unreadable file throws here.
            data = Base64.encodeToString(Files.readAllBytes(new File(localPath).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            callback.onFailure(request, new ClientException(e), null);
            // Returning here means no HTTP call is made, so the callback hears about a read
            // failure exactly once.
            return;
        }
        HttpRequestHelper.uploadFile(objectKey, data, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure(request, new ClientException(e), null);
            }

            @Override
            public void netError() {
                // Every failure path passes null as the third argument.
                callback.onFailure(request, new ClientException("network unavailable"), null);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                // A reply that does not parse (null bean) counts as a failure just like one that
                // is not OK; the bean is returned to the request call in both cases.
                if (bean != null && bean.isOK()) {
                    // The PutObjectResult is freshly built and empty; success carries no data
                    // beyond the request.
                    callback.onSuccess(request, new PutObjectResult());
                } else {
                    callback.onFailure(request, new ClientException("upload refused"), null);
                }
                return bean;
            }
        });
    }
}
