/*
 * Carries one SMS row between components as a Parcelable. Everything but the read flag is fixed at
 * construction; the flag can change in memory, and SMSUtils writes it back to the provider.
 */
package com.fenrorex.settings.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the SMS provider: its id, sender, text, time (ms) and whether it is read.
 */
public class SMSEntity implements Parcelable {
    private final long id;
    private final String address;
    private final String body;
    private final long date;
    private boolean read;

    public SMSEntity(long id, String address, String body, long date, boolean read) {
        this.id = id;
        this.address = address;
        this.body = body;
        this.date = date;
        this.read = read;
    }

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(address);
        out.writeString(body);
        out.writeLong(date);
        // The flag travels as an int, 1 for read and 0 for unread.
        out.writeInt(read ? 1 : 0);
    }

    public static final Creator<SMSEntity> CREATOR = new Creator<SMSEntity>() {
        @Override
        public SMSEntity createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads run in the same order as the
            // writes above: long, string, string, long, int. Reordering either side would put
            // values into the wrong fields.
            return new SMSEntity(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readInt() == 1);
        }

        @Override
        public SMSEntity[] newArray(int size) {
            return new SMSEntity[size];
        }
    };
}
