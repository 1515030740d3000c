package strings

/**
 * The app's hidden-string lookup. Stand-in: the hidden texts are not decoded here; each number
 * maps to a token made from the number alone, the same token for the same number.
 */
object StringDecoder {
    @JvmStatic
    fun decodeString(id: Long): String = "s" + java.lang.Long.toString(id, 36)
}
