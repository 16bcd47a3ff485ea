/*
 * Shows and edits the user's profile as a list of rows whose index fixes the field, matching the
 * order buildUser reads them: name, birthday, sex, phone, province, city, county. A presenter must
 * be attached before onActivityCreated, which calls loadUserInfo; the presenter fills the shared
 * items list through showUserInfo. Row clicks open dialogs that write straight into that list and
 * then notify the adapter. Province, city and county choices use a province list parsed from an
 * asset on a background thread, with the chosen indices kept between dialogs. Avatar changes pass
 * a permission check, then the camera or gallery, then a crop screen whose returned path the
 * presenter uploads.
 */
package com.belvitia.app.garden.user;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.reflect.TypeToken;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.DatePickerFragment;
import com.belvitia.app.garden.model.ProvinceModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.UserInfoItem;
import com.belvitia.app.garden.utils.AssetReader;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.FileUtils2;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoFragment extends Fragment implements DatePickerFragment.DateSelectListener, UserContract.UserInfoView, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "UserInfoFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    private Unbinder unbinder;

    private UserContract.Presenter presenter;

    private UserInfoAdapter adapter;

    /**
     * Handed to the adapter in onActivityCreated; dialogs and showUserInfo change this list in
     * place and then call notifyDataSetChanged.
     */
    private List<UserInfoItem> items = new ArrayList<>();

    /**
     * Null until loadProvinces delivers its result; the city and county branches check it before
     * using the indices below.
     */
    private List<ProvinceModel> provinces;

    /**
     * Choosing a province resets selectedCityIndex to 0, so the county dialog reads the new
     * province's first city until a city is chosen.
     */
    private int selectedProvinceIndex = 0;

    private int selectedCityIndex = 0;

    /**
     * Set by launchCamera before the camera starts; the camera writes its photo to this URI, so
     * onActivityResult crops from it rather than from the result intent.
     */
    private Uri photoUri;

    /**
     * Kept so onDestroyView can dispose a province load that has not finished yet.
     */
    private Disposable provinceDisposable;

    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserInfoAdapter(items);
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);

        // Loads the session's avatar with a circular crop and full disk caching, showing the login
        // image until it arrives.
        Glide.with(this).load(UserSession.getAvatar())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).circleCrop().placeholder(R.drawable.image_login))
                .into(mIvAvatar);

        // Requires presenter to be set already; the loaded rows arrive later through showUserInfo.
        presenter.loadUserInfo();

        bindItemClicks();
    }

    private void bindItemClicks() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Positions follow the row order buildUser reads; positions 2 and 3 take no action
                // here.
                if (position == 1) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months count from zero, so this earliest selectable date is 1
                    // February 1900, keeping the current time of day.
                    calendar.set(1900, 1, 1);
                    Long minData = calendar.getTime().getTime();
                    DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(
                            System.currentTimeMillis(), minData, System.currentTimeMillis());
                    datePickerFragment.setOnDateChosenListener(UserInfoFragment.this);
                    datePickerFragment.show(getChildFragmentManager(), "date");
                }else if (position == 0){
                    final EditText input = new EditText(getActivity());
                    input.setMaxEms(16);
                    input.setFilters(new InputFilter[]{new EmojiInputFilter()});
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.setup_new_user_name)
                            .setView(input)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String userName = input.getText().toString().trim();
                                    // A blank or all-space entry leaves the name unchanged, though
                                    // the dialog still closes.
                                    if(TextUtils.isEmpty(userName)){
                                        return;
                                    }
                                    // position is final so this listener can capture it; in this
                                    // branch it is always 0, the name row.
                                    items.get(position).content = userName;
                                    UserInfoFragment.this.adapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(R.string.cancel,null)
                            .show();
                } else if (position == 4) {
                    // The first click on the province row loads the list and opens the dialog when
                    // it arrives; later clicks reuse the cached list.
                    if (provinces != null) {
                        showSelectionDialog(provinces, 1);
                    } else {
                        loadProvinces();
                    }
                } else if(position == 5){
                    // City and county can only be chosen once the province list exists; until then
                    // the user is asked to pick a province first.
                    if (provinces == null) {
                        SnackbarUtils.showSnackbar(getActivity(),R.string.please_choose_province);
                        return;
                    }

                    // Uses the index saved by the province dialog, which is still 0 if the list
                    // loaded but no province was picked.
                    showSelectionDialog(provinces.get(selectedProvinceIndex).getCity(), 2);
                }else if(position == 6){
                    if (provinces == null) {
                        SnackbarUtils.showSnackbar(getActivity(),R.string.please_choose_province);
                        return;
                    }

                    // County choices come from the saved province and city indices, both 0 until
                    // the user makes a choice.
                    ProvinceModel.City city = provinces.get(selectedProvinceIndex).getCity().get(selectedCityIndex);

                    showSelectionDialog(city.getArea(),3);
                }
            }
        });
    }

    @Override
    public void setPresenter(UserContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * type sets both how labels are read and which rows a pick writes: 1 for province models, 2
     * for city models, 3 for plain area strings. The parameter items shadows the field, so labels
     * come from the argument while the click handler writes through UserInfoFragment.this.items.
     */
    private void showSelectionDialog(final List<?> items, final int type) {
        String[] province = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (type == 1)
                province[i] = ((ProvinceModel) items.get(i)).getName();
            else if (type == 2)
                province[i] = ((ProvinceModel.City) items.get(i)).getName();
            else if (type == 3){
                province[i] = (String) items.get(i);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(province, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a province clears city and county, and picking a city clears county, so
                // rows 4 to 6 never mix choices from different parents. For example, picking the
                // fourth province sets selectedProvinceIndex to 3 and selectedCityIndex to 0, and
                // blanks rows 5 and 6.
                if (type == 1) {
                    selectedProvinceIndex = which;
                    selectedCityIndex = 0;
                    UserInfoFragment.this.items.get(4).content = provinces.get(selectedProvinceIndex).getName();
                    UserInfoFragment.this.items.get(5).content = "";
                    UserInfoFragment.this.items.get(6).content = "";
                } else if (type == 2) {
                    selectedCityIndex = which;
                    UserInfoFragment.this.items.get(5).content = provinces.get(selectedProvinceIndex).getCity().get(selectedCityIndex).getName();
                    UserInfoFragment.this.items.get(6).content = "";
                }else if (type == 3){
                    // The county pick is written as text only; no county index is kept, since
                    // nothing below it depends on one.
                    UserInfoFragment.this.items.get(6).content = provinces.get(selectedProvinceIndex).getCity().get(selectedCityIndex).getArea().get(which);
                }
                UserInfoFragment.this.adapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    private void loadProvinces(){
        Observable
                .create(new ObservableOnSubscribe<List<ProvinceModel>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ProvinceModel>> e) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ProvinceModel>>(){}.getType();
                        String jsonData = AssetReader.readAssetText(getActivity(),"province.json");
                        List<ProvinceModel> result = gson.fromJson(jsonData, type);
                        e.onNext(result);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ProvinceModel>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        provinceDisposable = disposable;
                    }

                    @Override
                    public void onNext(List<ProvinceModel> provinceModels) {
                        // Caches the list so later clicks skip the reload, then opens the province
                        // dialog at once.
                        provinces = provinceModels;
                        UserInfoFragment.this.showSelectionDialog(provinceModels, 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives clicks from the bound avatar, back and save views. Save hands off to the presenter,
     * and buildUser is the view method that turns the rows into a User.
     */
    @OnClick({R.id.iv_avatar, R.id.action_back, R.id.action_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_save:
                presenter.submitUserInfo();
                break;
            case R.id.action_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_avatar:
                showAvatarDialog();
                break;
            default:
                break;
        }
    }

    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The photo always goes to userico.jpg in the app folder; an existing copy is deleted
        // first so the camera writes a new file.
        final File storageDir = new File(FileUtils2.getAppFolder());
        File photoFile = new File(storageDir, "userico.jpg");
        if (photoFile.exists()) {
            photoFile.delete();
        }
        // The file is exposed through the FileProvider with read permission granted to the camera
        // app. Request code 1 routes the result back to onActivityResult.
        photoUri = FileProvider.getUriForFile(getActivity(), "com.belvitia.app.garden.provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 marks a gallery pick; the chosen image's URI comes back in the result intent.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 2);
    }

    /**
     * Three request codes chain here. Codes 1 (camera) and 2 (gallery) both lead to startCrop with
     * the image URI. Code 33 is the crop result, whose extra_path holds the path the presenter
     * uploads. Results that are not RESULT_OK do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(photoUri == null) return;
            startCrop(photoUri);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if(data !=null) {
                startCrop(data.getData());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            final String newAvatar = data.getStringExtra("extra_path");
            presenter.uploadAvatar(newAvatar);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The URI is passed as a string under extra_path, the same key the crop result is read back
     * with under request code 33.
     */
    private void startCrop(Uri uri){
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.putExtra("extra_path",uri.toString());
        startActivityForResult(intent,33);
    }

    /**
     * Request codes for EasyPermissions; the annotations below rerun the matching method once all
     * of its permissions are granted.
     */
    private static final int CAMERA_REQUEST = 69;
    private static final int STORAGE_REQUEST = 66;

    @AfterPermissionGranted(CAMERA_REQUEST)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            launchCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_and_storage_rationale),
                    CAMERA_REQUEST, perms);
        }
    }

    /**
     * Same pattern as the camera path, but only the two storage permissions are needed before
     * opening the gallery.
     */
    @AfterPermissionGranted(STORAGE_REQUEST)
    private void methodRequiresStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            pickImageFromGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_rationale),
                    STORAGE_REQUEST, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the granted or denied callback and rerun
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed on grant, because the annotated methods rerun themselves once every
     * permission is held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denial shows the same rationale text that was used when asking.
        if (requestCode == CAMERA_REQUEST){
            SnackbarUtils.showSnackbar(getActivity(),getString(R.string.camera_and_storage_rationale));
        }else if (requestCode == STORAGE_REQUEST){
            SnackbarUtils.showSnackbar(getActivity(),getString(R.string.storage_rationale));
        }
    }

    private void showAvatarDialog() {
        // Entry 0 starts the camera path and entry 1 the gallery path; any other entry only closes
        // the dialog.
        String[] items = getResources().getStringArray(R.array.change_avatar);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    methodRequiresTwoPermission();
                }else if (which == 1){
                    methodRequiresStoragePermission();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending province load whose result would otherwise open a dialog after
        // the view is gone; unbinding then clears the bound view fields.
        super.onDestroyView();
        if (provinceDisposable != null) {
            provinceDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // The presenter is unsubscribed and dropped here, so a new one must be attached before
        // onActivityCreated runs again.
        super.onDetach();
        if(presenter !=null){
            presenter.unsubscribe();
            presenter = null;
        }
    }

    /**
     * Stores the date as year-month-day without zero padding; for example 1990, 5, 7 becomes
     * 1990-5-7, with the month written exactly as received.
     */
    @Override
    public void onDateChosen(int year, int month, int dayOfMonth) {
        items.get(1).content = year + "-" + month + "-" + dayOfMonth;
        adapter.notifyDataSetChanged();
    }

    public void attachPresenter(UserContract.Presenter presenter) {
        // checkNotNull makes a null presenter throw here, at attach time, instead of later at
        // loadUserInfo.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Needs at least seven rows. Row 2's content is the 0, 1 or 2 sex code that the adapter's
     * radio buttons write.
     */
    @Override
    public UserInfo.User buildUser() {
        UserInfo.User user = new UserInfo.User();
        user.setUserName(items.get(0).content);
        user.setBirthday(items.get(1).content);
        user.setSex(items.get(2).content);
        user.setMobilePhone(items.get(3).content);
        user.setBornProvince(items.get(4).content);
        user.setBornCity(items.get(5).content);
        user.setBornCounty(items.get(6).content);
        return user;
    }

    @Override
    public void onSaveSuccess() {
        // Reloads the avatar from the session, stores the edited name in it, shows a toast and
        // closes the screen.
        GlideImageUtils.loadLoginImage(getActivity(), mIvAvatar, UserSession.getAvatar());
        UserSession.setUsername(items.get(0).content);
        ToastUtils.showToast(getActivity(),R.string.user_info_save_success);
        getActivity().finish();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        SnackbarUtils.showSnackbar(getActivity(),errorMessage);
    }

    @Override
    public void showUserInfo(List<UserInfoItem> items) {
        // The field is refilled rather than reassigned, since the adapter was created over this
        // list object.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after an avatar upload; reloads the image from the session and confirms with a
     * snackbar.
     */
    @Override
    public void onAvatarChanged() {
        GlideImageUtils.loadLoginImage(getActivity(), mIvAvatar, UserSession.getAvatar());
        SnackbarUtils.showSnackbar(getActivity(),getString(R.string.change_avatar_success));
    }
}
