/*
 * Creates a Lazy backed by SynchronizedLazyImpl, which locks on itself.
 */
package app.util2

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
