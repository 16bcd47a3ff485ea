/*
 * Renders each MyCommentModel as a row with avatar, nickname, goods name, date and star rating,
 * optional comment text and store name, and a nested horizontal list of comment images. A tap on a
 * nested image is reported through ImageItemClickListener as a pair: comment index and image
 * index. The "check all" button is registered as a child click, so taps reach the BaseQuickAdapter
 * child-click listener.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.StarBar;
import com.belvitia.app.garden.listener.ImageItemClickListener;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.List;

/**
 * 商品评论适配器
 */
public class CommentAdapter extends BaseQuickAdapter {
  private ImageItemClickListener listener;

  /**
   * Every item must be a MyCommentModel; any other type throws ClassCastException here.
   */
  @Override protected void convert(BaseViewHolder helper, Object item) {
    convertComment(helper, (MyCommentModel) item);
  }


  public CommentAdapter(@Nullable List data) {
    super(R.layout.item_goods_comment, data);
  }

  protected void convertComment(final BaseViewHolder holder, MyCommentModel model) {
    GlideImageUtils.loadLoginImage(mContext,
        holder.getView(R.id.iv_avatar),
        model.getHeadimgLocation());
    holder.setText(R.id.tv_nickname, model.getUserName());
    holder.setText(R.id.tv_comment_goods_name, model.getGoodsName());
    holder.setText(R.id.tv_comment_date, model.getEvaluate_date());
    // The comment text view is shown only when the text is non-empty; the store name below follows
    // the same rule.
    holder.setGone(R.id.tv_comment, !TextUtils.isEmpty(model.getEvaluate_content()));
    holder.setText(R.id.tv_comment, model.getEvaluate_content());
    holder.setGone(R.id.tv_store_name, !TextUtils.isEmpty(model.getStoreName()));
    holder.setText(R.id.tv_store_name, model.getStoreName());
    holder.addOnClickListener(R.id.action_check_all_comment);
    ((StarBar) holder.getView(R.id.starbar)).setStar(model.getEvaluate_star(), false);

    RecyclerView recyclerView = holder.getView(R.id.recyclerview);
    // evaluateImg must not be null, because size() is called on it directly.
    List<String> evaluateImg = model.getEvaluate_img();
    // Rows are recycled, so each bind builds a fresh image adapter for this comment, and the else
    // branch hides the list so a recycled row does not show the images of its previous comment.
    if (evaluateImg.size() > 0) {
      recyclerView.setFocusableInTouchMode(false);
      recyclerView.requestFocus();
      recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
      CommentImageAdapter imageAdapter = new CommentImageAdapter(evaluateImg);
      imageAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          if (listener != null) {
            // The hosting list carries one header view at position 0, so subtracting 1 turns the
            // row's layout position into a comments index: layout position 3 maps to comment 2.
            // The position is read at tap time, not when the row was bound.
            listener.onImageClick(holder.getLayoutPosition() - 1, position);
          }
        }
      });
      recyclerView.setAdapter(imageAdapter);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.GONE);
    }
  }

  public void setImageClickListener(ImageItemClickListener listener) {
    this.listener = listener;
  }
}
