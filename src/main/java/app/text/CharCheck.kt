/*
 * Treats a character as blank when either the Java whitespace check or the Unicode space check
 * accepts it, so the no-break space counts too.
 */
package app.text

open class CharCheck {
    companion object {
        /**
         * 判断字符是否为空白
         *
         * @param c 需要判断的字符.
         * @return 如果是空白, 返回 {@code true}.
         */
        @JvmStatic
        fun isWhitespace(c: Char): Boolean {
            return Character.isWhitespace(c) ||Character.isSpaceChar(c)
        }
    }
}
