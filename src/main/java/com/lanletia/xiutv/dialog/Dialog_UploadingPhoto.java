/*
 * Lets the user take a photo with the camera or pick one from the gallery, compresses it into a
 * cache folder and uploads it as a multipart form. Clicks become Rx streams in onCreate. The
 * camera and gallery handlers start outside activities, whose results come back to
 * onActivityResult; it finds a file path, compresses it into a uuid-named png and passes that to
 * F_UploadingWeb. A successful upload marks two screens for reload and closes the activity, while
 * a failed one shows the error and leaves it open.
 */
package com.lanletia.xiutv.dialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.storage.StorageUtils;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.common.UriPathUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.api.uploadService;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.PhotoUtils;
import com.lanletia.xiutv.utils.UserData;

import java.io.File;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Dialog_UploadingPhoto extends ActivityBase {
    private int id;
    /**
     * Shared by both flows; every handler calls mkdirs before writing here, because nothing
     * creates the folder when the activity is built.
     */
    private String imageCacheDir = new StorageUtils(thisContext).getDir() + "image/";
    private String localImagePath = "";
    private String key = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_photo);
        Init();

        key = getIntent().getStringExtra("key");
        // The extra name is the value read from "key", so the caller picks it; id is -1 when that
        // extra is absent.
        id = getIntent().getIntExtra(key, -1);
        url = getIntent().getStringExtra("url");
        // Rebuilt while the camera was in front: the camera writes to the path saved before.
        if (savedInstanceState != null) {
            localImagePath = savedInstanceState.getString("localImagePath", "");
        }

        // Each click is mapped back to its own view so that one handler, OC_Button, can branch on
        // getId.
        RxView.clicks(findViewById(R.id.relMain)).map(e -> (View) findViewById(R.id.relMain)).subscribe(OC_Button);
        RxView.clicks(findViewById(R.id.txtClose)).map(e -> (View) findViewById(R.id.txtClose)).subscribe(OC_Button);

        RxView.clicks(findViewById(R.id.txtAddCameraBtn)).map(e -> (View) findViewById(R.id.txtAddCameraBtn)).subscribe(OC_Camera_Uploading);
        RxView.clicks(findViewById(R.id.txtAddPhotoBtn)).map(e -> (View) findViewById(R.id.txtAddPhotoBtn)).subscribe(OC_Photo_Uploading);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localImagePath", localImagePath);
    }

    @Override
    public void PageInit() {

    }

    @Override
    public void InitView() {

    }

    private Action1<View> OC_Camera_Uploading = e -> {
        new File(imageCacheDir).mkdirs();
        // The timestamped path is kept in a field, and in the saved state, because the camera
        // result (request 1113) only reports success, and the photo is read back from this path.
        localImagePath = imageCacheDir + "picture_" + System.currentTimeMillis() + ".png";
        APPUtils.SystemCamera_To(thisActivity, localImagePath);
    };

    private Action1<View> OC_Photo_Uploading = e -> {
        APPUtils.SystemPhoto_To(thisActivity);
    };

    /**
     * A fresh empty intent is made on each click, and either branch then finishes the activity.
     */
    private Action1<View> OC_Button = view -> {
        intent = new Intent();
        switch (view.getId()) {
            // A tap on relMain reports RESULT_OK; a tap on txtClose falls to default and reports
            // RESULT_CANCELED.
            case R.id.relMain: {
                setResult(Activity.RESULT_OK, intent);
                break;
            }
            default : {
                setResult(Activity.RESULT_CANCELED, intent);
                break;
            }
        }
        finish();
    };

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing at all, so the dialog stays open and the user can
        // try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 处理选择照片后的回调
                case 1111:
                case 1112:
                    if (data == null) {
                        ToastUtils.show(thisContext, "return intent is null");
                        break;
                    }
                    Uri uri;
                    // Both request codes read the uri the same way, but only 1112 also asks to
                    // keep access to it.
                    if (requestCode == 1111) {
                        uri = data.getData();
                    } else {
                        uri = data.getData();
                        // The flags are masked down to the read and write grant bits, the only
                        // bits takePersistableUriPermission accepts.
                        int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);
                        } catch (SecurityException e) {
                            // A uri that cannot be persisted is only logged, and the path lookup
                            // below still runs.
                            e.printStackTrace();
                        }
                    }
                    String path = UriPathUtils.getPathFromUri(thisActivity, uri);
                    if (path == null) {
                        ToastUtils.show(thisContext, "外部存储卡图片地址获得失败..");
                        return;
                    }
                    new File(imageCacheDir).mkdirs();
                    // Compressing into a new uuid-named file leaves the picked original untouched,
                    // and repeated uploads never share a name.
                    String savePath = new File(imageCacheDir, PhotoUtils.uuid() + ".png").getAbsolutePath();
                    F_UploadingWeb(PhotoUtils.compressImage(path, savePath));
                    break;

                //照相完成后的回调
                case 1113:
                    // The source is the path saved in OC_Camera_Uploading, so this result depends
                    // on that field, or the restored state, still holding it.
                    String saveCamera = new File(imageCacheDir, PhotoUtils.uuid() + ".png").getAbsolutePath();
                    F_UploadingWeb(PhotoUtils.compressImage(localImagePath, saveCamera));
                    break;

                default:
                    break;
            }
        }
    }

    private void F_UploadingWeb(final String path) {
        // A null path: the compressed copy could not be written, so there is nothing to upload.
        if (path == null) {
            ToastUtils.show(thisContext, "图片保存失败..");
            return;
        }
        uploadService service = uploadService.Factory.create();

        File file = new File(path);
        Log.e("path", path + ":" + file.exists());
        // The file goes in the part named "Filedata" under its own name, and the map carries the
        // form fields.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", file.getName(), requestFile);

        HashMap<String, Object> map = new HashMap<>();
        map.put("mid", UserData.Current.mid);
        map.put("sign", UserData.Current.sign);
        map.put("app_t", 100);
        // Loading_Open must come before the request, because finallyDo closes the indicator on
        // success and on error alike.
        Loading_Open();
        // The request runs on a new thread and its result is handled on the main thread, where the
        // toasts and finish are allowed.
        service.uploadphoto(map, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .finallyDo(() -> Loading_Close())
                .subscribe(responseBody -> {
                    try {
                        // string() reads the body and can throw; an exception here skips the
                        // reload flags, the toast and finish.
                        Log.e("uploadingphoto", responseBody.string());
                        // These flags are set before finish so the two screens reload the new
                        // photo when they are shown again.
                        UserData.Reload.Fragment_Mine = true;
                        UserData.Reload.Fragment_EditInfo = true;
                        ToastUtils.show(getContext(), "图片上传成功");
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, e -> {
                    Log.e("uploadingphoto", String.valueOf(e.getMessage()));
                    // On error the activity is not finished, so the user can pick or take the
                    // photo again.
                    ToastUtils.show(getContext(), e.getMessage());
                });
    }
}
