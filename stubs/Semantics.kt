// Stand-in for Compose UI semantics: zv0 is a semantics node whose d is its configuration (g reads
// a key's value, b tells whether the key is set), iw0.r, yv0.g and yv0.h are property keys (g and h
// the click actions), and xi.b a property value.
package unnamed

class SemanticsKey(@JvmField val name: String)

class SemanticsConfig : HashMap<SemanticsKey, Any?>() {
    fun g(key: SemanticsKey): Any? = get(key)

    fun b(key: SemanticsKey): Boolean = containsKey(key)
}

class zv0(@JvmField val d: SemanticsConfig)

object iw0 {
    @JvmField
    val r: SemanticsKey = SemanticsKey("r")
}

object yv0 {
    @JvmField
    val g: SemanticsKey = SemanticsKey("OnClick")

    @JvmField
    val h: SemanticsKey = SemanticsKey("OnLongClick")
}

object xi {
    @JvmField
    val b: Any = Any()
}
