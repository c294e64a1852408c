/*
 * Exercises BindActivity against the local API. A correct account is stored and the screen
 * finishes with result 1001. Blank fields are refused before any request is sent. A wrong password
 * keeps the screen open and shows the server's message as a toast.
 */
package com.pellato.haofei.cn

import app.vpn.PrefsHelper
import com.pellato.haofei.cn.vpnconfig.BindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindActivityTest : AppTestBase() {

    private fun launch() = Robolectric.buildActivity(BindActivity::class.java).setup().get()

    @Test
    fun bindStoresTheAccountAndReturns1001() {
        account("alice", "secret")
        val activity = launch()
        activity.form().submit("alice", "secret", check = false)
        waitFor { activity.isFinishing }
        assertEquals(1001, shadowOf(activity).resultCode)
        assertStoredAccount("alice", "secret")
    }

    @Test
    fun emptyFieldsShowTheirToastAndSendNothing() {
        account("alice", "secret")
        val form = launch().form()
        // A single space counts as empty, so the account field must be trimmed before the check.
        form.submit(" ", "secret")
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        form.submit("alice", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // The pause and idle give any request time to come back. The unchanged toast and the
        // still-empty stored username show that none was sent.
        Thread.sleep(300)
        idle()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertEquals("", PrefsHelper.getString("key.username"))
    }

    @Test
    fun refusedBindShowsTheMessage() {
        account("alice", "secret")
        val activity = launch()
        activity.form().submit("alice", "wrong")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
