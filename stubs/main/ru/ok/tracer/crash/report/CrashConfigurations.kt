/*
 * Stand-in for the Tracer crash reporter SDK's crash configurations (see ru/ok/tracer/Tracer.kt).
 */
package ru.ok.tracer.crash.report

import ru.ok.tracer.TracerConfiguration

class CrashReportConfiguration private constructor() : TracerConfiguration {
  override fun toString() = "CrashReportConfiguration"

  class Builder {
    fun build() = CrashReportConfiguration()
  }
}

class CrashFreeConfiguration private constructor() : TracerConfiguration {
  override fun toString() = "CrashFreeConfiguration"

  class Builder {
    fun build() = CrashFreeConfiguration()
  }
}
