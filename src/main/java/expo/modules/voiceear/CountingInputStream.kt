package expo.modules.voiceear

class CountingInputStream(
  stream: java.io.InputStream,
  private val total: Long,
  private val at: kotlin.jvm.internal.Ref.LongRef,
  private val told: kotlin.jvm.internal.Ref.LongRef,
  private val module: VoiceEarModule,
  private val name: String,
) : java.io.FilterInputStream(stream) {
  var n = 0L

  override fun read(): Int = super.read().also { if (it >= 0) tell(1) }
  override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { tell(it) }

  private fun tell(k: Int) {
    if (k <= 0) return
    n += k
    val now = System.currentTimeMillis()
    // Reports go out at most every 250 ms, plus once on reaching total. When the length is
    // unknown, total is -1 and never matches.
    if (now - at.element > 250 || n == total) {
      at.element = now; told.element = n
      module.sendEvent("onDownload", mapOf("name" to name, "bytes" to n, "total" to total))
    }
  }
}
