/*
 * Posts a list of files as one multipart form using the shared client and token header, and parses
 * the answer like any EntityCallBack. A non-cancelable progress dialog can be shown while the
 * upload runs and is hidden when the result reaches the main thread.
 */
package com.my.jingtanyun.utils.okgo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件(multipart), 可选显示上传中的对话框; 应答解析同 OkClient
 */
public abstract class UploadFileWithDialog<T, E> extends OkClient.EntityCallBack<T, E> {

    private ProgressDialog dialog;

    public UploadFileWithDialog(Activity activity, Class<E> clazz) {
        this(activity, clazz, true);
    }

    public UploadFileWithDialog(Activity activity, Class<E> clazz, boolean showDialog) {
        super(activity, clazz);
        // With showDialog false the dialog stays null, and both show and dismiss skip it.
        if (showDialog) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在上传...");
            dialog.setCancelable(false);
        }
    }

    public void upload(String url, String key, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Each file becomes its own part under the same field name key, carrying its file
            // name.
            body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        if (dialog != null) {
            dialog.show();
        }
        Call call = OkClient.getInstance().getClient().newCall(OkClient.newRequest(url).post(body.build()).build());
        call.enqueue(this);
    }

    /**
     * Subclasses that override onSuccess or onError must call super, or the dialog stays on
     * screen.
     */
    @Override
    public void onSuccess(Response<T> response) {
        dismiss();
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
