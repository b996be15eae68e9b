// Stand-in for the Expo runtime's app context, which cannot run here: it holds only the Android
// context that the module reads.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
