// Stand-in for Compose UI's view-tree helpers: mt.v is a view's parent, and qh a composition
// context that a view holds through a WeakReference tag.
package unnamed

import android.view.View
import android.view.ViewParent

fun mt.v(view: View): ViewParent? = view.parent

open class qh
