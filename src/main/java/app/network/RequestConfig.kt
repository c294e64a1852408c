/*
 * Mutable holder for an endpoint's URL and timeout, filled by RequestFactory.
 */
package app.network

/**
 * http请求配置文件
 */
class RequestConfig {
    var timeout: Int = 0
    var url: String? = null

    fun setCode(code: Int) {
    }
}
