/*
 * Shows a grid of days for one catalog, goods item and time, each cell giving the day and its
 * remaining stock or a full label. newInstance stores the three values as arguments, onCreate
 * reads them back, and onActivityCreated creates a BookingPresenterImpl, attaches this fragment as
 * its SubscribeView and requests the days. Results arrive in showSubscribes, which refills the
 * list that the inner DayGridAdapter renders. The presenter is released in onDetach and the views
 * in onDestroyView.
 */
package com.belvitia.app.garden.booking;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.SubscribeModel;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelBookingDetailsFragment extends Fragment implements BookingContract.SubscribeView {
    private static final String TAG = "HotelBookingDetailsFragment";
    /**
     * A GridView, fed by DayGridAdapter below.
     */
    @BindView(R.id.recyclerview)
    GridView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Unbinder unbinder;
    private int catalogId;
    private int goodsId;
    private String time;
    private DayGridAdapter adapter;
    /**
     * The single list that DayGridAdapter reads. It outlives view recreation, so a filled list
     * means no reload is needed.
     */
    private List<SubscribeModel> subscribeModels = new ArrayList<>();

    private BookingContract.BookingPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((BookingContract.BookingPresenter) presenter);
    }

    /**
     * The argument keys must match those read in onCreate; time may be null.
     */
    public static HotelBookingDetailsFragment newInstance(int catalogId, int goodsId, String time) {
        Bundle args = new Bundle();
        args.putInt("extra_catalogId", catalogId);
        args.putInt("extra_goodsId", goodsId);
        args.putString("extra_time", time);
        HotelBookingDetailsFragment fragment = new HotelBookingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay 0 and time stays null, and those values are still sent
        // with the request.
        if (getArguments() != null) {
            catalogId = getArguments().getInt("extra_catalogId");
            goodsId = getArguments().getInt("extra_goodsId");
            time = getArguments().getString("extra_time");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hotel_booking_details, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An empty list means nothing has loaded yet, so a presenter is built and the days are
        // requested. When the view is recreated with data kept, only a new adapter is set on the
        // new grid. A load that returned no days leaves the list empty, so the next recreation
        // requests again.
        if (subscribeModels.isEmpty()) {
            this.presenter = new BookingPresenterImpl(getActivity());
            presenter.attachSubscribeView(this);

            // The adapter is created before the request is sent, so the response finds it already
            // set.
            adapter = new DayGridAdapter(getActivity(), subscribeModels);
            mRecyclerView.setAdapter(adapter);

            presenter.loadSubscribeDetail(catalogId, goodsId, time);
        } else {
            adapter = new DayGridAdapter(getActivity(), subscribeModels);
            mRecyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // A presenter exists only if onActivityCreated built one or bindPresenter set one, hence
        // the null check.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    public void bindPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        // Skipped once the fragment is detached, when getActivity returns null.
        if (getActivity() != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestComplete() {
        if (getActivity() != null && mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void showSubscribes(List<SubscribeModel> subscribeModels) {
        // Copied in place rather than reassigned, because the adapter holds a reference to this
        // list.
        this.subscribeModels.clear();
        this.subscribeModels.addAll(subscribeModels);
        adapter.notifyDataSetChanged();
    }

    public class DayGridAdapter extends BaseAdapter {
        private Context context;
        private List<SubscribeModel> models = new ArrayList<>();

        public DayGridAdapter(Context context, List<SubscribeModel> models) {
            this.context = context;
            // Stores the caller's list itself, not a copy, so changes made by showSubscribes show
            // up after notifyDataSetChanged.
            this.models = models;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return models != null ? models.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem; getView reads models directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root;
            // A new cell is inflated on every call; convertView is not reused.
            root = View.inflate(context, R.layout.item_hotel_booking_details, null);

            SubscribeModel item = models.get(position);
            if (item.isEmpty()){
                ((TextView) root.findViewById(R.id.tv_day)).setText("");
                // INVISIBLE rather than GONE keeps the count's space in the cell.
                root.findViewById(R.id.tv_booking_num).setVisibility(View.INVISIBLE);
            }else{
                ((TextView) root.findViewById(R.id.tv_day)).setText(item.getDay());
                if (item.isEffective()) {
                    ((TextView) root.findViewById(R.id.tv_day)).setTextColor(ContextCompat.getColor(context, R.color.colorNormalText));
                    root.findViewById(R.id.tv_booking_num).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) root.findViewById(R.id.tv_day)).setTextColor(ContextCompat.getColor(context, R.color.colorLightText));
                    root.findViewById(R.id.tv_booking_num).setVisibility(View.INVISIBLE);
                }
                // Same shape rules as HotelBookingDetailsAdapter. For example, a last day that is
                // a Sunday and not the first day fails the first two tests and gets the fully
                // rounded rectangle.
                if (item.isFirstDay() && !item.isSaturday() ||
                        item.isSunday() && !item.isLastDay())
                    root.findViewById(R.id.tv_booking_num).setBackgroundResource(R.drawable.shape_eee_left_bottom_round);
                else if (item.isLastDay() && !item.isSunday() ||
                        item.isSaturday() && !item.isFirstDay())
                    root.findViewById(R.id.tv_booking_num).setBackgroundResource(R.drawable.shape_eee_right_bottom_round);
                else if (item.isLastDay() && item.isSunday() ||
                        item.isFirstDay() && item.isSaturday())
                    root.findViewById(R.id.tv_booking_num).setBackgroundResource(R.drawable.shape_eee_rectangle_round);
                else
                    root.findViewById(R.id.tv_booking_num).setBackgroundResource(R.drawable.shape_eee_rectangle);
                if (item.isFull()) {
                    ((TextView) root.findViewById(R.id.tv_booking_num)).setTextColor(Color.parseColor("#df443b"));
                    ((TextView) root.findViewById(R.id.tv_booking_num)).setText(R.string.booking_full);
                } else {
                    ((TextView) root.findViewById(R.id.tv_booking_num)).setTextColor(Color.parseColor("#3b88df"));
                    ((TextView) root.findViewById(R.id.tv_booking_num)).setText(item.getStockNum() + "");
                }
            }
            // Every cell is returned freshly built, filled from models at this position.
            return root;
        }
    }
}
