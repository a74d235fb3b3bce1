/*
 * Holds a parsed help-topics reply; every field starts as 0 or null and stays so when absent.
 */
package com.fenrorex.settings.entity

/**
 * The topics of a help category: code, msg and the topics, each with its title and its HTML.
 */
class HelpContentBean {
    var code: Int = 0
    var msg: String? = null
    var body: List<BodyBean>? = null

    class BodyBean {
        var title: String? = null
        var helpContent: String? = null
    }
}
