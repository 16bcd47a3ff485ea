/*
 * Shows one tab of articles. onCreate reads the type id, and onActivityCreated sets up the list;
 * if the list holds no articles yet, it asks the presenter for that type or for the hot list. The
 * presenter answers through the ArticleListView methods, which toggle the progress bar, refill the
 * shared articles list or show a snackbar. A presenter is built here when none was set, and
 * onDetach unsubscribes and drops it.
 */
package com.belvitia.app.garden.main.headline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条的一个 tab：列出某一类文章，类型为 HeadlineActivity.HOT_TYPE_ID 时列出热点文章
 */
public class HeadlineListFragment extends Fragment implements HeadlineContract.ArticleListView {

    private static final String EXTRA_TYPE_ID = "extra_type_id";

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTvEmpty;

    private int typeId;
    private HeadlineContract.Presenter presenter;
    private HeadlineAdapter adapter;
    /**
     * Kept across view recreation, so a filled list is not loaded again.
     */
    private List<Article> articles = new ArrayList<>();

    public static HeadlineListFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_ID, typeId);
        HeadlineListFragment fragment = new HeadlineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments typeId stays 0.
            typeId = getArguments().getInt(EXTRA_TYPE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headline_list, container, false);
        mRecyclerView = view.findViewById(R.id.rv_headline_list);
        mProgressBar = view.findViewById(R.id.pb_headline_list);
        mTvEmpty = view.findViewById(R.id.tv_headline_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made each time the view is made, over the same articles list, so a
        // recreated view at once shows what was already loaded.
        adapter = new HeadlineAdapter(articles);
        mRecyclerView.setAdapter(adapter);

        // setPresenter may already have supplied one. Otherwise one is built here, and
        // setArticleListView calls setPresenter back with it.
        if (presenter == null) {
            presenter = new HeadlinePresenter(ServiceFactory.createService(getActivity()));
            presenter.setArticleListView(this);
        }
        // Only an empty list triggers a load, so a filled tab is not fetched again. A type whose
        // answer was empty is fetched again each time the view is made.
        if (articles.isEmpty()) {
            if (typeId == HeadlineActivity.HOT_TYPE_ID) {
                presenter.getHotArticleList();
            } else {
                presenter.getArticleList(typeId);
            }
        }
    }

    @Override
    public void setPresenter(HeadlineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        // The views are null until onCreateView has run. The checks here and below skip the update
        // in that case.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestComplete() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        if (getActivity() != null) {
            SnackbarUtils.showSnackbar(getActivity(), msg);
        }
    }

    @Override
    public void showArticles(List<Article> articleList) {
        // Replaces rather than appends. A null result clears the list, and the empty text shows
        // whenever no articles remain.
        articles.clear();
        if (articleList != null) {
            articles.addAll(articleList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Disposes pending requests so no answer reaches a detached fragment. Nulling the
            // field makes a later onActivityCreated build a fresh presenter.
            presenter.unsubscribe();
            presenter = null;
        }
    }
}
