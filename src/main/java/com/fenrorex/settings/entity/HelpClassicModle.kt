/*
 * Holds a response with a numeric code, a message and a nullable list of entries, each with string
 * fields and an integer addType.
 */
package com.fenrorex.settings.entity

class HelpClassicModle {

    var code: Int = 0
    var msg: String? = null
    var body: List<BodyBean>? = null

    class BodyBean {

        var tid: String? = null
        var deviceFunction: String? = null
        var language: String? = null
        var addType: Int = 0
    }
}
