/*
 * Stand-in for the Tracer crash reporter SDK's start (see ru/ok/tracer/Tracer.kt): a provider that
 * the system creates with the process. It runs the initializers with their dependencies first and
 * reads the application's configuration; it keeps both in memory and sends nothing.
 */
package ru.ok.tracer.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.util.Log
import ru.ok.tracer.HasTracerConfiguration
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.utils.LoggerInitializer

class TracerInitProvider : ContentProvider() {
  override fun onCreate(): Boolean {
    val app = context!!.applicationContext
    start(LoggerInitializer(), app)
    configurations = (app as? HasTracerConfiguration)?.getTracerConfiguration() ?: emptyList()
    Log.i(TAG, "Tracer configured with $configurations")
    return true
  }

  private fun start(initializer: Initializer<*>, app: android.content.Context) {
    initializer.dependencies().forEach { start(it.getDeclaredConstructor().newInstance(), app) }
    initialized[initializer.javaClass] = initializer.create(app)
    Log.i(TAG, "Initialized ${initializer.javaClass.simpleName}")
  }

  override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
  override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

  companion object {
    private const val TAG = "Tracer"

    /** What the application handed in at the last start. */
    @JvmStatic
    var configurations: List<TracerConfiguration> = emptyList()

    /** Each initializer's class and what its create() returned. */
    @JvmStatic
    val initialized = LinkedHashMap<Class<*>, Any?>()
  }
}
