/*
 * Downloads gzipped tar Vosk models into the app's files directory and loads them under keys. It
 * builds one grammar-limited recognizer per key and feeds them all from a single AudioRecord on a
 * capture thread, sending partial and final text as onWords events. The models, recs and
 * lastPartial maps are shared between the JS-called functions and the capture thread under lock,
 * and the volatile running flag stops the loop. Models must be loaded before setGrammar can build
 * recognizers for their keys, and words arrive only once start has opened the microphone.
 */
package expo.modules.voiceear

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.util.Log

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.BufferedInputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

import org.json.JSONArray
import org.json.JSONObject
import org.vosk.LibVosk
import org.vosk.LogLevel
import org.vosk.Model
import org.vosk.Recognizer

/**
 * On-device speech recognition with Vosk. One recognizer per model key runs
 * over a single microphone stream, and each can be limited to a word list.
 *
 * Capture goes by hand through `AudioRecord`, so the platform's echo
 * canceler and noise suppressor can be switched on for the voice
 * communication source.
 */
class VoiceEarModule : Module() {
  /**
   * Entries are added only by loadModels and closed only on destroy, so recognizers built from
   * them keep a live model.
   */
  private val models = HashMap<String, Model>()
  /**
   * Replaced by setGrammar and read by the capture thread, both while holding lock.
   */
  private val recs = HashMap<String, Recognizer>()
  private val lock = Any()
  private var record: AudioRecord? = null
  private var aec: AcousticEchoCanceler? = null
  private var ns: NoiseSuppressor? = null
  /**
   * Volatile so the capture thread sees close() clear it without taking lock.
   */
  @Volatile private var running = false
  private var thread: Thread? = null
  /**
   * Last partial text sent per key, so an unchanged partial is not sent twice; emit resets it
   * after a final result.
   */
  private val lastPartial = HashMap<String, String>()

  override fun definition() = ModuleDefinition {
    Name("VoiceEar")
    Events("onWords", "onState", "onDownload")

    Function("modelDir") { voiceDir().absolutePath }

    Function("hasModel") { name: String ->
      File(voiceDir(), "$name/am/final.mdl").isFile
    }

    // The name becomes a directory under voiceDir(), so only plain
    // characters are let through.
    AsyncFunction("download") { url: String, name: String ->
      val safe = Regex("[A-Za-z0-9._-]+")
      require(name.matches(safe)) { "bad model name" }
      val dir = voiceDir().apply { mkdirs() }
      // Extraction goes into a fresh "<name>.part" directory, so a failed download leaves nothing
      // at the model's final path.
      val staging = File(dir, "$name.part").apply { deleteRecursively(); mkdirs() }
      val conn = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 15_000; readTimeout = 30_000
      }
      try {
        if (conn.responseCode !in 200..299) error("HTTP ${conn.responseCode}")
        // This is -1 when the server sends no length, and then CountingInputStream reports only on
        // its timer.
        val total = conn.contentLengthLong
        val stream = CountingInputStream(conn.inputStream, total, this@VoiceEarModule, name)
        untar(GZIPInputStream(BufferedInputStream(stream, 65536)), staging)
        // The last bytes may fall inside the 250 ms window and go unreported, so the final count
        // is sent here.
        if (stream.told < stream.n) {
          sendEvent("onDownload", mapOf("name" to name, "bytes" to stream.n, "total" to total))
        }
        // the archive may wrap the model in a directory named after it
        val inner = File(staging, name).takeIf { it.isDirectory } ?: staging
        require(File(inner, "am/final.mdl").isFile) { "not a Vosk model: $url" }
        // Any model already stored under this name is deleted before the rename takes its place.
        val place = File(dir, name).apply { deleteRecursively() }
        if (!inner.renameTo(place)) error("could not place the model")
        name
      } finally {
        conn.disconnect()
        // On failure this removes the partial extraction, and after a successful rename only
        // leftovers such as an emptied wrapper remain to delete.
        staging.deleteRecursively()
      }
    }

    // One model per language key; keys already loaded are kept.
    AsyncFunction("loadModels") { paths: Map<String, String> ->
      LibVosk.setLogLevel(LogLevel.WARNINGS)
      synchronized(lock) {
        for ((key, dir) in paths) {
          // A new path for a key that is already loaded is ignored.
          if (models.containsKey(key)) continue
          // A missing directory throws and stops the loop, but keys loaded earlier in the same
          // call stay loaded.
          require(File(dir).isDirectory) { "voice model missing: $dir" }
          models[key] = Model(dir)
        }
      }
      models.keys.toList()
    }

    Function("setGrammar") { contexts: Map<String, List<String>> ->
      synchronized(lock) {
        for ((key, words) in contexts) {
          // Keys with no loaded model are skipped without error.
          val model = models[key] ?: continue
          // This runs under lock, so the old recognizer is closed only while the capture thread is
          // not feeding it.
          recs.remove(key)?.close()
          // "[unk]" lets speech outside the word list come out as unknown
          // instead of being forced onto a listed word
          val grammar = JSONArray(words + "[unk]").toString()
          // For the words ["yes","no"] the grammar is ["yes","no","[unk]"]. setWords(true) makes
          // final results carry the per-word "result" entries that emit reads.
          recs[key] = Recognizer(model, SAMPLE_RATE.toFloat(), grammar).apply { setWords(true) }
          lastPartial[key] = ""
        }
      }
    }

    // Returns the name of the source that opened, or "running" if capture is already on.
    AsyncFunction("start") { mode: String? ->
      if (!running) {
        val source = open(mode ?: "voice_communication")
        // Set before the thread starts, because loop exits at once while running is false.
        running = true
        thread = Thread(LoopRunnable(this@VoiceEarModule), "voice-ear").apply { start() }
        Log.d("VoiceEar", "mic open $source")
        sendEvent("onState", mapOf(
          "listening" to true,
          "source" to source,
          "aec" to (aec?.enabled == true),
        ))
        source
      } else { "running" }
    }

    Function("stop") {
      close()
      sendEvent("onState", mapOf("listening" to false))
    }

    // Capture is closed first, so the loop stops feeding recognizers before they and their models
    // are freed.
    OnDestroy { close(); synchronized(lock) {
      recs.values.forEach { it.close() }; recs.clear()
      models.values.forEach { it.close() }; models.clear()
    } }
  }

  // MARK: - Capture

  /// The preferred source first, then the others in order, until one opens.
  private fun open(prefer: String): String {
    val minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT)
    // sortedBy is stable, so only the preferred entry moves to the front. For example, "mic" gives
    // mic, voice_communication, voice_recognition, and an unknown name keeps the listed order.
    val ladder = listOf(
      "voice_communication" to MediaRecorder.AudioSource.VOICE_COMMUNICATION,
      "voice_recognition"   to MediaRecorder.AudioSource.VOICE_RECOGNITION,
      "mic"                 to MediaRecorder.AudioSource.MIC,
    ).sortedBy { if (it.first == prefer) 0 else 1 }
    for ((name, source) in ladder) {
      val rec = AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuf, BUFFER_FRAMES * 4))
      // A source the device refuses is released, and the next one is tried.
      if (rec.state != AudioRecord.STATE_INITIALIZED) { rec.release(); continue }
      if (name == "voice_communication" &&
          AcousticEchoCanceler.isAvailable()) {
        // create may return null, and then aec stays null and start reports "aec" as false.
        aec = AcousticEchoCanceler.create(rec.audioSessionId)?.apply { setEnabled(true) }
      }
      if (name == "voice_communication" &&
          NoiseSuppressor.isAvailable()) {
        ns = NoiseSuppressor.create(rec.audioSessionId)?.apply { setEnabled(true) }
      }
      rec.startRecording()
      record = rec
      return name
    }
    error("microphone not available")
  }

  private fun close() {
    running = false
    // Waits at most 500 ms for the loop to see running cleared before the recorder is released.
    thread?.join(500)
    thread = null
    // stop() can throw if recording never began, so the exception is swallowed and release() still
    // runs.
    record?.let { try { it.stop() } catch (_: Exception) {}; it.release() }
    record = null
    aec?.release(); aec = null
    ns?.release(); ns = null
  }

  internal fun loop() {
    // 1600 samples is 100 ms of audio at 16 kHz per read.
    val buf = ShortArray(BUFFER_FRAMES)
    var sumSq = 0.0; var sumN = 0
    var lastLog = System.currentTimeMillis()
    while (running) {
      // close() clears record, which also ends the loop.
      val rec = record ?: break
      val n = rec.read(buf, 0, buf.size)
      // Error codes and empty reads simply retry while running stays set.
      if (n <= 0) continue
      // log the microphone level every two seconds
      for (i in 0 until n) { val s = buf[i].toDouble(); sumSq += s * s }
      sumN += n
      if (System.currentTimeMillis() - lastLog > 2000) {
        // RMS over every sample since the last log line; maxOf guards against a zero count.
        val rms = kotlin.math.sqrt(sumSq / maxOf(1, sumN)).toInt()
        Log.d("VoiceEar", "mic rms=$rms recs=${recs.keys}")
        sumSq = 0.0; sumN = 0; lastLog = System.currentTimeMillis()
      }
      synchronized(lock) {
        for ((key, recognizer) in recs) {
          // A true return means the recognizer judged the utterance finished, so its result is
          // final.
          if (recognizer.acceptWaveForm(buf, n)) {
            emit(key, recognizer.result, final = true)
          } else {
            // report a changed partial result while speech goes on
            val partial = JSONObject(recognizer.partialResult).optString("partial", "")
            if (partial.isNotEmpty() && partial != lastPartial[key]) {
              lastPartial[key] = partial
              Log.d("VoiceEar", "partial $key: $partial")
              sendEvent("onWords", mapOf(
                "lang" to key, "text" to partial, "final" to false,
                "words" to emptyList<Any>(),
              ))
            }
          }
        }
      }
    }
  }

  /**
   * Called only from loop while lock is held, which covers the lastPartial write.
   */
  private fun emit(lang: String, json: String, final: Boolean) {
    lastPartial[lang] = ""
    val obj = JSONObject(json)
    val words = mutableListOf<Map<String, Any>>()
    // The "result" array is present only when words were recognized, and each entry supplies word
    // and conf.
    obj.optJSONArray("result")?.let { arr ->
      for (i in 0 until arr.length()) {
        val w = arr.getJSONObject(i)
        words.add(mapOf("word" to w.getString("word"), "conf" to w.getDouble("conf")))
      }
    }
    val text = obj.optString("text", "")
    Log.d("VoiceEar", "final $lang: $text")
    // Empty final results, such as those from silence, are logged but not sent.
    if (text.isNotEmpty()) {
      sendEvent("onWords", mapOf(
        "lang" to lang, "text" to text, "final" to final, "words" to words,
      ))
    }
  }

  // MARK: - Download

  private fun voiceDir(): File {
    // Throws if the React context is gone.
    return File(appContext.reactContext!!.filesDir, "voice")
  }

  /**
   * Reads tar in 512-byte blocks, each header followed by data padded to 512. It handles ustar
   * prefixes and GNU 'L' long names, writes regular files, creates directories and skips all other
   * entries.
   */
  private fun untar(input: java.io.InputStream, into: File) {
    input.use {
      val header = ByteArray(512)
      var pendingLong: String? = null
      while (readFull(input, header)) {
        // An all-zero block marks the end of the archive.
        if (header.all { it == 0.toByte() }) break
        fun str(off: Int, len: Int) =
          String(header, off, len, Charsets.UTF_8).substringBefore('\u0000')

        // The size field is octal ASCII, so "00000001750" means 1000 bytes, and an empty field
        // means 0.
        val size = str(124, 12).trim().ifEmpty { "0" }.toLong(8)
        val type = header[156].toInt().toChar()
        // ustar headers hold a path prefix that is joined to the name with '/'.
        val prefix = if (str(257, 6).startsWith("ustar")) str(345, 155) else ""
        // A preceding 'L' entry's name overrides this header's 100-byte name field.
        val name = pendingLong ?: (if (prefix.isNotEmpty()) "$prefix/${str(0, 100)}" else str(0, 100))

        // Rounds up to a whole block, so a size of 1000 occupies 1024 bytes.
        val dataLen = ((size + 511) / 512) * 512
        // The data of an 'L' entry is the full name of the entry that follows it.
        if (type == 'L') {
          val buf = ByteArray(dataLen.toInt())
          readFull(input, buf)
          pendingLong = String(buf, 0, size.toInt(), Charsets.UTF_8).substringBefore('\u0000')
          continue
        }
        pendingLong = null
        val rel = name.trimStart('/').removePrefix("./")
        // Skips pax headers ('x' and 'g'), any path with a ".." part, "._" entries and empty
        // names.
        val skip = type == 'x' || type == 'g' ||
          rel.split('/').any { it == ".." || it.startsWith("._") } ||
          rel.isEmpty()

        // Only '0' or NUL entries are written as files; '5' only creates the directory, and any
        // other type has its data skipped.
        if (skip || (type != '0' && type != '\u0000')) {
          if (!skip && type == '5') File(into, rel).mkdirs()
          skipFull(input, dataLen)
          continue
        }
        val file = File(into, rel)
        file.parentFile?.mkdirs()
        file.outputStream().use { out ->
          val buf = ByteArray(64 * 1024)
          var remaining = size
          while (remaining > 0) {
            val want = minOf(buf.size.toLong(), remaining).toInt()
            val got = input.read(buf, 0, want)
            if (got < 0) error("archive cut short")
            out.write(buf, 0, got)
            remaining -= got
          }
        }
        // Skips the padding after the file data, which is 24 bytes for a 1000-byte file.
        skipFull(input, dataLen - size)
      }
    }
  }

  private fun readFull(input: java.io.InputStream, buf: ByteArray): Boolean {
    var off = 0
    while (off < buf.size) {
      val n = input.read(buf, off, buf.size - off)
      // End of stream before the first byte is a clean end of archive, but end of stream partway
      // through a block throws.
      if (n < 0) { if (off == 0) return false else error("archive cut short") }
      off += n
    }
    return true
  }

  private fun skipFull(input: java.io.InputStream, bytes: Long) {
    var remaining = bytes
    val scratch = ByteArray(8192)
    while (remaining > 0) {
      val n = input.read(scratch, 0, minOf(scratch.size.toLong(), remaining).toInt())
      // Stops quietly at end of stream, and the next readFull then returns false.
      if (n < 0) break
      remaining -= n
    }
  }

  private companion object {
    /**
     * Recognizers and AudioRecord both use 16 kHz mono 16-bit PCM.
     */
    const val SAMPLE_RATE = 16_000
    const val BUFFER_FRAMES = 1600
  }
}
