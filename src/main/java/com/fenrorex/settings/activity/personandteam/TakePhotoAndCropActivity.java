/*
 * Lets the user take a photo with the in-app camera preview and crop it, writing the result to the
 * path passed in EXTRA_TAKE_PHOTO_PATH. The page starts in camera mode. The capture callback
 * writes the raw bytes to that path, loads them into the crop view with Glide and switches to crop
 * mode. The confirm button then overwrites the same path with the cropped bitmap and finishes with
 * RESULT_OK. The preview starts in onStart, stops in onStop and is released in onDestroy.
 */
package com.fenrorex.settings.activity.personandteam;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gyq.crop.view.CropImageView;

import com.bumptech.glide.Glide;
import com.fenrorex.cemera.core.CameraPreview;
import com.fenrorex.cemera.core.ICameraCallback;
import com.fenrorex.logger.Logger;
import com.fenrorex.settings.Constants;
import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.FileUtils;
import com.fenrorex.settings.utils.ToastUtils;
import com.fenrorex.travel3.common.activity.BaseActivity;
import com.fenrorex.travel3.common.mvp.IPresenter;
import com.fenrorex.universal.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class TakePhotoAndCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the caller's file path, which receives first the raw capture and then the
     * cropped image.
     */
    public static final String EXTRA_TAKE_PHOTO_PATH = "take_photo_path";


    private ImageView iv_back;
    private TextView tv_crop_ok;
    private CameraPreview myCamera;
    private CropImageView cropView;
    private ImageView iv_take_photo;
    private ImageView iv_switch_camera;
    private String photoPath;


    @Nullable
    @Override
    public IPresenter initPresenter() {
        return null;
    }

    @Override
    public int initContextView(@Nullable Bundle bundle) {
        return R.layout.take_photo_and_crop_layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview restarts each time the page becomes visible, paired with stopCameraPreview
        // in onStop.
        myCamera.startCameraPreview();
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        iv_back = findViewById(R.id.iv_take_photo_close);
        tv_crop_ok = findViewById(R.id.tv_take_photo_crop_ok);
        myCamera = findViewById(R.id.mcv_take_photo_crop_camera);
        cropView = findViewById(R.id.civ_take_photo_crop_crop);
        iv_take_photo = findViewById(R.id.iv_take_photo_crop_btn);
        iv_switch_camera = findViewById(R.id.iv_take_photo_crop_switch_camera);
        // Starts in camera mode; onTakePicture later sets the reverse visibility.
        initView();
        // May be null when the extra is absent, in which case onTakePicture discards every
        // capture.
        photoPath = getIntent().getStringExtra(EXTRA_TAKE_PHOTO_PATH);
        // The capture callback is set before the click listeners, so the shutter never fires
        // without one.
        takePhotoCallback();
        iv_back.setOnClickListener(this);
        tv_crop_ok.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_switch_camera.setOnClickListener(this);
    }

    private void initView() {
        // Camera mode shows the preview, shutter and switch button, and hides the crop view and
        // confirm button.
        iv_switch_camera.setVisibility(View.VISIBLE);
        iv_take_photo.setVisibility(View.VISIBLE);
        myCamera.setVisibility(View.VISIBLE);
        cropView.setVisibility(View.GONE);
        tv_crop_ok.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take_photo_close) {
            finish();
        } else if (id == R.id.iv_take_photo_crop_btn) {
            //take a photo, creating the target folder first if missing
            if (!FileUtils.existsFile(Constants.PATH_FILE_ADDRESS)) {
                try {
                    // An IOException is only printed, and the capture below runs either way.
                    CreateText(Constants.PATH_FILE_ADDRESS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                myCamera.takePicture();
            } else {
                myCamera.takePicture();
            }
        } else if (id == R.id.tv_take_photo_crop_ok) {
            //save the cropped image
            FileUtils.saveBitmap(cropView.getCroppedImage(), photoPath);
            // No data intent is returned; the caller reads the image from the path it supplied.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.iv_take_photo_crop_switch_camera) {
            myCamera.switchCamera();
        }
    }

    /**
     * Switches to crop mode once a photo has been taken.
     */
    private void takePhotoCallback() {
        // Without a network the user is told so, since the picture is uploaded later; the capture
        // itself is local.
        if (!NetworkUtils.INSTANCE.hasNetwork(mContext)) {
            ToastUtils.getInstance(mContext).showToast(mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            hideLoading();
        }
        myCamera.setCameraCallback(new ICameraCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {

            }

            @Override
            public void onTakePicture(byte[] data) {

                Logger.i("take photo path:" + photoPath);
                // With an empty or null path the capture is dropped and the page stays in camera
                // mode.
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }
                boolean isSuccess = FileUtils.bytesToFile(data, photoPath);
                // A failed write or a closing page also leaves camera mode unchanged.
                if (!isSuccess || isFinishing() || isDestroyed()) {
                    return;
                }
                // The in-memory bytes are loaded, not the file just written.
                Glide.with(TakePhotoAndCropActivity.this)
                        .load(data)
                        .into(cropView);
                iv_take_photo.setVisibility(View.GONE);
                myCamera.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                tv_crop_ok.setVisibility(View.VISIBLE);
                iv_switch_camera.setVisibility(View.GONE);
            }

            @Override
            public void onFocusMoving(boolean moving) {
            }
        });
    }

    /**
     * Creates the folder and an empty head image file if they do not exist.
     *
     * @throws IOException
     */
    public void CreateText(String filename) throws IOException {
        // The folder comes from filename, but the empty image file is always placed under
        // Constants.PATH_FILE_ADDRESS; the only caller passes that same path.
        File file = new File(filename);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String filenameTemp = Constants.PATH_FILE_ADDRESS + "/my_head.png";
        File savefile = new File(filenameTemp);
        if (!savefile.exists()) {
            try {
                savefile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here frees the camera while the page is hidden; onStart restarts it.
        myCamera.stopCameraPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera after the activity's own teardown.
        myCamera.destroy();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
