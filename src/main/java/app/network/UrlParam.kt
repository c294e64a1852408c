/*
 * Key/value pair whose key and value are both stringified into the request body.
 */
package app.network

data class UrlParam(val key:Any?, val value:Any?) {
    override fun toString(): String = "URLParams(key=$key, value=$value)"
}
