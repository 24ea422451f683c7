/*
 * Declares the contract for handing activity results to handlers and a factory that returns a new
 * CallbackManagerImpl on each call, along with a value type that holds the three onActivityResult
 * arguments.
 */
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl
import kotlin.jvm.JvmStatic

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }

    data class ActivityResultParameters(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    )
}
