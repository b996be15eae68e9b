/*
 * Counts the bytes read through the wrapped stream and sends onDownload progress events on the
 * module. An event goes out at most every 250 ms unless the count reaches total, and told holds
 * the last count that was sent.
 */
package expo.modules.voiceear

class CountingInputStream(
  stream: java.io.InputStream,
  private val total: Long,
  private val module: VoiceEarModule,
  private val name: String,
) : java.io.FilterInputStream(stream) {
  var n = 0L
  var told = 0L
  private var at = 0L

  override fun read(): Int = super.read().also { if (it >= 0) tell(1) }
  override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { tell(it) }

  private fun tell(k: Int) {
    if (k <= 0) return
    n += k
    val now = System.currentTimeMillis()
    if (now - at > 250 || n == total) {
      at = now; told = n
      module.sendEvent("onDownload", mapOf("name" to name, "bytes" to n, "total" to total))
    }
  }
}
