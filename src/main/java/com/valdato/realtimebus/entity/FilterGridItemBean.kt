/*
 * Describes one filter grid entry: either an item with id and name, or a header with a numeric
 * type and title. Each entry also carries its selection flags, and the class is Serializable so it
 * can be passed as such.
 */
package com.valdato.realtimebus.entity

import java.io.Serializable

open class FilterGridItemBean : Serializable {
    var type: Int = 0

    /**
     * Property initializers run before every constructor body, so the values set here are not
     * reset by the declarations below.
     */
    constructor(id: String?, name: String?, isAllChoice: Boolean) {
        minLines = 2
        this.id = id
        this.name = name
        this.isAllChoice = isAllChoice
    }

    constructor(type: Int, title: String?) {
        minLines = 2
        this.type = type
        this.title = title
    }

    /**
     * Only this constructor can leave minLines null; the other three fix it at 2.
     */
    constructor(id: String?, name: String?, minLines: Int? = null) {
        this.id = id
        this.name = name
        this.minLines = minLines
    }

    var title: String? = null
    var isChoice: Boolean = false
    var id: String? = null
    var name: String? = null
    var minLines: Int? = null
    var isAllChoice: Boolean = false
    var isMultiChoice: Boolean = false
    constructor(type: Int, title: String?, isMultiChoice: Boolean) {
        minLines = 2
        this.type = type
        this.title = title
        this.isMultiChoice = isMultiChoice
    }

    override fun toString(): String {
        // Uses the id text, so a null id yields the string "null".
        return id.toString()
    }
}
