/*
 * Installs the application's logger delegate into the shared Logger object when the Context
 * implements HasTracerLogger, and leaves the delegate unchanged if fetching it throws.
 */
package ru.ok.tracer.utils

import android.content.Context
import ru.ok.tracer.HasTracerLogger
import ru.ok.tracer.startup.Initializer

class LoggerInitializer : Initializer<Logger> {
  override fun create(context: Context): Logger {
    try {
      if (context is HasTracerLogger) {
        Logger.delegate = context.getTracerLoggerDelegate()
      }
    } catch (e: Exception) {
      Logger.e("Logger delegate threw an exception", e)
      Logger.d("Falling back to default logger delegate")
    }
    return Logger
  }

  /**
   * Declares no other initializers as prerequisites.
   */
  override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
