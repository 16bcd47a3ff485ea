/*
 * Shows a paged, pull-to-refresh list of comments for one goods id, with a header showing the
 * total comment count. Loads go through a MallPresenter created in onActivityCreated. A refresh or
 * setGoods resets page to 1, and each showComments result advances it, so the next load-more asks
 * for the following page. Results are merged into the comments list that backs CommentAdapter, and
 * an image tap opens a picture browser on that comment's images. requestStart shows the refresh
 * spinner only while page is 1.
 */
package com.belvitia.app.garden.mall;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BookingLoadMoreView;
import com.belvitia.app.garden.customviews.BrowsePictureDialog;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class CommentFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    PayContract.CommentView {

  @BindView(R.id.swiperefresh) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  private Unbinder unbinder;
  private CommentAdapter adapter;
  private PayContract.Presenter presenter;
  /**
   * Backing list for the adapter; showComments merges each result into it and the image click
   * reads from it, so its indices match adapter positions minus the header.
   */
  private List<MyCommentModel> comments = new ArrayList<>();
  private int count;
  /**
   * The next page to request: 1 after a refresh, then incremented after every result.
   */
  private int page = 1;
  private int goodsId;
  private TextView commentCountView;
  private int type;

  @Override public void setPresenter(Object presenter) {
    bindPresenter((PayContract.Presenter) presenter);
  }

  /**
   * The argument keys here are the ones onCreate reads back.
   */
  public static CommentFragment newInstance(int count, int goodsId, int type) {
    Bundle args = new Bundle();
    args.putInt("extra_count", count);
    args.putInt("extra_goodsid", goodsId);
    args.putInt("extra_type", type);
    CommentFragment fragment = new CommentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 评论数
    if (getArguments() != null) {
      // Without arguments, count, goodsId and type stay 0.
      count = getArguments().getInt("extra_count");
      goodsId = getArguments().getInt("extra_goodsid");
      type = getArguments().getInt("extra_type");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_comment, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }


  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new CommentAdapter(comments);
    adapter.setImageClickListener(new ImageItemClickListener() {
      @Override public void onImageClick(int position, int imagePosition) {
        // position is already corrected for the header by CommentAdapter, so it indexes comments
        // directly.
        BrowsePictureDialog.newInstance(comments.get(position).getEvaluate_img(), imagePosition)
            .show(getChildFragmentManager(), "BrowsePic");
      }
    });
    adapter.setLoadMoreView(new BookingLoadMoreView());
    // Scrolling near the end of the list triggers onLoadMoreRequested, which fetches the page held
    // in page.
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    View headView = View.inflate(getActivity(), R.layout.view_commen_list_head_layout, null);
    commentCountView = headView.findViewById(R.id.tv_comment_count);
    // The header starts with the count from the arguments; the first non-empty result overwrites
    // it.
    commentCountView.setText(String.format(getString(R.string.all_comment_count), count));
    adapter.addHeaderView(headView);

    mRecyclerView.setAdapter(adapter);
    // Replaces any presenter given through bindPresenter. When goodsId is 0, the first load is
    // skipped until setGoods or a refresh.
    presenter = new MallPresenter(getActivity());
    presenter.attachCommentView(this);
    // When goodsId is 0, no load starts here; setGoods or a pull-to-refresh starts the first one.
    if ((presenter != null) && (goodsId != 0)) {
      presenter.loadComments(goodsId, 1, type);
    }
    mSwipeRefreshLayout.setOnRefreshListener(this);
  }

  /**
   * Needs the presenter, so it may only be called between onActivityCreated and onDetach; outside
   * that span it throws NullPointerException.
   */
  public void setGoods(int goodsId, int type) {
    this.goodsId = goodsId;
    this.type = type;
    page = 1;
    presenter.loadComments(this.goodsId, 1, type);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onDetach() {
    super.onDetach();
    presenter.unsubscribe();
    presenter = null;
  }

  public void bindPresenter(PayContract.Presenter presenter) {
    // Throws NullPointerException on a null presenter.
    this.presenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override public void requestStart() {
    // The check on page runs inside the posted Runnable, so the spinner appears only when the load
    // in progress is for the first page.
    mSwipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        if (page == 1) {
          mSwipeRefreshLayout.setRefreshing(true);
        }
      }
    });
  }

  @Override public void requestComplete() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void showErrorMessage(String message) {
    SnackbarUtils.showSnackbar(getActivity(), message);
  }

  public int getPage() {
    return page;
  }

  @Override public void showComments(List<MyCommentModel> list, boolean isLoadMore) {
    // Trace: a refresh sets page to 1; a non-empty result calls loadMoreComplete and page becomes
    // 2, so the next load-more requests page 2. An empty result ends load-more, but page is still
    // incremented.
    if (list.isEmpty()) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    page++;
    // The isLoadMore flag from the presenter is passed through to mergeUnique together with the
    // new list.
    ListMergeUtils.mergeUnique(comments, list, isLoadMore);
    adapter.notifyDataSetChanged();

    if (comments.size() > 0) {
      // 刷新全部评论数
      commentCountView.setText(String.format(getString(R.string.all_comment_count), comments.get(0).getEvaluateNum()));
    }
    // The empty view is set only when nothing has been merged, so an empty later page leaves the
    // loaded comments in place.
    if (comments.size() == 0) {
      // 空视图
      View view = View.inflate(getActivity(), R.layout.view_my_comment_empty, null);
      adapter.setEmptyView(view);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Requests the page held in page, which showComments has already advanced past the last page
    // received.
    presenter.loadComments(goodsId, getPage(), type);
  }

  @Override public void onRefresh() {
    // Resets paging before the first-page load, so requestStart shows the spinner and the next
    // result restarts the page count.
    page = 1;
    presenter.loadComments(goodsId, 1, type);
  }
}
