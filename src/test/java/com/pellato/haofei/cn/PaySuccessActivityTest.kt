/*
 * Robolectric tests of the payment success screen: open launches it with a pay_info extra, which
 * it shows, while it refreshes the account from the server and stores the result, or shows the
 * server's message as a toast when the refresh is refused.
 */
package com.pellato.haofei.cn

import android.content.Intent
import android.widget.TextView
import app.vpn.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaySuccessActivityTest : AppTestBase() {

    private fun open() = Robolectric.buildActivity(PaySuccessActivity::class.java,
        Intent(app, PaySuccessActivity::class.java).putExtra("pay_info", "季卡 \n $24.99")).setup().get()

    @Test
    fun showsThePayInfoAndStoresTheRefreshedAccount() {
        signIn()
        PrefsHelper.putString("key.expire.time", "stale")
        // Both keys are seeded with values the refresh must overwrite, so the checks below prove
        // that it wrote them.
        PrefsHelper.putInt("key.need_bind", 1)
        val activity = open()
        assertEquals("季卡 \n $24.99", activity.findViewById<TextView>(R.id.tvPaydes).text.toString())
        // The refresh is asynchronous; usertype 1 marks that its result was stored.
        waitFor { PrefsHelper.getInt("key.usertype", -1) == 1 }
        assertEquals("0", PrefsHelper.getString("key.expire.time"))
        assertEquals(0, PrefsHelper.getInt("key.need_bind", -1))
    }

    @Test
    fun aRefusedRefreshShowsTheServersMessage() {
        signIn()
        // A token the server does not know makes the refresh fail.
        PrefsHelper.putString("key.userid", "stale")
        open()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
    }
}
