/*
 * Wraps one entry of a list keyed by view type: viewType holds one of the four TYPE_ constants.
 * The entry carries whichever payload its constructor or setters supplied: a GoodsModel, a
 * MyCommentModel or a list of image URLs.
 */
package com.belvitia.app.garden.model;

import java.util.List;

public class GoodsItem {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_ATTR = 3;
    public static final int TYPE_DETAILS_IMG = 4;

    private int viewType;
    private GoodsModel goodsModel;
    private MyCommentModel commentModel;
    private List<String> imgUrls;

    /**
     * Leaves goodsModel, commentModel and imgUrls null until their setters are called.
     */
    public GoodsItem(int type) {
        this.viewType = type;
    }

    public GoodsItem(int type, List<String> imgUrls) {
        this.viewType = type;
        this.imgUrls = imgUrls;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setGoodsModel(GoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    public void setCommentModel(MyCommentModel commentModel) {
        this.commentModel = commentModel;
    }

    public int getViewType() {
        return viewType;
    }

    public GoodsModel getGoodsModel() {
        return goodsModel;
    }

    public MyCommentModel getCommentModel() {
        return commentModel;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }
}
