/*
 * Wraps the nested message type; the outer class holds no state of its own.
 */
package com.fenrorex.settings.entity;

/**
 * A message the device sends to the message server.
 */
public class MessageRequestEntity {

    /** One message: the sender's serial number, the text, where and between whom, and its type. */
    public static class MessageRequestChildEntity {
        private final String serialNumber;
        private final String content;
        private final String location;
        private final String sponsorid;
        private final String replierid;
        private final String tid;

        /**
         * All six values are stored as given in final fields, so a message can't change after
         * construction; no argument is checked for null.
         */
        public MessageRequestChildEntity(String serialNumber, String content, String location,
                                         String sponsorid, String replierid, String tid) {
            this.serialNumber = serialNumber;
            this.content = content;
            this.location = location;
            this.sponsorid = sponsorid;
            this.replierid = replierid;
            this.tid = tid;
        }
    }
}
