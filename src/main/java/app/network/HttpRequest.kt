/*
 * Builds one POST request for a numeric request code and routes its result back to the caller's
 * RequestCallback. The constructor looks up the endpoint config and registers the callback and
 * config in shared static maps, both under a key derived from a random UUID. It also encodes the
 * body parameters, and start() then submits the request through RequestManager. One shared
 * listener finds the entries by that key, parses the response, calls onSuccess or onFailure, and
 * then removes the entries.
 */
package app.network

import android.util.Log
import app.vpn.PrefsHelper
import app.vpn.ShellHelper
import f1.p_2
import m1.h_2
import m1.j_2
import m1.k_2
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.UUID

/**
 * http请求封装
 */
class HttpRequest(code: Int, callback: RequestCallback, paramList: ArrayList<UrlParam>?) {

    /**
     * Pairs the caller's callback with the original request code, which is the code callbacks
     * receive back instead of the internal key.
     */
    class PendingCallback(val callBack: RequestCallback,val requestCode: Int)

    private val config: RequestConfig?
    private val requestKey: Int
    /**
     * A random UUID string whose hashCode becomes requestKey, the key into both maps and the tag
     * set on the outgoing request.
     */
    private val requestId: String
    /**
     * Holds the encoded form body; it stays empty if building the parameters throws JSONException.
     */
    private var params: String = ""

    companion object {
        /**
         * Pending callbacks from all instances, keyed by requestKey; an entry is removed once a
         * result has been delivered to it.
         */
        private val callbacks: MutableMap<Int, PendingCallback> = HashMap()
        /**
         * Configs of requests in flight, under the same keys; the listener ignores any key that is
         * not present here.
         */
        private val requests: MutableMap<Int, RequestConfig> = HashMap()

        /**
         * Sends the generic failure message with the caller's original request code, then drops
         * both entries; either entry may already be gone, and that step is then skipped.
         */
        fun notifyFailure(config: RequestConfig, requestCode: Int) {
            if (HttpRequest.callbacks.containsKey(requestCode)) {
                HttpRequest.callbacks[requestCode]!!.callBack.onFailure(HttpRequest.callbacks[requestCode]!!.requestCode, "接口请求失败")
                HttpRequest.callbacks.remove(requestCode)
            }
            if (HttpRequest.requests.containsKey(requestCode)) {
                HttpRequest.requests.remove(requestCode)
            }
        }

        /**
         * One listener serves every request and finds the matching entries by looking up the Int
         * it receives as a requestKey.
         */
        private val responseListener = object: j_2<String>() {
           override fun a(
                i: Int,
                response: h_2<String>
            ) {
                val config = HttpRequest.requests[i] ?: return
                notifyFailure(config, i)
            }

            override fun c(
                i: Int,
                response: h_2<String>
            ) {
                val config = HttpRequest.requests[i] ?: return
                try {
                    // Only HTTP 200 bodies are decoded and parsed; other statuses, and any
                    // exception while decoding or reading JSON, go to notifyFailure.
                    if (response.a() == HttpURLConnection.HTTP_OK) {
                        val decodedstring = ShellHelper.decodeSecret(response.get())
                        Log.e("flhttp " + config.url, "onSucceed")
                        if (HttpRequest.callbacks.containsKey(i)) {
                            val result = JSONObject(decodedstring)
                            // A JSON code of 0 means success, and onSuccess receives the decoded
                            // string rather than the parsed object.
                            if (result.getInt("code") == 0) {
                                HttpRequest.callbacks[i]!!.callBack.onSuccess(HttpRequest.callbacks[i]!!.requestCode, decodedstring)
                                HttpRequest.callbacks.remove(i)
                            } else {
                                // A code of 10001 clears the stored user id and reports 10004 in
                                // place of the request code; for example, a 1001 request answered
                                // with 10001 calls onFailure(10004, message).
                                if (result.getInt("code") == 10001) {
                                    PrefsHelper.putString("key.userid", "")
                                    HttpRequest.callbacks[i]!!.callBack.onFailure(10004, result.getString("message"));
                                } else {
                                    HttpRequest.callbacks[i]!!.callBack.onFailure(HttpRequest.callbacks[i]!!.requestCode, result.getString("message"))
                                }
                                HttpRequest.callbacks.remove(i)
                            }
                            if (HttpRequest.requests.containsKey(i)) {
                                HttpRequest.requests.remove(i)
                            }
                        }
                    } else {
                        notifyFailure(config, i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyFailure(config, i)
                }
            }
        }
    }

    /**
     * When no config exists, this reports failure if the callback is still registered and returns
     * without sending anything.
     */
    fun start() {
        if (config == null) {
            if (callbacks.containsKey(requestKey)) {
                callbacks[requestKey]!!.callBack.onFailure(callbacks[requestKey]!!.requestCode, "2请求地址不存在")
                callbacks.remove(requestKey)
            }
            return
        }
        execute()
    }

    /**
     * Here config!! would throw when no config exists, which is why start() checks for null first;
     * the config timeout is passed to both D and I.
     */
    fun execute() {
        val req = k_2(config!!.url, p_2.POST)
        req.D(config.timeout)
        req.I(config.timeout)
        req.E(params, "application/x-www-form-urlencoded")
        req.B(requestKey)

        RequestManager.getInstance().addRequest(requestKey, req, responseListener)
    }


    init {
        config = RequestFactory.getConfig(code)

        requestId = UUID.randomUUID().toString()
        // If two UUIDs have the same hashCode, the containsKey check keeps the earlier callback.
        requestKey = requestId.hashCode()

        //records the callback
        if (!callbacks.containsKey(requestKey)) {
            callbacks.put(requestKey, PendingCallback(callback, code))
        }

        try {
            // The base fields come first, and then each UrlParam adds or overwrites a field under
            // its key's string form; for example, UrlParam("id", 5) stores "id":"5".
            val json = RequestFactory.buildParams(code)
            if (paramList != null) {
                for (p in paramList) {
                    json!!.put(p.key.toString(), p.value.toString())
                }
            }
            params = ShellHelper.encodeSecret(json.toString())
        } catch (e: JSONException) {
        }

        // When no config was found, the failure is reported synchronously from the constructor,
        // before start() is ever called.
        if (config != null) {
            requests.put(requestKey, config)
        } else {
            if (callbacks.containsKey(requestKey)) {
                callbacks[requestKey]!!.callBack.onFailure(callbacks[requestKey]!!.requestCode, "1请求地址不存在")
                callbacks.remove(requestKey)
            }
        }
    }
}
