/*
 * Lists comments in a RecyclerView. The user can delete a comment after confirming, and tapping an
 * image inside a comment opens a picture browser. The comments list given to BookingCommentAdapter
 * is updated in place from presenter callbacks. onActivityCreated builds the adapter and its
 * listeners, creates a presenter, registers the fragment as its comment view and starts a single
 * load. After that the presenter drives requestStart, showComments, onCommentRemoved and the other
 * callbacks.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BrowsePictureDialog;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.BookingCommentModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingCommentFragment extends Fragment implements BookingContract.BookingCommentView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Unbinder unbinder;

    private BookingContract.BookingPresenter presenter;
    private BookingCommentAdapter adapter;
    private List<BookingCommentModel> comments = new ArrayList<>();

    public static BookingCommentFragment newInstance() {
        Bundle args = new Bundle();

        BookingCommentFragment fragment = new BookingCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_comment, container, false);
        // Binds the three views; they stay valid until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        adapter = new BookingCommentAdapter(comments);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_delete) {
                    DialogUtils.showMessageDialog(getActivity(), R.string.confirm_to_delete_comment, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the evaluate id of the row that was tapped when the dialog
                            // opened and passes it with that position, so onCommentRemoved later
                            // drops the same row.
                            int catalogId = comments.get(position).getEvaluate_id();
                            presenter.deleteComment(catalogId, position);
                        }
                    });
                }
            }
        });
        adapter.setImageListener(new ImageItemClickListener() {
            @Override
            public void onImageClick(int itemPosition, int imagePosition) {
                // A comment without images opens nothing. imagePosition picks the first picture
                // shown: tapping the second thumbnail opens the browser at index 1.
                BookingCommentModel comment = comments.get(itemPosition);
                if (comment != null && comment.getEvaluate_img() != null && comment.getEvaluate_img().size() > 0) {
                    BrowsePictureDialog
                            .newInstance(comment.getEvaluate_img(), imagePosition)
                            .show(getChildFragmentManager(), "BrowsePic");
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Unlike the collection list, comments load only once here rather than on every resume.
        presenter = new BookingPresenterImpl(getActivity());
        presenter.setCommentView(this);
        presenter.loadComments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // There is no null check, so this relies on onActivityCreated having created the
        // presenter.
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // setRefreshing(true) is posted to the view's queue, and pull-to-refresh stays disabled
        // while the request runs.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void requestComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void showComments(List<BookingCommentModel> catalogModels) {
        // An empty result only installs the empty view and leaves the list unchanged. A non-empty
        // one is appended to the current rows, so loading 2 after 3 gives 5.
        if (catalogModels.isEmpty()) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_my_comment_empty, null));
        } else {
            comments.addAll(catalogModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentRemoved(int position) {
        // Hides the progress bar here because this callback ends a delete; if the removal empties
        // the list, the empty view is installed.
        mProgressBar.setVisibility(View.GONE);
        comments.remove(position);
        adapter.notifyItemRemoved(position);
        if (comments.isEmpty()) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_my_comment_empty, null));
        }
    }
}
