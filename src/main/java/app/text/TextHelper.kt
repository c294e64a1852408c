package app.text

/**
 * Open subclass of TextUtils2 that adds no members.
 */
open class TextHelper : TextUtils2()
