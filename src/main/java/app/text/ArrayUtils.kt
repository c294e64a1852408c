/*
 * Open subclass of ArrayBase that adds no members.
 */
package app.text

open class ArrayUtils : ArrayBase()
