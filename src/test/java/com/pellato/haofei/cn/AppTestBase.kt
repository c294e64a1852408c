/*
 * Base for tests that run the app against local servers. Before each test a LineServer and an
 * ApiServer start; the ApiServer gets the app's key string and the line server's port, and
 * Constants.apiHost is set to its base URL. After each test both servers stop. The helpers drive
 * the main looper while replies arrive from other threads, call the API with the app's own
 * HttpRequest, and store the preferences the app keeps after signing in.
 */
package com.pellato.haofei.cn

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.network.HttpRequest
import app.network.RequestCallback
import app.network.UrlParam
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.vpnconfig.MyService
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.LineServer

/**
 * Starts the API and line stand-ins for each test and points the app at them; helpers for the host's part.
 */
abstract class AppTestBase {
    lateinit var api: ApiServer
    lateinit var lines: LineServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startStandIns() {
        // The line server starts first because the ApiServer is constructed with its port.
        lines = LineServer()
        lines.start()
        api = ApiServer(app.getString(R.string.key), lines.port())
        api.start()
        Constants.apiHost = api.baseUrl()
    }

    @After
    fun stopStandIns() {
        api.stop()
        lines.stop()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds; replies come from other threads. */
    fun waitFor(condition: () -> Boolean) {
        // The wait is 10 seconds in all. Each pass idles the looper first, so callbacks posted
        // from worker threads run before the condition is checked.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Calls the API through the app's own HttpRequest; answers (succeeded, data or message). */
    fun call(code: Int, params: ArrayList<UrlParam>? = null): Pair<Boolean, String?> {
        var result: Pair<Boolean, String?>? = null
        HttpRequest(code, object : RequestCallback {
            override fun onSuccess(code: Int, result2: String?) {
                result = Pair(true, result2)
            }

            override fun onFailure(code: Int, message: String?) {
                result = Pair(false, message)
            }
        }, params).start()
        // The test blocks until one of the callbacks fires, failing with "timed out" after 10
        // seconds.
        waitFor { result != null }
        return result!!
    }

    /** Fetches and stores the API's URL list, as SplashActivity does. */
    fun fetchUrls() {
        // The data field is stored as a raw JSON string, unparsed.
        PrefsHelper.putString("key.urls", JSONObject(call(-2).second!!).getString("data"))
    }

    /** Registers an account on the API stand-in and stores it as the app does after logging in. */
    fun signIn(username: String = "alice", password: String = "secret") {
        fetchUrls()
        PrefsHelper.putString("key.username", username)
        PrefsHelper.putString("key.password", password)
        // The request takes its credentials from the preferences written just above; the data
        // object supplies the token, uuid and time fields.
        val data = JSONObject(call(1002).second!!).getJSONObject("data")
        PrefsHelper.putString("key.userid", data.getString("token"))
        PrefsHelper.putString("key.uuid", data.getString("uuid"))
        PrefsHelper.putString("key.expire", data.getString("vip_time"))
        PrefsHelper.putString("key.expire.time", data.getString("left_time"))
        PrefsHelper.putInt("key.need_bind", data.getInt("need_bind"))
    }

    /** The host's part of binding: the bound MyService answers BaseConnect's bindService. */
    fun hostVpnService(): MyService {
        val service = Robolectric.buildService(MyService::class.java).create().get()
        // Binding with the service action makes onBind return the IVpnService binder. Robolectric
        // then hands that binder to any bindService call for MyService.
        val binder = service.onBind(Intent("com.pellato.haofei.cn.SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MyService::class.java), binder)
        return service
    }
}
