package ru.ok.tracer.startup

import android.content.Context
import android.content.pm.PackageManager

/**
 * Creates one component at startup; components named by dependencies() are expected to be
 * initialized before create() runs.
 */
interface Initializer<T> {
  /**
   * @param context The application context.
   * @return Implementation of type `T` created by the Initializer.
   */
  @Throws(PackageManager.NameNotFoundException::class)
  fun create(context: Context): T

  /**
   * @return A list of [Initializer]s that are dependencies of this one.
   */
  fun dependencies(): List<Class<out Initializer<*>>>
}
