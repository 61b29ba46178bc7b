/*
 * Stand-in for the Tracer crash reporter SDK's logger (see ru/ok/tracer/Tracer.kt): writes to the
 * Android log unless an application hands in its own delegate.
 */
package ru.ok.tracer.utils

import android.util.Log

object Logger {
  interface Delegate {
    fun e(msg: String, t: Throwable?)
    fun d(msg: String, t: Throwable?)
  }

  var delegate: Delegate = object : Delegate {
    override fun e(msg: String, t: Throwable?) {
      Log.e("Tracer", msg, t)
    }

    override fun d(msg: String, t: Throwable?) {
      Log.d("Tracer", msg, t)
    }
  }

  fun e(msg: String, t: Throwable? = null) = delegate.e(msg, t)

  fun d(msg: String, t: Throwable? = null) = delegate.d(msg, t)
}
