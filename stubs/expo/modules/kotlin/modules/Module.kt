// Stand-in for Expo's native module base class, which cannot run here: the members VoiceEarModule
// calls, plus the host's side (ModuleHost) that the React Native and Expo runtime plays in an app.
package expo.modules.kotlin.modules

import android.content.Context
import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext
  internal var listener: (String, Map<String, Any?>?) -> Unit = { _, _ -> }

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>? = null) = listener(name, body)
}

/** What a module's definition holds: its name, functions by name and OnDestroy block. */
class ModuleDefinitionData(
  val name: String,
  internal val functions: Map<String, (List<Any?>) -> Any?>,
  internal val onDestroy: () -> Unit,
)

class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = HashMap<String, (List<Any?>) -> Any?>()
  private var onDestroy: () -> Unit = {}

  fun Name(name: String) { this.name = name }

  // The host hands on every event the module sends, so the names are not kept.
  fun Events(vararg names: String) {}

  fun <R> Function(name: String, body: () -> R) { functions[name] = { body() } }

  // An extension, so that a lambda with no declared parameter picks the form above.
  @Suppress("UNCHECKED_CAST")
  fun <P0, R> ModuleDefinitionBuilder.Function(name: String, body: (P0) -> R) {
    functions[name] = { args -> body(args.getOrNull(0) as P0) }
  }

  // JavaScript's promise is the caller's wait here: the host runs the body and hands back its
  // result or its error.
  @Suppress("UNCHECKED_CAST")
  fun <P0, R> AsyncFunction(name: String, body: (P0) -> R) {
    functions[name] = { args -> body(args.getOrNull(0) as P0) }
  }

  @Suppress("UNCHECKED_CAST")
  fun <P0, P1, R> AsyncFunction(name: String, body: (P0, P1) -> R) {
    functions[name] = { args -> body(args.getOrNull(0) as P0, args.getOrNull(1) as P1) }
  }

  fun OnDestroy(body: () -> Unit) { onDestroy = body }

  internal fun build() = ModuleDefinitionData(name, functions.toMap(), onDestroy)
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) =
  ModuleDefinitionBuilder().apply(block).build()

/**
 * The host's side: gives the module its app context, calls its functions by name with the
 * arguments JavaScript would pass (an error comes back as the thrown exception), hands every event
 * it sends to listener, and runs its OnDestroy block.
 */
class ModuleHost(
  val module: Module,
  context: Context,
  listener: (name: String, body: Map<String, Any?>?) -> Unit,
) {
  private val definition: ModuleDefinitionData

  init {
    module.appContext = AppContext(context)
    module.listener = listener
    definition = module.definition()
  }

  /** A function that returns nothing gives null, as JavaScript's undefined. */
  fun call(name: String, vararg args: Any?): Any? =
    (definition.functions[name] ?: error("no function $name in ${definition.name}"))(args.toList())
      .takeIf { it != Unit }

  fun destroy() = definition.onDestroy()
}
