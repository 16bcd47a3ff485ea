/*
 * Lets the user crop an image to a square JPEG and returns the saved file's path to the caller.
 * The image arrives as a URI string in the "extra_path" extra. onCreate sets up the uCrop view and
 * points its output at a fixed file in the app folder. The transform listener applies the 1:1
 * ratio once the image has loaded. Any menu item starts the crop, and the success callback returns
 * RESULT_OK with the path and finishes.
 */
package com.belvitia.app.garden.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.FileUtils2;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

public class CropActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.ucropview)
    UCropView mUCropView;

    private GestureCropImageView cropImageView;

    private OverlayView overlayView;

    /**
     * Absolute path of the single output file, set in onCreate and read back in the crop callback,
     * so every crop overwrites the same ucrop_user_avatar.jpg.
     */
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cropImageView = mUCropView.getCropImageView();
        overlayView = mUCropView.getOverlayView();

        // The listener is attached before setImageUri starts the load below, so onLoadComplete can
        // apply the aspect ratio for this image.
        cropImageView.setTransformImageListener(transformListener);
        // With rotation off and the grid hidden, the user can only pan and scale inside the crop
        // frame.
        cropImageView.setRotateEnabled(false);

        overlayView.setShowCropGrid(false);

        String folderPath = FileUtils2.getAppFolder();
        File file = new File(folderPath, "ucrop_user_avatar.jpg");

        cropPath = file.getAbsolutePath();

        Uri destUri = Uri.fromFile(file);
        // Any failure here, including Uri.parse throwing on a missing extra, is only printed, and
        // the screen stays open with no image loaded.
        String path = getIntent().getStringExtra("extra_path");
        try {
            cropImageView.setImageUri(Uri.parse(path), destUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, not only the confirm action, starts the crop, which writes a JPEG at
        // quality 70 to the destUri set in onCreate. The method returns true so the selection
        // counts as handled.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 70, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                NoOpUtils.logMessage("CropActivity", "裁剪图片成功" + resultUri);

                // The result reports cropPath rather than resultUri; both name the file passed as
                // destUri. The size is logged only if that file exists.
                File file = new File(cropPath);

                if (file.exists()) {
                    NoOpUtils.logMessage("CropActivity", "图片大小" + file.length());
                }

                Intent intent = new Intent();
                intent.putExtra("extra_path", cropPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // On failure no result is set and the activity stays open, so the user can pick
                // the menu item again.
                NoOpUtils.logMessage("CropActivity", "裁剪图片失败");
            }
        });
        return true;
    }

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // A target ratio of 1 (width / height) makes the crop frame square. It is applied only
            // after loading, and the image is then moved by one pixel on each axis.
            cropImageView.setTargetAspectRatio(1);
            cropImageView.postTranslate(1, 1);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields; the binding throws if unbind is called a second
        // time.
        unbinder.unbind();
    }

}
