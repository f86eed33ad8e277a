// Stand-in for Kotlin standard library helpers under the shrinker's names: ur.d is emptyList(),
// cf.g0 firstOrNull, l01.W isBlank.
package unnamed

object ur {
    @JvmField
    val d: List<Any?> = emptyList()
}

object cf {
    @JvmStatic
    fun g0(list: List<*>): Any? = list.firstOrNull()
}

object l01 {
    @JvmStatic
    fun W(text: CharSequence): Boolean = text.isBlank()
}
