/*
 * Holds a help message reply and a list of message parts, each part an inner object bound to one
 * entity. Making a part appends it to that entity's msgs, so the list grows by construction, not
 * by any add call.
 */
package com.fenrorex.settings.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A help (SOS) message: the server's answer to its upload (code, tid, msgs) and the copy kept by
 * the message module. A MessageRequestChildEntity made with this entity is one of its msgs.
 */
public class SOSMessageRequestEntity {
    private int code;
    private String tid;
    /**
     * Starts empty, so getMsgs gives an empty list before any part is made.
     */
    private List<MessageRequestChildEntity> msgs = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getTid() {
        return tid;
    }

    public List<MessageRequestChildEntity> getMsgs() {
        return msgs;
    }

    /**
     * Not static: a part must be made from an entity, as entity.new MessageRequestChildEntity(),
     * which is how it reaches that entity's msgs.
     */
    public class MessageRequestChildEntity {
        private String serialNumber;
        private String content;
        private double lng;
        private double lat;
        private String location;
        private String sponsorid;
        private String replierid;

        public MessageRequestChildEntity() {
            // Every construction adds one more entry, even when two parts end up with the same
            // contents.
            msgs.add(this);
        }

        /**
         * Resets the fields to null and zero, but the part stays in msgs.
         */
        public void clear() {
            serialNumber = null;
            content = null;
            lng = 0;
            lat = 0;
            location = null;
            sponsorid = null;
            replierid = null;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getSponsorid() {
            return sponsorid;
        }

        public void setSponsorid(String sponsorid) {
            this.sponsorid = sponsorid;
        }

        public void setReplierid(String replierid) {
            this.replierid = replierid;
        }
    }
}
