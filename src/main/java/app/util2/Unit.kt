package app.util2

public object Unit {
    /**
     * Prints the same text as the standard Unit object.
     */
    override fun toString(): String = "kotlin.Unit"
}
