/*
 * Calls the local API through HttpRequest and checks success and failure results. It covers a
 * rejected token clearing key.userid, and the fixed messages returned when no URL list is stored
 * or the server is down.
 */
package com.pellato.haofei.cn

import app.network.UrlParam
import app.vpn.PrefsHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpRequestTest : AppTestBase() {

    @Test
    fun answeredAndRefusedCallsRoundTrip() {
        signIn("alice", "secret")
        val answered = call(1010)
        assertTrue(answered.first)
        assertEquals("alice", JSONObject(answered.second!!).getJSONObject("data").getString("username"))

        PrefsHelper.putString("key.password", "wrong")
        assertEquals(Pair(false, "用户名或密码错误"), call(1001))
    }

    @Test
    fun unknownTokenDropsTheStoredToken() {
        signIn()
        PrefsHelper.putString("key.userid", "stale")
        assertFalse(call(1010).first)
        assertEquals("", PrefsHelper.getString("key.userid"))
    }

    @Test
    fun callsWithoutUrlListOrServerFail() {
        // fetchUrls has not run yet, so code 1003 has no address to go to.
        assertEquals(Pair(false, "1请求地址不存在"), call(1003))
        fetchUrls()
        // The server is stopped only after the URL list is stored, so this failure comes from the
        // connection alone.
        api.stop()
        assertEquals(Pair(false, "接口请求失败"), call(1007, arrayListOf(UrlParam("a", "b"))))
    }
}
