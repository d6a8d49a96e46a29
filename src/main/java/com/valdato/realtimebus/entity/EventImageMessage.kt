/*
 * Carries an id, a list position, a payload and an optional type.
 */
package com.valdato.realtimebus.entity

class EventImageMessage<T>(var id: Int, var position: Int, var obj: T, var type: Int? = null)
