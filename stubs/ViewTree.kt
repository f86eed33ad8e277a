// Stand-in for Compose UI's composition context (qh), which a view holds through a WeakReference
// tag.
package unnamed

open class qh
