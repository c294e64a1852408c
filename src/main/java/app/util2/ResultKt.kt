/*
 * Creates Failure wrappers and rethrows the held exception when a Result carries one.
 */
package app.util2

@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

@PublishedApi
internal fun Result<*>.throwOnFailure() {
    if (value is Result.Failure) throw value.exception
}
