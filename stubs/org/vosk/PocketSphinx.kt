// The part of Debian's PocketSphinx C API (libpocketsphinx3, with sphinxbase beneath it) that the
// Vosk replacement in this folder calls, through JNA.
package org.vosk

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.NativeLong
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference

/**
 * JNA binds each method to the C function of the same name. lib loads libpocketsphinx on first
 * use, so a missing library fails only when the first Model is built.
 */
@Suppress("FunctionName")
internal interface PocketSphinx : Library {
  fun ps_args(): Pointer
  fun cmd_ln_init(inout: Pointer?, defn: Pointer, strict: Int, vararg args: String?): Pointer?
  fun cmd_ln_set_float_r(config: Pointer, name: String, value: Double)
  fun cmd_ln_free_r(config: Pointer): Int
  fun ps_init(config: Pointer): Pointer?
  fun ps_free(ps: Pointer): Int
  fun ps_set_jsgf_string(ps: Pointer, name: String, jsgf: String): Int
  fun ps_set_search(ps: Pointer, name: String): Int
  fun ps_start_utt(ps: Pointer): Int
  fun ps_end_utt(ps: Pointer): Int
  fun ps_process_raw(ps: Pointer, data: ShortArray, n: NativeLong, noSearch: Int, fullUtt: Int): Int
  fun ps_get_in_speech(ps: Pointer): Byte
  fun ps_get_hyp(ps: Pointer, score: IntByReference?): String?
  fun ps_get_logmath(ps: Pointer): Pointer
  fun logmath_exp(logmath: Pointer, logX: Int): Double
  fun ps_get_lattice(ps: Pointer): Pointer?
  fun ps_lattice_bestpath(dag: Pointer, lmset: Pointer?, lwf: Float, ascale: Float): Pointer?
  fun ps_lattice_posterior(dag: Pointer, lmset: Pointer?, ascale: Float): Int
  fun ps_lattice_seg_iter(dag: Pointer, link: Pointer, lwf: Float): Pointer?
  fun ps_seg_next(seg: Pointer): Pointer?
  fun ps_seg_word(seg: Pointer): String
  fun ps_seg_prob(seg: Pointer, ascr: IntByReference?, lscr: IntByReference?, lback: IntByReference?): Int

  companion object {
    // Symbols of sphinxbase are found through libpocketsphinx, which links it.
    val lib: PocketSphinx by lazy { Native.load("pocketsphinx", PocketSphinx::class.java) }
  }
}
