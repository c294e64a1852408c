/*
 * An unchecked exception type with a no-argument constructor and a message-only constructor.
 */
package app.util2

public class StubException : RuntimeException {
    constructor() : super()
    constructor(message: String) : super(message)
}
