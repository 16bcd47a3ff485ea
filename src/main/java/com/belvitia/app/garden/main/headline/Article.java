/*
 * Holds one headline article and carries it between screens through a Parcel. The Parcel
 * constructor and writeToParcel handle the six fields in one fixed order, the three strings first
 * and then the three counts. CREATOR rebuilds an article, or an array of them, from that stream.
 */
package com.belvitia.app.garden.main.headline;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 头条文章: a plain article with a picture, or a video when videoUrl is set. Parcelable so a list
 * can be handed to another screen.
 */
public class Article implements Parcelable {

    private String title;
    private String imgUrl;
    private String videoUrl;
    private int viewsCount;     //阅读数
    private int likeCount;      //点赞数
    private int comentCount;    //评论数

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other would
     * shift values into the wrong fields.
     */
    protected Article(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        videoUrl = in.readString();
        viewsCount = in.readInt();
        likeCount = in.readInt();
        comentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(videoUrl);
        dest.writeInt(viewsCount);
        dest.writeInt(likeCount);
        dest.writeInt(comentCount);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getComentCount() {
        return comentCount;
    }

    /**
     * TextUtils.isEmpty treats a null URL and a zero-length URL alike, so only a URL with
     * characters marks a video article.
     */
    public boolean isVideoType() {
        return !TextUtils.isEmpty(videoUrl);
    }
}
