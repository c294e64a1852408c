package app.util2

/**
 * Builds a Pair with dot syntax, e.g. "k".to(1) gives (k, 1).
 */
public fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
