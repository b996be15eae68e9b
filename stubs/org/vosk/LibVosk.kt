// Stand-in for Vosk's library entry point (no Vosk library serves Linux on Arm): only the log
// level, which Model hands on to PocketSphinx.
package org.vosk

enum class LogLevel { WARNINGS }

object LibVosk {
  @Volatile internal var level: LogLevel? = null

  /**
   * Only stored here; Vosk sets the native level at once.
   */
  @JvmStatic fun setLogLevel(level: LogLevel) { this.level = level }
}
