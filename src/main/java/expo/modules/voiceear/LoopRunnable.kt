package expo.modules.voiceear

/** Runs the capture loop on its own thread. */
internal class LoopRunnable(private val module: VoiceEarModule) : Runnable {
  /**
   * This returns once running is false or the record is gone.
   */
  override fun run() = module.loop()
}
