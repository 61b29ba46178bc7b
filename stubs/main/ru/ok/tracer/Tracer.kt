/*
 * Stand-in for the Tracer crash reporter SDK (ru.ok.tracer, not served by the registries here):
 * only the types that App.java and LoggerInitializer.kt use. It keeps what it is told in memory and
 * in the log, and sends nothing anywhere.
 */
package ru.ok.tracer

import ru.ok.tracer.utils.Logger

/** One part of the reporter's setup, as an application hands it in. */
interface TracerConfiguration

/** Implemented by the Application that configures the reporter. */
interface HasTracerConfiguration {
  fun getTracerConfiguration(): List<TracerConfiguration>
}

/** Implemented by an Application that routes the reporter's own log elsewhere. */
interface HasTracerLogger {
  fun getTracerLoggerDelegate(): Logger.Delegate
}

class CoreTracerConfiguration private constructor() : TracerConfiguration {
  override fun toString() = "CoreTracerConfiguration"

  class Builder {
    fun build() = CoreTracerConfiguration()
  }
}
