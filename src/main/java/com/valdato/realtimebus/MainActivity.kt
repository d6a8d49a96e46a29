/*
 * Bare Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.valdato.realtimebus

import android.app.Activity
import android.os.Bundle

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
