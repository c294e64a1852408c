/*
 * Wraps one raw value, which is either the success value itself or a Failure holding a Throwable.
 * Failure compares and hashes by its exception, and throwOnFailure rethrows that exception.
 */
package app.util2

import java.io.Serializable

public inline class Result<out T> internal constructor(
    internal val value: Any?
) : Serializable {
    companion object {
    }

    public class Failure(
        public val exception: Throwable
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

}
