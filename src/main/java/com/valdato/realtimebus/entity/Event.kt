/*
 * Pairs an action name with an optional payload that stays null until set.
 */
package com.valdato.realtimebus.entity

class Event<T>(var action: String) {
    var data: T? = null

    constructor(action: String, data: T) : this(action) {
        this.action = action
        this.data = data
    }
}
