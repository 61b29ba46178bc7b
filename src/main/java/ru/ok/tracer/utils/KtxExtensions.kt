/*
 * Rolls a one-in-N chance: null or negative never passes, zero always passes, and N passes with
 * probability 1/N (for example, 4 gives 25%).
 */
package ru.ok.tracer.utils

import kotlin.random.Random

internal fun Long?.testProbability(): Boolean {
  if (this == null || this < 0) return false
  if (this == 0L) return true
  return Random.nextLong(this) == 0L
}
