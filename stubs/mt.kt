// Stand-in for a shrunk utility object of the Compose libraries; its members are written beside
// their callers' other collaborators.
package unnamed

object mt
