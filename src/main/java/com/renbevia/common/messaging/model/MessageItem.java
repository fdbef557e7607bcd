/*
 * Gson fills the message fields from JSON, and the Parcelable part lets items travel between
 * screens in an Intent or Bundle. writeToParcel and the Parcel constructor must keep the same
 * field order (id, subject, body, date, checked), or values land in the wrong fields.
 */
package com.renbevia.common.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One user message. The date is in seconds; checked is 1 once the message has been read.
 */
public class MessageItem implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("subject")
    private String subject;
    @SerializedName("body")
    private String body;
    /**
     * Boxed Long, so it is null when the JSON has no date.
     */
    @SerializedName("date")
    private Long date;
    @SerializedName("checked")
    private int checked;

    protected MessageItem(Parcel in) {
        id = in.readInt();
        subject = in.readString();
        body = in.readString();
        // readLong always yields a number, so an item read from a Parcel never has a null date.
        date = in.readLong();
        checked = in.readInt();
    }

    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel in) {
            return new MessageItem(in);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subject);
        dest.writeString(body);
        // A null date is written as 0, so after a round trip through a Parcel getDate returns 0
        // instead of null.
        dest.writeLong(date != null ? date : 0L);
        dest.writeInt(checked);
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Long getDate() {
        return date;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
