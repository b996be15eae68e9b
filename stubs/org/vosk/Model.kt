// Stand-in for Vosk's Model: it refuses a folder with no am/final.mdl, as Vosk does, and then stands
// for Debian's PocketSphinx en-us acoustic model and cmudict dictionary, which do the recognition.
package org.vosk

import com.sun.jna.Pointer
import java.io.File
import java.io.IOException

class Model(path: String) : AutoCloseable {
  internal val config: Pointer

  init {
    if (!File(path, "am/final.mdl").isFile) throw IOException("Failed to create a model")
    // WARNINGS sends all PocketSphinx log output to /dev/null, whereas Vosk's WARNINGS level still
    // prints warnings.
    val log = if (LibVosk.level == LogLevel.WARNINGS) arrayOf("-logfn", "/dev/null") else emptyArray()
    config = PocketSphinx.lib.cmd_ln_init(null, PocketSphinx.lib.ps_args(), 1,
      "-hmm", "$EN_US/en-us", "-dict", "$EN_US/cmudict-en-us.dict",
      *log, null) ?: throw IOException("Failed to create a model")
  }

  override fun close() { PocketSphinx.lib.cmd_ln_free_r(config) }

  private companion object {
    const val EN_US = "/usr/share/pocketsphinx/model/en-us"
  }
}
