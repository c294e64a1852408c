/*
 * Compares characters exactly, or ignoring case by first comparing their upper-case forms and then
 * the lower-case forms of those upper-case forms.
 */
package app.text

open class CharCompare: CharCheck() {
    companion object {

        /**
         * 比较两个字符是否相同
         *
         * @param c1 第一个字符
         * @param c2 第二个字符
         * @param ignoreCase 是否忽略大小写.
         * @return 如果字符相同, 返回 {@code true}.
         */
        @JvmStatic
        fun charsEqual(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
            if (c1 == c2) {
                return true
            }
            if (ignoreCase) {
                var uc1 = Character.toUpperCase(c1)
                var uc2 = Character.toUpperCase(c2)
                if (uc1 == uc2) {
                    return true
                }
                // The second pass catches pairs whose upper-case forms differ but whose lower-case
                // forms match, such as the ohm sign and Ω, which both lower-case to ω.
                uc1 = Character.toLowerCase(uc1)
                uc2 = Character.toLowerCase(uc2)
                if (uc1 == uc2) {
                    return true
                }
            }
            return false
        }
    }
}
