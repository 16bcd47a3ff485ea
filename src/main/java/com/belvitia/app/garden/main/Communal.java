/*
 * Holds one message record (text, image, link target, order reference and several int fields) that
 * can travel between Android components as a Parcel or be written with Java serialization. The
 * Parcel constructor and writeToParcel form a pair: they read and write the same sixteen fields in
 * the same order, so any field added, removed or reordered must change both methods together.
 * Identity is the messageId alone: equals and hashCode ignore every other field, so two records
 * with the same id but different content count as equal in sets and maps.
 */
package com.belvitia.app.garden.main;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;

import java.io.Serializable;
import java.util.Objects;

public class Communal implements Parcelable, Serializable {

    private int messageId;
    private String content;
    private String title;
    private String type;
    private String img;
    private String createTime;
    private int isDelete;
    private String skipUrl;
    private String pushRange;
    private int skipType;
    private int skipCatalog;
    private String orderType;
    private String orderNo;
    private int userId;
    private int browse;
    private int isSubcribe;

    /**
     * A Parcel carries no field names, so reading one value out of order shifts every later value
     * into the wrong field, or fails when an int is read where a string was written.
     */
    protected Communal(Parcel in) {
        messageId = in.readInt();
        content = in.readString();
        title = in.readString();
        type = in.readString();
        img = in.readString();
        createTime = in.readString();
        isDelete = in.readInt();
        skipUrl = in.readString();
        pushRange = in.readString();
        skipType = in.readInt();
        skipCatalog = in.readInt();
        orderType = in.readString();
        orderNo = in.readString();
        userId = in.readInt();
        browse = in.readInt();
        isSubcribe = in.readInt();
    }

    public int getIsSubcribe() {
        return isSubcribe;
    }

    /**
     * Required by the Parcelable contract: Android uses it to rebuild a Communal from a Parcel and
     * to allocate typed arrays of them.
     */
    public static final Creator<Communal> CREATOR = new Creator<Communal>() {
        @Override
        public Communal createFromParcel(Parcel in) {
            return new Communal(in);
        }

        @Override
        public Communal[] newArray(int size) {
            // Elements of the returned array start as null.
            return new Communal[size];
        }
    };

    public int getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getSkipCatalog() {
        return skipCatalog;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getBrowse() {
        return browse;
    }

    /**
     * The only setter, so browse is the one field that can change after an instance is built.
     */
    public void setBrowse(int browse) {
        this.browse = browse;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(img);
        dest.writeString(createTime);
        dest.writeInt(isDelete);
        dest.writeString(skipUrl);
        dest.writeString(pushRange);
        dest.writeInt(skipType);
        dest.writeInt(skipCatalog);
        dest.writeString(orderType);
        dest.writeString(orderNo);
        dest.writeInt(userId);
        dest.writeInt(browse);
        dest.writeInt(isSubcribe);
    }

    @Override
    public String toString() {
        // Lists every field, including those without getters; null strings print as 'null' inside
        // the quotes.
        return "Communal{" +
                "messageId=" + messageId +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", img='" + img + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isDelete=" + isDelete +
                ", skipUrl='" + skipUrl + '\'' +
                ", pushRange='" + pushRange + '\'' +
                ", skipType=" + skipType +
                ", skipCatalog=" + skipCatalog +
                ", orderType='" + orderType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", userId=" + userId +
                ", browse=" + browse +
                ", isSubcribe=" + isSubcribe +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Communal
        // even with the same messageId.
        if (o == null || getClass() != o.getClass()) return false;
        Communal communal = (Communal) o;
        return messageId == communal.messageId;
    }

    /**
     * Objects.hash needs API 19, hence the annotation; it hashes a one-element array, so messageId
     * 5 gives 31 * 1 + 5 = 36.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hash(messageId);
    }
}
