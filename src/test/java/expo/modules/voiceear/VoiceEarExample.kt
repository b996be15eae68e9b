/*
 * Drives the module through ModuleHost as an app would: model folder, presence check, download,
 * load, word list, then listening, stop and destroy, printing every result and event.
 * Robolectric's AudioRecord shadow reads from Microphone, which plays the WAV in real time. run
 * polls Microphone's done flag, then waits briefly for a final result.
 */
package expo.modules.voiceear

import expo.modules.kotlin.modules.ModuleHost
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLog

/**
 * The module's start: plays the part of an app's JavaScript, with Robolectric as the Android host
 * and a WAV file as the microphone. Not part of the test run; the README gives its command:
 * mvn -q test -Dtest=VoiceEarExample -Dexample="URL NAME WORDS WAV [MODE]"
 */
@RunWith(RobolectricTestRunner::class)
class VoiceEarExample {
  @Test fun run() {
    // An unset property splits to one empty string and fails the require; MODE, the fifth word, is
    // optional, so start may get null.
    val args = System.getProperty("example", "").trim().split(Regex("\\s+"))
    require(args.size >= 4) { "usage: -Dexample=\"URL NAME WORDS WAV [MODE]\"" }
    val (url, name, words, wav) = args
    ShadowLog.stream = System.out
    val finals = LinkedBlockingQueue<Any>()
    val host = ModuleHost(VoiceEarModule(), RuntimeEnvironment.getApplication()) { event, body ->
      println("event $event $body")
      if (event == "onWords" && body?.get("final") == true) finals.add(body)
    }
    // A failure is printed and gives null, so later steps still run, and a failed start skips the
    // wait.
    fun step(call: String, vararg with: Any?): Any? = try {
      host.call(call, *with).also { println("$call: $it") }
    } catch (e: Exception) {
      println("$call failed: ${e.message}"); null
    }

    val dir = step("modelDir")
    step("hasModel", name)
    step("download", url, name)
    step("hasModel", name)
    step("loadModels", mapOf(name to "$dir/$name"))
    step("setGrammar", mapOf(name to words.split(",")))
    val mic = Microphone(File(wav))
    ShadowAudioRecord.setSourceProvider { mic }
    if (step("start", args.getOrNull(4)) != null) {
      while (!mic.done) Thread.sleep(50)
      finals.clear()
      finals.poll(3, TimeUnit.SECONDS)
    }
    step("stop")
    host.destroy()
    println("destroyed")
  }

  /** Hears a 16 kHz mono 16-bit WAV file in real time, then silence. */
  internal class Microphone(wav: File) : ShadowAudioRecord.AudioRecordSource {
    private val bytes = wav.readBytes()
    /**
     * ISO-8859-1 maps each byte to one char, so the index is a byte offset; +8 skips the tag and
     * the chunk size.
     */
    private val data = String(bytes, Charsets.ISO_8859_1).indexOf("data") + 8
    private val samples = ByteBuffer.wrap(bytes, data, bytes.size - data)
      .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    @Volatile var done = false

    override fun readInShortArray(buf: ShortArray, off: Int, size: Int, blocking: Boolean): Int {
      // Real-time pacing: 1600 samples sleep 100 ms.
      Thread.sleep(size * 1000L / 16_000)
      val n = minOf(size, samples.remaining())
      samples.get(buf, off, n)
      // Past the end, the rest of the buffer is zeroed and the full size returned, so capture
      // hears silence.
      buf.fill(0, off + n, off + size)
      done = !samples.hasRemaining()
      return size
    }
  }
}
