/*
 * Tests each module function through ModuleHost on Robolectric. Downloads come from a local HTTP
 * server that serves tar.gz archives built in memory by tgz. Events pile up in one queue that next
 * searches by name. The microphone plays a WAV from the test resources through the example's
 * Microphone. JUnit builds a fresh instance for each test, and destroy tears down host, server and
 * audio source afterwards.
 */
package expo.modules.voiceear

import android.media.audiofx.AudioEffect
import com.sun.net.httpserver.HttpServer
import expo.modules.kotlin.modules.ModuleHost
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VoiceEarModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val voice = File(app.filesDir, "voice")
  /**
   * Written by whichever thread sends an event and read by the test thread, hence a blocking
   * queue.
   */
  private val events = LinkedBlockingQueue<Pair<String, Map<String, Any?>?>>()
  private val host = ModuleHost(VoiceEarModule(), app) { name, body -> events.add(name to body) }
  private val served = HashMap<String, ByteArray>()
  /**
   * Port 0 lets the system pick a free port, read back through server.address.port.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex ->
      val body = served[ex.requestURI.path]
      // length 0: the archive goes out chunked, so the module does not know its size
      ex.sendResponseHeaders(if (body == null) 404 else 200, if (body == null) -1 else 0)
      body?.let { ex.responseBody.write(it) }
      ex.close()
    }
    start()
  }

  @After fun destroy() {
    host.destroy()
    server.stop(0)
    ShadowAudioRecord.clearSource()
  }

  /** A folder that passes for a model: it holds am/final.mdl. */
  private fun model(name: String) = File(app.filesDir, name).apply {
    // Only am/final.mdl is written; the folder lies outside voice, and its path is returned.
    File(this, "am").mkdirs(); File(this, "am/final.mdl").writeText("")
  }.path

  /** The microphone hears the WAV's samples, then silence, as in the example. */
  private fun hear(wav: String) {
    val mic = VoiceEarExample.Microphone(File(javaClass.getResource("/$wav")!!.toURI()))
    ShadowAudioRecord.setSourceProvider { mic }
  }

  /**
   * The deadline covers all polls together, and other events are dropped along the way. With
   * seconds 0 the poll never waits, so repeated calls return the queued events of that name one by
   * one and then null, which is how the generateSequence calls drain them.
   */
  private fun next(name: String, seconds: Long = 20): Map<String, Any?>? {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
      val (event, body) = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
        ?: return null
      if (event == name) return body
    }
  }

  private fun finalWords(): Map<String, Any?> {
    // Non-final onWords events are skipped; if none comes within 20 s, the !! throws.
    while (true) next("onWords")!!.let { if (it["final"] == true) return it }
  }

  /** A .tar.gz of the given entries (type, path, data); a path over 100 characters gets a prefix. */
  private fun tgz(vararg entries: Triple<Char, String, ByteArray>): ByteArray {
    val out = ByteArrayOutputStream()
    GZIPOutputStream(out).use { gz ->
      for ((type, path, data) in entries) {
        val h = ByteArray(512)
        // E.g. pre/ plus 120 p plus /q is 126 characters, giving the prefix pre/ppp… and the name
        // q.
        val (prefix, name) =
          if (path.length > 100) path.substringBeforeLast('/') to path.substringAfterLast('/')
          else "" to path
        name.toByteArray().copyInto(h, 0)
        "%011o".format(data.size).toByteArray().copyInto(h, 124)
        h[156] = type.code.toByte()
        "ustar".toByteArray().copyInto(h, 257)
        prefix.toByteArray().copyInto(h, 345)
        // Padding: 200000 % 512 is 320, so 192 zero bytes follow; a size of 0 gets none.
        gz.write(h); gz.write(data); gz.write(ByteArray((512 - data.size % 512) % 512))
      }
      gz.write(ByteArray(1024))
    }
    return out.toByteArray()
  }

  private fun file(path: String, data: ByteArray = ByteArray(0)) = Triple('0', path, data)

  private fun download(archive: ByteArray?, name: String = "m"): Any? {
    // With null, nothing new is served, so the URL gives 404 unless an earlier call served it.
    archive?.let { served["/$name.tar.gz"] = it }
    return host.call("download", "http://127.0.0.1:${server.address.port}/$name.tar.gz", name)
  }

  private fun failure(call: () -> Any?) = try { call(); null } catch (e: Exception) { e.message }

  @Test fun modelDirIsTheVoiceFolderOfTheAppFiles() {
    assertEquals(voice.absolutePath, host.call("modelDir"))
  }

  @Test fun hasModelOnlyWhenFinalMdlIsAFile() {
    File(voice, "a/am").mkdirs(); File(voice, "a/am/final.mdl").writeText("")
    File(voice, "b/am/final.mdl").mkdirs()
    assertEquals(listOf(true, false), listOf("a", "b").map { host.call("hasModel", it) })
  }

  @Test fun downloadUnpacksTheModelAndReportsEveryByte() {
    // Seeded random bytes are the same on every run and compress poorly, so the archive stays
    // large.
    val archive = tgz(file("m/am/final.mdl"), file("m/big", Random(1).nextBytes(200_000)))
    assertEquals("m", download(archive))
    assertTrue(File(voice, "m/am/final.mdl").isFile)
    assertEquals(200_000L, File(voice, "m/big").length())
    assertFalse(File(voice, "m.part").exists())
    // Timeout 0 drains the onDownload events already queued; the last counts the compressed bytes
    // received, with total -1 since the server sends no length.
    val progress = generateSequence { next("onDownload", 0) }.toList()
    assertEquals(mapOf("name" to "m", "bytes" to archive.size.toLong(), "total" to -1L),
      progress.last())
  }

  @Test fun downloadTakesAModelAtTheTopInPlaceOfAnOlderOne() {
    File(voice, "m/am").mkdirs(); File(voice, "m/old").writeText("")
    // This archive has am at its top with no m folder, and its contents replace m's old ones.
    download(tgz(file("am/final.mdl")))
    assertTrue(File(voice, "m/am/final.mdl").isFile)
    assertFalse(File(voice, "m/old").exists())
  }

  @Test fun downloadRefusesBadNamesHttpErrorsAndArchivesWithNoModel() {
    assertEquals("bad model name", failure { download(null, "a/b") })
    assertEquals("HTTP 404", failure { download(null) })
    assertFalse(File(voice, "m.part").exists())
    val url = "http://127.0.0.1:${server.address.port}/m.tar.gz"
    // The archive unpacks but holds no am/final.mdl, and the message names the URL.
    assertEquals("not a Vosk model: $url", failure { download(tgz(file("m/readme"))) })
    assertFalse(File(voice, "m.part").exists())
  }

  @Test fun unpackingSkipsUnsafeAndMetaEntriesAndFollowsLongNames() {
    // 127 characters is too long for the name field, so the L entry carries the full name and the
    // file's own header holds only its first 100 characters.
    val long = "long/" + "d".repeat(120) + "/w"
    // A pax header, a path escaping the folder, a ._ file, a directory, a GNU long-name pair and a
    // ustar prefix entry; none starts with m/, so their paths count from m itself.
    download(tgz(
      Triple('x', "PaxHeader/am", "30 path=am/x\n".toByteArray()),
      file("../evil"), file("am/._final.mdl"), file("am/final.mdl"),
      Triple('5', "conf/", ByteArray(0)),
      Triple('L', "././@LongLink", long.toByteArray()), file(long.take(100)),
      file("pre/" + "p".repeat(120) + "/q"),
    ))
    val m = File(voice, "m")
    assertFalse(File(voice, "evil").exists() || File(m, "am/._final.mdl").exists())
    assertFalse(File(m, "PaxHeader").exists())
    assertTrue(File(m, "conf").isDirectory && File(m, long).isFile)
    assertTrue(File(m, "pre/" + "p".repeat(120) + "/q").isFile)
  }

  @Test fun loadModelsLoadsOneModelPerKey() {
    val keys = host.call("loadModels", mapOf("en" to model("en"), "de" to model("de")))
    assertEquals(setOf("en", "de"), (keys as List<*>).toSet())
  }

  @Test fun loadModelsKeepsLoadedKeysAndFailsOnAMissingFolder() {
    host.call("loadModels", mapOf("en" to model("en")))
    // A key already loaded stays and its new folder is not checked, so there is no error, while
    // the unloaded de with the same folder fails.
    assertEquals(listOf("en"), host.call("loadModels", mapOf("en" to "/missing")))
    assertEquals("voice model missing: /missing", failure { host.call("loadModels", mapOf("de" to "/missing")) })
  }

  /**
   * de has no loaded model, so only en and fr get recognizers; both grammars hold yes, giving two
   * final results.
   */
  @Test fun setGrammarMakesARecognizerPerLoadedKeyThatAllHearTheAudio() {
    host.call("loadModels", mapOf("en" to model("en"), "fr" to model("fr")))
    host.call("setGrammar", mapOf("en" to listOf("yes", "no"), "fr" to listOf("yes", "stop"),
      "de" to listOf("yes")))
    hear("yes.wav")
    host.call("start", "mic")
    val heard = listOf(finalWords(), finalWords()).map { it["lang"] to it["text"] }
    assertEquals(setOf("en" to "yes", "fr" to "yes"), heard.toSet())
  }

  @Test fun startOpensTheMicrophoneAndSaysSo() {
    assertEquals("mic", host.call("start", "mic"))
    assertEquals(mapOf("listening" to true, "source" to "mic", "aec" to false), next("onState"))
  }

  @Test fun startSwitchesTheEffectsOnForVoiceCommunicationOnly() {
    for (type in listOf(AudioEffect.EFFECT_TYPE_AEC, AudioEffect.EFFECT_TYPE_NS)) {
      ShadowAudioEffect.addEffect(AudioEffect.Descriptor(type.toString(), type.toString(), "", "", ""))
    }
    host.call("start", "mic")
    host.call("stop")
    assertEquals("voice_communication", host.call("start", null))
    // Listening states in order: the mic start with aec false even though the effects exist, then
    // the voice_communication start with aec true.
    val aec = generateSequence { next("onState", 0) }.filter { it["listening"] == true }.toList()
    assertEquals(listOf(false, true), aec.map { it["aec"] })
    assertEquals("running", host.call("start", "mic"))
  }

  @Test fun listeningSendsNewPartialsOnceThenTheFinalWordsWithTheirConfidence() {
    host.call("loadModels", mapOf("en" to model("en")))
    host.call("setGrammar", mapOf("en" to listOf("yes", "no", "stop")))
    hear("yes.wav")
    host.call("start", "mic")
    val partials = ArrayList<Any?>()
    var words = next("onWords")!!
    while (words["final"] != true) { partials += words["text"]; words = next("onWords")!! }
    assertEquals(partials.distinct(), partials)
    assertEquals("yes", words["text"])
    val conf = (words["words"] as List<*>).map { (it as Map<*, *>)["conf"] as Double }.single()
    assertTrue("conf $conf", conf > 0 && conf < 1)
    // The capture side logs the microphone level under the VoiceEar tag; the RMS is the integer
    // after mic rms=, polled for up to 5 s.
    val level = { ShadowLog.getLogsForTag("VoiceEar").firstOrNull { it.msg.startsWith("mic rms=") } }
    val end = System.currentTimeMillis() + 5000
    while (level() == null && System.currentTimeMillis() < end) Thread.sleep(100)
    assertTrue(level()!!.msg.removePrefix("mic rms=").substringBefore(' ').toInt() > 0)
  }

  /**
   * getAllStackTraces lists only live threads, so false means the voice-ear thread has ended.
   */
  private fun capturing() = Thread.getAllStackTraces().keys.any { it.name == "voice-ear" }

  @Test fun stopEndsCaptureAndSaysSo() {
    host.call("start", "mic")
    host.call("stop")
    assertFalse(capturing())
    assertEquals(mapOf("listening" to false), generateSequence { next("onState", 0) }.last())
  }

  @Test fun destroyStopsCaptureAndFreesRecognizersAndModels() {
    host.call("loadModels", mapOf("en" to model("en")))
    host.call("setGrammar", mapOf("en" to listOf("yes")))
    host.call("start", "mic")
    host.destroy()
    assertFalse(capturing())
    // After destroy the en model is gone, so this grammar gets no recognizer and the WAV yields no
    // onWords within 3 s.
    host.call("setGrammar", mapOf("en" to listOf("yes")))
    hear("yes.wav")
    host.call("start", "mic")
    assertNull(next("onWords", 3))
  }
}
