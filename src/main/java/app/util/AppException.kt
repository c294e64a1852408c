/*
 * Defines an unchecked exception that carries only a message string.
 */
package app.util

class AppException(message: String) : RuntimeException(message)
