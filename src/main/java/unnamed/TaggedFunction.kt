package unnamed

/** The discovery list's sort keys (16 puts finds without a name last, 17 orders by name, 18 by address) and 20, an animation's frame block. */
class TaggedFunction(@JvmField val tag: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (tag) {
            16 -> (p1 as DiscoveredDevice).name.isEmpty()
            17 -> (p1 as DiscoveredDevice).name.lowercase()
            18 -> (p1 as DiscoveredDevice).address.split('.').fold(0L) { acc, part -> acc * 256 + (part.toIntOrNull() ?: 0) }
            20 -> Unit // an animation's frame block: the value is already set
            else -> throw IllegalArgumentException("tag $tag")
        }
    }
}
