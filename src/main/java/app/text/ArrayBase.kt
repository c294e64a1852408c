/*
 * An empty open class with no members, meant only to be extended.
 */
package app.text

open class ArrayBase
