/*
 * Shows two grades of invited members as collapsible groups under a header with the current user's
 * avatar, name and join date. onActivityCreated builds the two MemberSort groups, wraps them in
 * MyMemberAdapter, asks the presenter for grade 1 and grade 2 members, and installs the list. The
 * presenter replies through showMembers, which appends users, or a footer placeholder when a grade
 * is empty, to the matching group and refreshes the adapter. Progress and errors arrive through
 * showRequestState. setPresenter must run before onActivityCreated, and onDetach unsubscribes the
 * presenter and releases it.
 */
package com.belvitia.app.garden.user;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.model.MemberSort;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyMemberFragment extends Fragment implements CouponsContract.MemberView {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private MyMemberAdapter adapter;
    private CouponsContract.Presenter presenter;
    private Unbinder unbinder;
    /**
     * Index 0 holds the grade 1 group and index 1 the grade 2 group; showMembers depends on this
     * order.
     */
    private List<MultiItemEntity> memberItems = new ArrayList<>();

    public static MyMemberFragment newInstance() {
        Bundle args = new Bundle();
        MyMemberFragment fragment = new MyMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_member, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the adapter is built and before loading starts, because showMembers
        // indexes into these groups.
        initMemberSorts();

        // The adapter exists before loadMembers runs so that a reply arriving in showMembers can
        // call notifyDataSetChanged on it.
        adapter = new MyMemberAdapter(memberItems);

        View topHeaderView = View.inflate(getActivity(), R.layout.view_my_member_top_layout, null);
        ImageView ivAvatar = topHeaderView.findViewById(R.id.iv_avatar);
        GlideImageUtils.loadLoginImage(getActivity(), ivAvatar, UserSession.getAvatar());
        TextView tv_user_name = topHeaderView.findViewById(R.id.tv_user_name);
        tv_user_name.setText(UserSession.getUsername());
        TextView tv_join_time = topHeaderView.findViewById(R.id.tv_join_time);
        // Throws if UserSession holds no user info; a non-empty time keeps its first ten
        // characters, and a shorter one throws.
        String regTime = UserSession.getUserInfo().getRegTime();
        if (!TextUtils.isEmpty(regTime)) {
            String date = regTime.substring(0, 10);
            tv_join_time.setText("加入时间 : " + date);
        }
        // The header is added as an adapter header view, so it scrolls with the list and sits
        // above both groups.
        adapter.addHeaderView(topHeaderView);
        // There is one request per grade, and replies may arrive in either order because each one
        // fills only its own group.
        presenter.loadMembers(1);
        presenter.loadMembers(2);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initMemberSorts() {
        // Clearing first means a second call does not stack extra groups onto memberItems.
        memberItems.clear();

        for (int i = 0; i < 2; i++) {
            // When i is 0 this creates the grade 1 title with grade 1, and when i is 1 the grade 2
            // title with grade 2; the adapter chooses the badge from that grade.
            MemberSort first = new MemberSort(
                    getString(i == 0 ? R.string.one_level_member : R.string.two_level_member),
                    i + 1
            );
            memberItems.add(first);
        }
    }

    @OnClick(R.id.action_back)
    public void onClick(View view) {
        if (view.getId() == R.id.action_back && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showMembers(List<UserInfo.User> items, int grade) {
        try {
            if (grade == 1) {
                // An empty result becomes a single footer user, so the group still expands to a
                // placeholder row and the adapter shows its count as zero.
                if (items.isEmpty()) {
                    UserInfo.User footer = new UserInfo.User();
                    footer.setFooter(true);
                    ((MemberSort) memberItems.get(0)).addSubItem(footer);
                } else {
                    // Users are appended without removing earlier rows, so a second reply for the
                    // same grade adds its rows after the first ones.
                    for (UserInfo.User user : items) {
                        ((MemberSort) memberItems.get(0)).addSubItem(user);
                    }
                }
            } else if (grade == 2) {
                if (items.isEmpty()) {
                    UserInfo.User footer = new UserInfo.User();
                    footer.setFooter(true);
                    ((MemberSort) memberItems.get(1)).addSubItem(footer);
                } else {
                    for (UserInfo.User user : items) {
                        ((MemberSort) memberItems.get(1)).addSubItem(user);
                    }
                }
            }
            // notifyDataSetChanged refreshes the whole list, because sub-items were added to
            // groups the adapter already holds.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception in this method, such as a failed cast, is printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void showRequestState(Status status) {
        if (mProgressBar != null) {
            // The bar is visible only while the state is RUNNING; every other state hides it.
            mProgressBar.setVisibility(status.getState() == Status.State.RUNNING ? View.VISIBLE : View.GONE);
        }

        // Only FAILED shows a message, using the status text; the other states only change the
        // progress bar.
        switch (status.getState()) {
            case FAILED:
                SnackbarUtils.showSnackbar(getActivity(), status.getMessage());
                break;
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

    /**
     * This view reports progress and errors through showRequestState, so these generic callbacks
     * do nothing.
     */
    @Override
    public void requestComplete() {}

    @Override
    public void requestStart() {}

    @Override
    public void showErrorMessage(String msg) {}
}
