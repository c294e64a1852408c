/*
 * An empty open class with no members; subclasses inherit nothing from it.
 */
package app.text

open class TextBase
