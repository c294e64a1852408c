/*
 * A Lazy whose value is already present, so isInitialized always reports true.
 */
package app.util2

import java.io.Serializable

class InitializedLazy<T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
