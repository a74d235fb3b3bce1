/*
 * Mutable holders: the list starts empty and non-null, and each Msg's text fields start null.
 */
package com.fenrorex.moui.common.entity

/**
 * A message the device sent, as the message module keeps it: its messages.
 */
class SOSMessageRequestEntity {
    var msgs: MutableList<Msg> = ArrayList()

    class Msg {
        var serialNumber: String? = null
        var content: String? = null
        var location: String? = null
        var tid: String? = null
    }
}
