package app.network

import org.json.JSONException

/**
 * 接口请求结果回调函数
 */
interface RequestCallback {
    /**
     * 成功
     * @param code 状态码
     * @param result 数据
     */
    @Throws(JSONException::class)
    fun onSuccess(code: Int, result: String?)

    /**
     * 失败
     * @param code 状态码
     * @param message 失败原因
     */
    fun onFailure(code: Int, message: String?)
}
