// Stand-in for Vosk's Recognizer, handing the work to PocketSphinx: the grammar's phrases become a
// JSGF grammar, an utterance ends where PocketSphinx's voice detector turns from speech to silence,
// and the results come out as Vosk's JSON.
package org.vosk

import com.sun.jna.NativeLong
import com.sun.jna.Pointer
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

class Recognizer(model: Model, sampleRate: Float, grammar: String) : AutoCloseable {
  private val ps = PocketSphinx.lib
  private val decoder: Pointer
  private var words = false
  private var speaking = false
  private var last = JSONObject().put("text", "").toString()

  init {
    ps.cmd_ln_set_float_r(model.config, "-samprate", sampleRate.toDouble())
    decoder = ps.ps_init(model.config) ?: throw IOException("Failed to create a recognizer")
    val list = JSONArray(grammar)
    // [unk] is dropped, so speech outside the list is never reported as unknown, whereas Vosk
    // gives [unk].
    val phrases = (0 until list.length()).map { list.getString(it) }.filter { it != "[unk]" }
    val jsgf = "#JSGF V1.0;\ngrammar words;\npublic <words> = ( ${phrases.joinToString(" | ")} )+;\n"
    if (ps.ps_set_jsgf_string(decoder, "words", jsgf) < 0 || ps.ps_set_search(decoder, "words") < 0) {
      ps.ps_free(decoder)
      throw IOException("Failed to create a recognizer")
    }
    ps.ps_start_utt(decoder)
  }

  fun setWords(words: Boolean) { this.words = words }

  /** Returns true when this audio ends an utterance, whose result getResult() then gives. */
  fun acceptWaveForm(data: ShortArray, len: Int): Boolean {
    ps.ps_process_raw(decoder, data, NativeLong(len.toLong()), 0, 0)
    val inSpeech = ps.ps_get_in_speech(decoder).toInt() != 0
    if (!speaking || inSpeech) { speaking = inSpeech; return false }
    speaking = false
    ps.ps_end_utt(decoder)
    last = utterance()
    ps.ps_start_utt(decoder)
    return true
  }

  /** Vosk's getPartialResult(): the text heard so far in this utterance. */
  val partialResult: String
    get() = JSONObject().put("partial", ps.ps_get_hyp(decoder, null) ?: "").toString()

  /** Vosk's getResult(): the utterance that acceptWaveForm last ended. */
  val result: String get() = last

  override fun close() { ps.ps_free(decoder) }

  private fun utterance(): String {
    val out = JSONObject()
    val found = JSONArray()
    val dag = if (words) ps.ps_get_lattice(decoder) else null
    val best = dag?.let { ps.ps_lattice_bestpath(it, null, 1f, ASCALE) }
    if (dag != null && best != null) {
      // The grammar search scores every word 0, so conf is the word's posterior in the lattice.
      ps.ps_lattice_posterior(dag, null, ASCALE)
      val logmath = ps.ps_get_logmath(decoder)
      var seg = ps.ps_lattice_seg_iter(dag, best, 1f)
      while (seg != null) {
        val word = ps.ps_seg_word(seg).substringBefore('(')
        if (!word.startsWith("<") && !word.startsWith("[")) {
          // Each word carries only word and conf, whereas Vosk also gives start and end times.
          found.put(JSONObject().put("word", word)
            .put("conf", ps.logmath_exp(logmath, ps.ps_seg_prob(seg, null, null, null))))
        }
        seg = ps.ps_seg_next(seg)
      }
    }
    if (words) out.put("result", found)
    return out.put("text", ps.ps_get_hyp(decoder, null) ?: "").toString()
  }

  private companion object {
    const val ASCALE = 1f / 15
  }
}
