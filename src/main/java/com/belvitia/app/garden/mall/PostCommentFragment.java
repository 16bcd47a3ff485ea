package com.belvitia.app.garden.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.CommentModel;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.yalantis.ucrop.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发表评价 for one finished order: one row per goods not yet rated, each with stars, text, up to
 * 4 pictures and its own submit button. Goods orders (type "0") go through submitComment,
 * booking orders (type "2") through submitSubscribeComment. A rated row leaves the list, and the
 * screen closes after the last one.
 */
public class PostCommentFragment extends Fragment implements PayContract.CommentView, PayContract.EvaluateView,
        EasyPermissions.PermissionCallbacks {

    private MallPresenter presenter;
    private MyOrderModel order;
    private boolean booking;
    /**
     * The adapter's own list; the adapter writes the user's input straight into it.
     */
    private List<CommentModel> comments = new ArrayList<>();
    private PostCommentAdapter adapter;
    private ProgressBar mProgressBar;
    /**
     * The row a picked picture goes to, and the row being submitted.
     */
    private int imagePosition;
    private int submitPosition;
    /**
     * True while a submission waits for its reply; further submits are ignored until then.
     */
    private boolean submitting;

    public static PostCommentFragment newInstance(MyOrderModel order) {
        Bundle args = new Bundle();
        args.putSerializable("extra_order", order);
        PostCommentFragment fragment = new PostCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PostCommentActivity attaches this page as the MallPresenter's comment view; the same
     * presenter reports submissions to its evaluate view, so the page attaches itself there too.
     * That attach calls back here with the same presenter, which ends the round.
     */
    @Override
    public void setPresenter(Object presenter) {
        if (this.presenter != presenter) {
            this.presenter = (MallPresenter) presenter;
            this.presenter.attachEvaluateView(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (MyOrderModel) getArguments().getSerializable("extra_order");
        booking = TextUtils.equals("2", order.getOrderType());
        for (OrderGoodsModel goods : order.getGoodsJsonList()) {
            if (goods.isEvaluate()) {
                continue;
            }
            CommentModel comment = new CommentModel();
            comment.setOrderNo(order.getOrderNo());
            comment.setType(booking ? 2 : 0);
            comment.setEvaluateStar("5");
            if (booking) {
                comment.setGoodsId(goods.getSubscribeLogId());
                comment.setGoodsName(goods.getCatalogName());
                comment.setGoodsUrl(goods.getCatalogImgurl());
                comment.setGoodsDesc(goods.getDisplayDesc());
            } else {
                comment.setGoodsId(goods.getGoodsId());
                comment.setGoodsName(goods.getGoodsName());
                comment.setGoodsUrl(goods.getGoodsMainImgurl());
            }
            comments.add(comment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_comment, container, false);
        mProgressBar = root.findViewById(R.id.progressBar);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PostCommentAdapter(booking ? R.layout.item_post_booking_comment : R.layout.item_post_goods_comment,
                comments, getResources().getStringArray(R.array.comment_labels));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.action_add_img) {
                    imagePosition = position;
                    methodRequiresStoragePermission();
                } else if (view.getId() == R.id.action_submit) {
                    submit(position);
                }
            }
        });
        return root;
    }

    private void submit(int position) {
        if (submitting) {
            return;
        }
        submitting = true;
        submitPosition = position;
        CommentModel comment = comments.get(position);
        // The text is sent URL-encoded, the pictures as local file paths.
        String content = StringUtils.urlEncode(comment.getEvaluateContent());
        if (booking) {
            presenter.submitSubscribeComment(comment.getGoodsId(), comment.getOrderNo(), content,
                    comment.getEvaluateStar(), comment.getImgList());
        } else {
            presenter.submitComment(comment.getGoodsId(), comment.getOrderNo(), order.getStoreId(), content,
                    comment.getEvaluateStar(), comment.getImgList());
        }
    }

    /**
     * EasyPermissions runs this again once request 66 is granted.
     */
    @AfterPermissionGranted(66)
    private void methodRequiresStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            Intent pickImageIntent = new Intent();
            pickImageIntent.setType("image/*");
            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(pickImageIntent, 2);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_tips), 66, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // Stored as a file path, the form the presenter compresses and uploads.
            String selectedPath = FileUtils.getPath(getActivity(), data.getData());
            if (selectedPath != null) {
                comments.get(imagePosition).addImgList(selectedPath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 66) {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.storage_tips));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void requestStart() {
        // Posted, as MallPresenter also reports the start from its upload thread.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void requestComplete() {
        submitting = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        submitting = false;
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    /**
     * The submitted row is rated: it leaves the list, and the screen closes after the last one.
     */
    @Override
    public void onEvaluateSuccess() {
        ToastUtils.showToast(getActivity(), R.string.post_comment_success);
        submitting = false;
        comments.remove(submitPosition);
        adapter.notifyDataSetChanged();
        if (comments.isEmpty()) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoadDone() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * This page only posts comments; it lists none.
     */
    @Override
    public void showComments(List<MyCommentModel> myCommentModel, boolean clear) {
    }
}
