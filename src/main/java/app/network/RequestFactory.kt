/*
 * Turns numeric request codes into endpoint configs and builds the base fields sent with every
 * request. Codes below 1000 get a fixed config that points at the built-in API list path. Codes of
 * 1000 and above are looked up by endpoint name in a JSON map of URLs stored in preferences, so
 * they resolve only after that map has been saved. buildParams supplies the base JSON object that
 * HttpRequest then extends with the caller's parameters.
 */
package app.network

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.VpnApp
import org.json.JSONException
import org.json.JSONObject

/**
 * 请求工厂
 */
object RequestFactory {
    /**
     * For example, code 5 gets the built-in config, and code 1003 gets the stored "line_list"
     * entry.
     */
    fun resolveConfig(requestCode: Int): RequestConfig? {
        if (requestCode < 1000) {
            return buildConfig(requestCode)
        }
        return getConfigFromJson(requestCode)
    }

    /**
     * These names are the keys into the stored URL map; any code not listed maps to an empty
     * string.
     */
    fun endpointName(requestCode: Int): String {
        return when (requestCode) {
            1001 -> "login"
            1002 -> "register"
            1003 -> "line_list"
            1004 -> "privacy_policy"
            1005 -> "upgrade"
            1006 -> "user_bind"
            1007 -> "package"
            1008 -> "create_order"
            1009 -> "check_order"
            1010 -> "user_info"
            1011 -> "pay_type"
            else -> ""
        }
    }

    fun getConfig(requestCode: Int): RequestConfig? {
        return resolveConfig(requestCode)
    }

    /**
     * 构建默认接口配置
     * @param requestCode 请求码
     * @return 返回配置
     */
    fun buildConfig(requestCode: Int): RequestConfig? {
        val config = RequestConfig()

        // The built-in config uses a timeout of 10000, while configs from stored URLs use 20000.
        config.timeout = 10000

        config.setCode(requestCode)

        config.url = Constants.apiHost + Constants.apiUrlListPath

        return config
    }

    private fun getConfigFromJson(requestCode: Int): RequestConfig? {
        // If the preference is missing, the default is an empty string, which JSONObject rejects
        // with JSONException; that exception is caught below, so the method returns null.
        val urls = PrefsHelper.getStringWithDefault("key.urls", "")
        try {
            val jsonObject = JSONObject(urls)
            val key = endpointName(requestCode)
            if (jsonObject.has(key)) {
                // Each entry must be an object with a string "url" field; any other shape throws
                // JSONException and leads to a null result.
                val url = jsonObject.getJSONObject(key).getString("url")
                val config = RequestConfig()
                config.timeout = 20000
                config.setCode(requestCode)
                config.url = url
                return config
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 初始化追加参数
     *
     * @return JSONObject
     */
    fun buildParams(requestCode: Int): JSONObject? {
        try {
            var json: JSONObject = JSONObject();

            json.put("channel",  "3");
            // Login (1001) and register (1002) send an empty token; all other codes send the
            // stored user id, which HttpRequest clears when the server answers 10001.
            if (requestCode != 1001 && requestCode != 1002) {
                json.put("token",  PrefsHelper.getStringWithDefault("key.userid", ""));
            } else {
                json.put("token",  "");
            }
            json.put("type", "2");
            json.put("macid", deviceId())
            json.put("username",  PrefsHelper.getString("key.username"))
            json.put("password",  PrefsHelper.getString("key.password"))
            json.put("brand_id", Constants.version)
            val packageInfo = this.packageInfo
            if (packageInfo != null) {
                // The version field is omitted when the package info cannot be found.
                json.put("version", packageInfo.versionCode)
            }
            // The timestamp is in whole seconds.
            json.put("timestamp", System.currentTimeMillis() / 1000)

            return json
        } catch (e: JSONException) {
        }
        // The result is null only when a put call throws JSONException.
        return null
    }

    /**
     * 获取app版本信息
     * @return PackageInfo
     */
    val packageInfo: PackageInfo?
        get() {
            var packageInfo: PackageInfo? = null
            val pm = VpnApp.appContext.packageManager
            try {
                packageInfo = pm.getPackageInfo(VpnApp.appContext.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return packageInfo
        }


    /**
     * 获取设备ID
     * @return String
     */
    fun deviceId(): String {
        // Builds "35" followed by 13 digits, each the length mod 10 of a Build field; for example,
        // a MODEL of "Pixel 7" (7 characters) gives the digit 7, so the same build strings always
        // yield the same id.
        return "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
    }
}
