package app.text

/**
 * Open subclass of ArrayUtils that adds no members.
 */
open class ListUtils : ArrayUtils()
