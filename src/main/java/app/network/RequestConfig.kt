package app.network

/**
 * http请求配置文件
 */
class RequestConfig {
    var type: Int = 0
    var url: String? = null

    fun setCode(code: Int) {
    }
}
