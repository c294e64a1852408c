package app.text

/**
 * Open subclass of TextBase that adds no members.
 */
open class TextUtils2 : TextBase()
