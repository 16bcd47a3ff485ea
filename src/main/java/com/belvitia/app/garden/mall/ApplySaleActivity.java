/*
 * Collects an after-sale request for one ordered goods item. The goods model and order id arrive
 * as intent extras, the user writes a problem description and attaches up to four images, and
 * submit hands everything to the presenter. Images come either from the camera, written into
 * photoFile, whose path survives a state save, or from a gallery pick resolved to a file path.
 * Both results are appended to imagePaths, which backs the horizontal image list and drives the
 * add button's label and visibility. Permissions are checked through EasyPermissions before either
 * source is launched, and the presenter reports progress, errors and success back through the
 * RefundView callbacks.
 */
package com.belvitia.app.garden.mall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.FileUtils2;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 申请售后
 */
public class ApplySaleActivity extends AppCompatActivity implements PayContract.RefundView,
    EasyPermissions.PermissionCallbacks {

  /**
   * View fields are filled by ButterKnife.bind in onCreate and set back to null by unbind in
   * onDestroy, so they are usable only between those two calls.
   */
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.edit_question_desc) EditText mEtQuestionDesc;
  @BindView(R.id.iv_goods) ImageView mIvGoods;
  @BindView(R.id.tv_goods_name) TextView mTvGoodsName;
  @BindView(R.id.tv_goods_price) TextView mTvGoodsPrice;
  @BindView(R.id.tv_goods_count) TextView mTvGoodsCount;
  /**
   * mTvAdd is both the add-image trigger and the image counter; refreshAddButton keeps its text
   * and visibility in step with imagePaths.
   */
  @BindView(R.id.progressBar) ProgressBar mProgressBar;  @BindView(R.id.action_add_img) TextView mTvAdd;
  private Unbinder unbinder;
  private PostCommentAdapter.ImageAdapter imageAdapter;

  /**
   * Image file paths in the order they were added; given to the image adapter at construction, and
   * every change here is followed by notifyDataSetChanged and refreshAddButton.
   */
  private List<String> imagePaths = new ArrayList<>();
  /**
   * Target file for the camera capture; it is needed again in onActivityResult, so its path is
   * written in onSaveInstanceState and read back in onCreate in case the activity is recreated
   * while the camera app is in front.
   */
  private File photoFile;
  private PayContract.Presenter presenter;

  private OrderGoodsModel goods;
  private String orderId;

  /**
   * Throws ClassCastException unless the presenter is a PayContract.Presenter.
   */
  @Override public void setPresenter(Object presenter) {
    bindPresenter((PayContract.Presenter) presenter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restored before anything else so a camera result delivered to a recreated activity still
    // finds the capture file.
    String savedPhotoPath = savedInstanceState == null ? null : savedInstanceState.getString("photo_file");
    if (savedPhotoPath != null) {
      photoFile = new File(savedPhotoPath);
    }
    setContentView(R.layout.activity_apply_sale);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    UiUtils.setToolbarTitle(this, mToolbar, R.string.apply_for_sale);

    // goods must be present: initGoodsInfo and submit dereference it, so a missing extra ends in a
    // NullPointerException.
    goods = (OrderGoodsModel) getIntent().getSerializableExtra("extra_goods");
    orderId = getIntent().getStringExtra("extra_order_id");
    initGoodsInfo();
    initItemListener();

    // The presenter is created here and this activity registers as its refresh view; onDestroy
    // unsubscribes it.
    presenter = new MallPresenter(this);
    presenter.attachRefreshView(this);
  }

  private void initGoodsInfo() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    imageAdapter = new PostCommentAdapter.ImageAdapter(imagePaths);
    mRecyclerView.setAdapter(imageAdapter);
    // Loads the goods image with full disk caching, center-cropped into the thumbnail.
    Glide.with(this).load(goods.getGoodsMainImgurl())
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
        .into(mIvGoods);
    mTvGoodsName.setText(goods.getGoodsName());
    // The price is turned into a string by concatenating it with an empty string, so the format
    // resource receives it as text.
    mTvGoodsPrice.setText(String.format(getString(R.string.goods_price2), goods.getGoodsRealPrice() + ""));
    mTvGoodsCount.setText(String.format(getString(R.string.amount), goods.getGoodsNum()));
  }

  private void initItemListener() {
    // The adapter's child-click event removes that image. The removal is followed by a notify and
    // a button refresh, so the list and the "n/4" counter stay in step.
    imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener
        () {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
        refreshAddButton();
      }
    });
  }


  @OnClick({ R.id.action_add_img, R.id.action_submit }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_add_img:
        // Below four images the source dialog opens; at four the snackbar explains the limit
        // instead.
        if (imagePaths.size() < 4) {
          showImageSourceDialog();
        } else {
          SnackbarUtils.showSnackbar(this, R.string.most_img_tips);
        }
        break;

      case R.id.action_submit:
        // 申请请售后
        String desc = mEtQuestionDesc.getText().toString();
        // An empty description stops the submit with a toast; attaching images is optional, so an
        // empty imagePaths list is passed as is.
        if (TextUtils.isEmpty(desc)) {
          ToastUtils.showToast(this, "请填写商品出现的问题");
          return;
        }
        // The description is URL-encoded before it reaches the presenter, while the image paths go
        // unchanged.
        presenter.applyRefund(orderId, 6, goods.getGoodsId(), StringUtils.urlEncode(desc), imagePaths);
        break;

          default:
            break;
    }
  }

  private void showImageSourceDialog() {
    // The dialog maps item 0 to the camera and item 1 to the gallery, so the entries of
    // R.array.change_avatar must stay in that order.
    String[] items = getResources().getStringArray(R.array.change_avatar);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {//take photo
          methodRequiresTwoPermission();
        } else if (which == 1) {//Select from gallery
          methodRequiresStoragePermission();
        }
      }
    });
    builder.show();
  }

  /**
   * Request code 69 ties this method to EasyPermissions: once all three permissions are granted,
   * the annotation makes EasyPermissions call it again, and takePhoto runs without a second tap.
   */
  @AfterPermissionGranted(69) private void methodRequiresTwoPermission() {
    String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
        .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    if (EasyPermissions.hasPermissions(this, perms)) {
      // Already have permission, do the thing
      takePhoto();
    } else {
      // Do not have permissions, request them now
      EasyPermissions.requestPermissions(this, getString(R.string.camera_and_storage_tips),
          69, perms);
    }
  }

  /**
   * Same pattern with request code 66; only storage access is needed to read a picked image.
   */
  @AfterPermissionGranted(66) private void
  methodRequiresStoragePermission() {
    String[] perms =
        { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (EasyPermissions.hasPermissions(this, perms)) {
      pickImageFromGallery();
    } else {
      // Do not have permissions, request them now
      EasyPermissions.requestPermissions(this, getString(R.string.storage_tips),
          66, perms);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // EasyPermissions needs the raw result to decide between onPermissionsGranted,
    // onPermissionsDenied and re-invoking the annotated method.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Forward results to EasyPermissions
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Some permissions have been granted
  }

  /**
   * On denial the same rationale text used in the request is shown again, chosen by the request
   * code.
   */
  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    if (requestCode == 69) {
      SnackbarUtils.showSnackbar(this, getString(R.string.camera_and_storage_tips));
    } else if (requestCode == 66) {
      SnackbarUtils.showSnackbar(this, getString(R.string.storage_tips));
    }
  }

  private void takePhoto() {
    Intent takePhotoIntent = new Intent();
    takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    takePhotoIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // The timestamp in the name gives each capture its own file; any existing file with that name
    // is deleted first.
    photoFile = new File(FileUtils2.getAppFolder(), "goods_img_" + System.currentTimeMillis() + ".jpg");
    if (photoFile.exists()) {
      photoFile.delete();
    }
    // The camera app receives a FileProvider content URI with read permission instead of a raw
    // file path. The authority string must match the FileProvider declared for this app, or
    // getUriForFile throws.
    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
        "com.belvitia.app.garden.provider",
        photoFile));
    takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // Request code 1 marks a camera result in onActivityResult; code 2 below marks a gallery
    // result.
    startActivityForResult(takePhotoIntent, 1);
  }

  private void pickImageFromGallery() {
    Intent pickImageIntent = new Intent();
    pickImageIntent.setType("image/*");
    pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(pickImageIntent, 2);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A camera result carries no data; the image is the file written to photoFile. If photoFile is
    // null, the method returns before the list refresh and the super call.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      if (photoFile == null) {
        return;
      }
      imagePaths.add(photoFile.getAbsolutePath());
    } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
      Uri selectedImage = data.getData();
      // The picked content URI is converted to a filesystem path; if no path can be resolved,
      // nothing is added.
      String selectedPath = FileUtils.getPath(this, selectedImage);
      if (selectedPath != null) {
        imagePaths.add(selectedPath);
      }
    }
    // Runs after every result, including cancelled ones, so the button and the list are redrawn
    // even when nothing changed.
    refreshAddButton();
    imageAdapter.notifyDataSetChanged();
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void refreshAddButton() {
    // Example: 0 images shows the add_picture text, 2 images shows "2/4", and 4 images hides the
    // button.
    mTvAdd.setVisibility(imagePaths.size() == 4 ? View.GONE : View.VISIBLE);
    if (imagePaths.isEmpty()) {
      mTvAdd.setText(R.string.add_picture);
    } else {
      mTvAdd.setText(imagePaths.size() + "/4");
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (photoFile != null) {
      // The key is written only when a capture file exists; onCreate treats a missing key as no
      // pending capture.
      outState.putString("photo_file", photoFile.getAbsolutePath());
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Views are unbound first, then the presenter is unsubscribed and dropped so no later callback
    // reaches it.
    unbinder.unbind();
    presenter.unsubscribe();
    presenter = null;
  }

  public void bindPresenter(PayContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override public void requestStart() {
    mProgressBar.setVisibility(ProgressBar.VISIBLE);
  }

  @Override public void requestComplete() {
    mProgressBar.setVisibility(ProgressBar.GONE);
  }

  @Override public void showErrorMessage(String message) {
    SnackbarUtils.showSnackbar(this, message);
  }

  /**
   * Success shows a toast ("after-sale request submitted, waiting for customer service") and
   * leaves the screen.
   */
  @Override public void onRefreshDone() {
    ToastUtils.showToast(this, "提交申请售后成功,等待客服处理");
    onBackPressed();
  }
}
