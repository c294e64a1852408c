/*
 * Produces a v2ray JSON configuration string. A template is loaded from the app's assets once, at
 * construction, through readAsset and readStream. buildConfig then adds a VMess outbound, a
 * freedom outbound and one routing rule chosen by mode. It changes the loaded template in place,
 * so a second call on the same instance appends two more outbounds to the same array. JSON errors
 * are swallowed throughout, which yields partly filled objects or an empty string rather than
 * exceptions.
 */
package app.vpn2

import com.pellato.haofei.cn.VpnApp
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

internal class ConfigBuilder {
    /**
     * This stays null when the asset cannot be parsed. buildConfig then fails at its !! with a
     * NullPointerException, which its JSONException catch does not handle.
     */
    private var config: JSONObject? = null

    init {
        loadConfig()
    }

    private fun loadConfig() {
        try {
            // readAsset returns an empty string on I/O failure; the JSONObject constructor then
            // throws and config stays null.
            config = JSONObject(readAsset("v2ray_config.json"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the outbound tagged direct, which sends traffic out unproxied through the freedom
     * protocol.
     */
    private fun createDirectOutbound(): JSONObject {
        val outbound = JSONObject()
        try {
            outbound.put("protocol", "freedom")
            outbound.put("settings", JSONObject())
            outbound.put("tag", "direct")
        } catch (ignored: Exception) {
        }
        return outbound
    }

    /**
     * Returns a one-element array holding a field rule that sends matching domains or IPs to
     * outboundTag. An empty input array leaves its key out. For example, no domains and one geoip
     * entry give [{type: field, outboundTag: tag, ip: [entry]}].
     */
    private fun createRoutingRule(
        domainArr: Array<String?>,
        ipArr: Array<String>,
        outboundTag: String?
    ): JSONArray {
        val array = JSONArray()
        try {
            val rule = JSONObject()
            rule.put("type", "field")
            rule.put("outboundTag", outboundTag)
            if (domainArr.isNotEmpty()) {
                val arr = JSONArray()
                for (domain in domainArr) {
                    arr.put(domain)
                }
                rule.put("domain", arr)
            }
            if (ipArr.isNotEmpty()) {
                val arr = JSONArray()
                for (ip in ipArr) {
                    arr.put(ip)
                }
                rule.put("ip", arr)
            }
            array.put(rule)
        } catch (ignored: JSONException) {
        }
        return array
    }

    /**
     * Builds the proxied outbound tagged redirect: one vnext server with one user, security set to
     * auto and mux disabled. A null address or id makes org.json's put remove that key instead of
     * storing null.
     */
    private fun createVmessOutbound(
        address: String?, port: Int, id: String?, alterId: Int
    ): JSONObject {
        val outbound = JSONObject()
        try {
            outbound.put("protocol", "vmess")
            outbound.put("tag", "redirect")
            val setting = JSONObject()
            val vnext = JSONArray()
            val server = JSONObject()
            server.put("address", address)
            server.put("port", port)
            val users = JSONArray()
            val user = JSONObject()
            user.put("id", id)
            user.put("alterId", alterId)
            user.put("security", "auto")
            users.put(user)
            server.put("users", users)
            vnext.put(server)
            setting.put("vnext", vnext)
            outbound.put("settings", setting)
            val mux = JSONObject()
            mux.put("enabled", false)
            outbound.put("mux", mux)
        } catch (ignored: Exception) {
        }
        return outbound
    }

    /**
     * mode selects the rule. Mode 1 sends cn geoip traffic to the proxy, mode 2 sends cn geoip
     * traffic direct, and mode 3 sends private-range geoip traffic direct. v2ray uses the first
     * outbound for traffic that no rule matches. The order of the puts therefore sets the default:
     * direct for mode 1, and the proxy for modes 2 and 3.
     */
    fun buildConfig(address: String?, port: Int, id: String?, alterId: Int, mode: Int): String {
        try {
            val outbounds = config!!.getJSONArray("outbounds")
            val vmessOutbound = createVmessOutbound(address, port, id, alterId)
            val routing = config!!.getJSONObject("routing")
            val directOutbound = createDirectOutbound()
            // Any other mode adds nothing, and the template is returned unchanged.
            when (mode) {
                1 -> {
                    outbounds.put(directOutbound)
                    outbounds.put(vmessOutbound)
                    routing.put(
                        "rules",
                        createRoutingRule(
                            arrayOfNulls(0),
                            arrayOf("ext:../../data/data/com.pellato.haofei.cn/files/geoip.dat:cn"),
                            "redirect"
                        )
                    )
                }
                3 -> {
                    outbounds.put(vmessOutbound)
                    outbounds.put(directOutbound)
                    routing.put(
                        "rules",
                        createRoutingRule(
                            arrayOfNulls(0),
                            arrayOf("ext:../../data/data/com.pellato.haofei.cn/files/geoip.dat:private"),
                            "direct"
                        )
                    )
                }
                2 -> {
                    outbounds.put(vmessOutbound)
                    outbounds.put(directOutbound)
                    routing.put(
                        "rules",
                        createRoutingRule(
                            arrayOfNulls(0),
                            arrayOf("ext:../../data/data/com.pellato.haofei.cn/files/geoip.dat:cn"),
                            "direct"
                        )
                    )
                }
            }
            return config.toString()
        } catch (ignored: JSONException) {
        }
        // This is reached when the template lacks an outbounds array or a routing object.
        return ""
    }

    /**
     * Reads the whole stream line by line and ends each line with a newline, so any non-empty
     * result ends in one. After a read error it returns whatever was read up to that point.
     */
    private fun readStream(`is`: InputStream): String {
        var reader: InputStreamReader?
        try {
            reader = InputStreamReader(`is`, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            reader = null
        }
        var buffer = BufferedReader(reader)
        val sb = StringBuffer()
        try {
            var line: String?
            while (buffer.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    private fun readAsset(fileName: String): String {
        try {
            // The assets come from the application context, and use closes the opened stream once
            // it has been read.
            val assets = VpnApp.appContext.assets
            val open = assets.open(fileName)
            return open.use { readStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // An empty string means the asset was missing or could not be read.
        return ""
    }
}
