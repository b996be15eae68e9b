package expo.modules.voiceear

import expo.modules.kotlin.modules.ModuleHost
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class VoiceEarModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val events = LinkedBlockingQueue<Pair<String, Map<String, Any?>?>>()
  private val host = ModuleHost(VoiceEarModule(), app) { name, body -> events.add(name to body) }

  @After fun destroy() {
    host.destroy()
    ShadowAudioRecord.clearSource()
  }

  /** A folder that passes for a model: it holds am/final.mdl. */
  private fun model(name: String) = File(app.filesDir, name).apply {
    File(this, "am").mkdirs(); File(this, "am/final.mdl").writeText("")
  }.path

  /** The microphone hears the WAV's samples, then silence. */
  private fun hear(wav: String) {
    val bytes = javaClass.getResourceAsStream("/$wav")!!.readBytes()
    val data = String(bytes, Charsets.ISO_8859_1).indexOf("data") + 8
    val samples = ByteBuffer.wrap(bytes, data, bytes.size - data).order(ByteOrder.LITTLE_ENDIAN)
      .asShortBuffer()
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
      override fun readInShortArray(buf: ShortArray, off: Int, size: Int, blocking: Boolean): Int {
        val n = minOf(size, samples.remaining())
        samples.get(buf, off, n)
        buf.fill(0, off + n, off + size)
        return size
      }
    })
  }

  private fun next(name: String): Map<String, Any?> {
    while (true) {
      val (event, body) = events.poll(20, TimeUnit.SECONDS) ?: error("no $name event")
      if (event == name) return body!!
    }
  }

  @Test fun listeningSendsTheFinalWordsWithTheirConfidence() {
    host.call("loadModels", mapOf("en" to model("en")))
    host.call("setGrammar", mapOf("en" to listOf("yes", "no", "stop")))
    hear("yes.wav")
    host.call("start", "mic")
    var words = next("onWords")
    while (words["final"] != true) words = next("onWords")
    assertEquals("yes", words["text"])
    val conf = (words["words"] as List<*>).map { (it as Map<*, *>)["conf"] as Double }.single()
    assertTrue("conf $conf", conf > 0 && conf < 1)
  }
}
