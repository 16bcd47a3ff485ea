/*
 * Shows a screen with a background image, two static code images loaded through Glide, and a
 * generated QR code for the user's invitation link. generateQrCode builds the link from the
 * session's invite code, or an empty code when no user is stored, and renders it at 222 by 222
 * with the launcher icon as a logo. It writes the result to a file in the cache directory and,
 * only when that write reports success, decodes the file into the service image view. Views are
 * bound in onCreate and unbound in onDestroy.
 */
package com.belvitia.app.garden.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.QrCodeUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.io.File;

public class QrCodeActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_bg)
  ImageView mIvBg;
  @BindView(R.id.iv_service)
  ImageView mIvService;
  @BindView(R.id.iv_subscription)
  ImageView mIvSubscription;
  @BindView(R.id.iv_subscription2)
  ImageView mIvSubscription2;

  private Unbinder unbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qr_code);
    unbinder = ButterKnife.bind(this);

    // The default title is turned off so that the toolbar title added by UiUtils is the only one
    // shown.
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    UiUtils.addToolbarTitle(this, mToolbar, "");
    mToolbar.setNavigationOnClickListener(v -> onBackPressed());

    // Glide loads these local drawables asynchronously and ties each request to this activity's
    // lifecycle.
    Glide.with(this)
        .load(R.drawable.code_bg)
        .into(mIvBg);
    Glide.with(this)
        .load(R.drawable.service_code)
        .into(mIvSubscription);
    Glide.with(this)
        .load(R.drawable.subscription_code)
        .into(mIvSubscription2);
    generateQrCode();
  }

  private void generateQrCode() {
    String url = "http://app.shop.example/app/activity/download/index.html?invitation_code=" +
        (UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getInviteCode()) + "&path=4";

    Bitmap logo = BitmapFactory.decodeResource(getResources(),
        R.mipmap.ic_launcher);

    File saveImageFile = new File(getCacheDir(), "userqrcode.jpg");

    // The QR image is written to the cache file at the given size, with the launcher icon as its
    // logo.
    boolean result = QrCodeUtils.saveQrCodeImage(url, 222, 222, logo, saveImageFile.getAbsolutePath());

    // The image view is only set when the save reports success. Otherwise it keeps whatever image
    // it had.
    if (result) {
      Bitmap bitmap = BitmapFactory.decodeFile(saveImageFile.getAbsolutePath());
      mIvService.setImageBitmap(bitmap);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the bound views once the activity is destroyed.
    unbinder.unbind();
  }
}
