/*
 * Renders one editable review row per ordered item and writes the user's input straight back into
 * that row's CommentModel in mData. convertComment fills a row from its model and installs
 * listeners for text, star and image-removal changes. Each listener updates the model at
 * holder.getLayoutPosition(); star and image changes then call notifyDataSetChanged, so every row
 * is rebound from the updated models. Each row nests an ImageAdapter over the model's own image
 * list, and the add-image and submit buttons are reported as child clicks for the hosting screen.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.LabelsView;
import com.belvitia.app.garden.customviews.StarBar;
import com.belvitia.app.garden.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class PostCommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
    /**
     * A copy of the constructor's labels array; every row shows this same list.
     */
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * Kept to tell which row layout is in use; only item_post_booking_comment shows a goods
     * description.
     */
    private int layoutId;

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        convertComment(helper, item);
    }

    public PostCommentAdapter(int layoutResId, @Nullable List<CommentModel> data, String[] labels) {
        super(layoutResId, data);
        this.layoutId = layoutResId;
        // labels must not be null, since its length is read directly.
        int length = labels.length;
        for (int i = 0; i < length; i++) {
            this.labels.add(labels[i]);
        }
    }

    protected void convertComment(BaseViewHolder holder, CommentModel item) {
        holder.addOnClickListener(R.id.action_add_img)
                .addOnClickListener(R.id.action_submit);
        Glide.with(mContext).load(item.getGoodsUrl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).transforms(new RoundedCorners(6)))
                .into((ImageView) holder.getView(R.id.iv_goods));
        holder.setText(R.id.tv_goods_name, item.getGoodsName());
        if (layoutId == R.layout.item_post_booking_comment) {
            holder.setText(R.id.tv_goods_desc, item.getGoodsDesc());
        }
        StarBar mStarBar = holder.getView(R.id.starbar);
        int value = item.getEvaluateStar();
        mStarBar.setStar(value, false);
        // The label area shows only for ratings 1–3; 0, 4, 5 or any other value hide it.
        if(value == 1 || value == 2 || value == 3){
            holder.getView(R.id.label_layout).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.label_layout).setVisibility(View.GONE);
        }
        EditText etComment = holder.getView(R.id.et_comment);
        final String content = item.getEvaluateContent();
        // Hints apply only while no content is stored: 4 or 5 stars get the positive hint, 0 gets
        // no hint, and every other value, such as 2, gets the negative hint.
        if (TextUtils.isEmpty(content)) {
            etComment.setText("");
            if (value == 4 || value == 5) {
                etComment.setHint(R.string.good_comment_hint);
            } else if (value == 0) {
                etComment.setHint("");
            } else {
                etComment.setHint(R.string.bad_comment_hint);
            }
        } else {
            etComment.setText(content);
        }
        // the watcher of an earlier bind is kept in the tag so it can be removed here
        if (etComment.getTag() instanceof TextWatcher) {
            etComment.removeTextChangedListener((TextWatcher) etComment.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not captured at bind time, so edits
                // land on the model the row currently shows.
                mData.get(holder.getLayoutPosition()).setEvaluateContent(s.toString());
            }
        };
        etComment.addTextChangedListener(watcher);
        etComment.setTag(watcher);
        // For 0 or any value outside 1–5 no case matches, and tv_score_tag keeps the text it
        // already had.
        switch (value) {
            case 5:
                holder.setText(R.id.tv_score_tag, R.string.very_satisfied);
                break;
            case 4:
                holder.setText(R.id.tv_score_tag, R.string.satisfied);
                break;
            case 3:
                holder.setText(R.id.tv_score_tag, R.string.general);
                break;
            case 2:
                holder.setText(R.id.tv_score_tag, R.string.poor);
                break;
            case 1:
                holder.setText(R.id.tv_score_tag, R.string.very_poor);
                break;
        }

        mStarBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The float mark is cut to an int and stored as a string, so 3.0 becomes "3".
                // Rebinding all rows then updates the labels, hint and score tag for the new
                // value.
                mData.get(holder.getLayoutPosition()).setEvaluateStar(String.valueOf((int) mark));
                notifyDataSetChanged();
            }
        });

        LabelsView labelsView = holder.getView(R.id.labels);
        labelsView.setLabels(labels);

        // The flag is true for 0–3 images and false at 4, the same limit shown in the "n/4"
        // counter.
        holder.setGone(R.id.action_add_img, item.getImgList().size() < 4);
        if (item.getImgList().isEmpty()) {
            holder.setText(R.id.action_add_img, R.string.add_picture);
        } else {
            // With two images, for example, the button reads "2/4".
            holder.setText(R.id.action_add_img, item.getImgList().size() + "/4");
        }

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The nested adapter works on the model's own list, so the removal below changes the model
        // directly.
        ImageAdapter adapter = new ImageAdapter(item.getImgList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the image's index in this row's list. After the removal the whole
                // outer list is rebound, so the counter and the add button reflect the new count.
                mData.get(holder.getLayoutPosition()).getImgList().remove(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists the image sources of one row, each with a delete button reported as a child click
     * carrying that image's position.
     */
    public static class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertImage(helper, item);
        }

        public ImageAdapter(@Nullable List<String> data) {
            super(R.layout.item_image_layout, data);
        }

        protected void convertImage(BaseViewHolder holder, String item) {
            holder.addOnClickListener(R.id.action_delete);

            Glide.with(mContext).load(item)
                    .into((ImageView) holder.getView(R.id.iv_image));
        }
    }
}
