/*
 * Every field is nullable, so a reply that lacks a field leaves it null.
 */
package com.fenrorex.universal.entity.http

/**
 * A server's answer: its code (8000 for success), message and body.
 */
class BaseReply<T> {
    var code: Int? = null
    var msg: String? = null
    var body: T? = null
}
