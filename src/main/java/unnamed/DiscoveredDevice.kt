package unnamed

/** One find of the discovery scan: its IPv4 address, its name and its MAC ("" or null when unknown). */
class DiscoveredDevice(@JvmField val address: String, @JvmField val name: String, @JvmField val mac: String?)
