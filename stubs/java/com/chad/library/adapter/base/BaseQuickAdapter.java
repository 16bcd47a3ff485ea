/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (a library that no registry
 * serves): a RecyclerView adapter that inflates one layout per item type and binds each item with
 * convert(holder, item), with header, footer and empty views, item and child clicks, a load-more
 * row that asks for the next page when it shows, and expandable items.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    private int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;

    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private SpanSizeLookup mSpanSizeLookup;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreView != null) {
            // a new first page: the load-more row may ask again
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            // the empty view or the end of the load-more row changes the row count as a whole
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    // ---- headers, footers, empty view ----

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Inflates the layout into the bound RecyclerView (see bindToRecyclerView). */
    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Whether the headers stay above the empty view while the list is empty. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    /** No more pages: the load-more row shows its end view and asks for nothing more. */
    public void loadMoreEnd() {
        if (mLoadMoreView == null) {
            return;
        }
        boolean shown = getLoadMoreViewCount() == 1;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        if (shown) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** The page asked for has arrived: the load-more row may ask for the next one. */
    public void loadMoreComplete() {
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getLoadMoreViewCount() {
        // Until setLoadMoreView is called, this stub has no load-more view. It then shows no
        // load-more row and never asks for a page, and loadMoreEnd and loadMoreComplete do
        // nothing. The library's adapter starts out with a SimpleLoadMoreView, so there a
        // load-more listener alone is enough for the row to show.
        if (mRequestLoadMoreListener == null || mLoadMoreView == null || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private void autoLoadMore() {
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = () -> listener.onLoadMoreRequested();
        if (mRecyclerView != null) {
            // not during the layout pass that binds this row
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1 + (mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() == 1;
            return header && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (parent instanceof RecyclerView) {
            useFullSpans((RecyclerView) parent);
        }
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(mFooterLayout);
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(LayoutInflater.from(mContext)
                        .inflate(mLoadMoreView.getLayoutId(), parent, false));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /**
     * Always builds a plain BaseViewHolder and casts it to K. The library instead creates an
     * instance of the adapter's own BaseViewHolder subclass by reflection. So with a subclass as
     * K, this stub's holder fails the cast where it is used as K, unless a subclass overrides this
     * method.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                autoLoadMore();
                mLoadMoreView.convert(holder);
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                if (mOnItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(v -> {
                        int layoutPosition = holder.getLayoutPosition();
                        if (mOnItemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(this, v, layoutPosition - getHeaderLayoutCount());
                        }
                    });
                }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        useFullSpans(recyclerView);
    }

    private boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    /** In a grid, header, footer, empty and load-more rows take the whole width. */
    private void useFullSpans(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridManager = (GridLayoutManager) manager;
        final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
        if (previous instanceof FullSpanLookup) {
            return;
        }
        gridManager.setSpanSizeLookup(new FullSpanLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isFixedViewType(getItemViewType(position))) {
                    return gridManager.getSpanCount();
                }
                if (mSpanSizeLookup != null) {
                    return mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
                return previous.getSpanSize(position);
            }
        });
    }

    private abstract static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }

    // ---- binding, lookup, listeners ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Position counts header rows; needs the RecyclerView from bindToRecyclerView. */
    public View getViewByPosition(int position, int viewId) {
        // Before any RecyclerView is known, this gives null, where the library throws a
        // RuntimeException asking for bindToRecyclerView first. Here the RecyclerView may come
        // from bindToRecyclerView, setOnLoadMoreListener or attaching the adapter.
        return mRecyclerView == null ? null : getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---- expandable items ----

    /** Shows the sub items of the expandable item at this adapter position; returns how many. */
    public int expand(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable expandable = expandableAt(dataPosition);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List subItems = expandable.getSubItems();
        int count = 0;
        if (subItems != null && !subItems.isEmpty()) {
            @SuppressWarnings("unchecked")
            List<T> items = (List<T>) subItems;
            // Only the direct sub items go in. The library also inserts, recursively, the sub
            // items of any sub item already marked expanded. Here those stay hidden while that sub
            // item still reads as expanded, and the returned count leaves them out.
            mData.addAll(dataPosition + 1, items);
            count = items.size();
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    /** Hides the sub items (and theirs) of the expandable item at this adapter position. */
    public int collapse(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable expandable = expandableAt(dataPosition);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        int count = removeSubItems(dataPosition);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    private IExpandable expandableAt(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mData.size()) {
            return null;
        }
        T item = mData.get(dataPosition);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    private int removeSubItems(int dataPosition) {
        IExpandable expandable = (IExpandable) mData.get(dataPosition);
        int removed = 0;
        List subItems = expandable.getSubItems();
        if (expandable.isExpanded() && subItems != null) {
            int index = dataPosition + 1;
            for (Object subItem : subItems) {
                if (index >= mData.size() || mData.get(index) != subItem) {
                    continue;
                }
                if (subItem instanceof IExpandable) {
                    removed += removeSubItems(index);
                }
                mData.remove(index);
                removed++;
            }
        }
        expandable.setExpanded(false);
        return removed;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
