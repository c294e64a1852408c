/*
 * An immutable, serializable two-value holder whose string form is both values in parentheses.
 */
package app.util2

import java.io.Serializable

public data class Pair<out A, out B>(
    val first: A,
    val second: B
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
