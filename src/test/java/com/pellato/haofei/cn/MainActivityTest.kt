/*
 * Robolectric tests of the main screen: the account and line it shows, the drawer and the screens
 * it opens, the rules for starting a connection, and how the connection state survives a service
 * death or a reopened screen. The @Before step signs in, sets an expiry and stores the line list
 * from call(1003) under key.line, and the screen reads that list to name the line chosen by
 * key.xianluid. launch calls hostVpnService before it builds the activity and then idles the main
 * looper, so the binding and the first state update have landed before any assertion runs.
 */
package com.pellato.haofei.cn

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.vpnconfig.BindActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTestBase() {

    @Before
    fun account() {
        signIn("alice", "secret")
        PrefsHelper.putString("key.expire", "2030-01-01 00:00:00")
        // The line list is stored exactly as the server's data field, so the line names asserted
        // below come from that list, with id 1 and id 2 picking different entries.
        PrefsHelper.putString("key.line", JSONObject(call(1003).second!!).getString("data"))
    }

    private fun launch(): Activity {
        hostVpnService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 200 ms of main-looper time lets work posted during setup run before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun screenShowsAccountAndLineAndOpensItsScreens() {
        // Set before launch, so the first render already has a line to show.
        PrefsHelper.putString("key.xianluid", "1")
        val activity = launch()
        val shadow = shadowOf(activity)
        assertEquals("alice", activity.text(R.id.tv_username))
        assertEquals("2030-01-01 00:00:00", activity.text(R.id.tv_usertime))
        assertEquals("香港 免费线路", activity.text(R.id.tv_country))

        activity.findViewById<View>(R.id.ivMenu).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        repeat(30) { // the frames that run the drawer's slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // computeScroll is called by hand because nothing draws the views in the test, and the
            // drawer only advances its slide from there; 30 steps of 20 ms give it time to finish
            // opening.
            drawer.computeScroll()
        }
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.navigationView)))

        activity.findViewById<View>(R.id.llSelectCity).performClick()
        // nextStartedActivityForResult also carries the request code, which receiveResult needs to
        // send the answer back to this screen.
        val lineRequest = shadow.nextStartedActivityForResult
        assertEquals(LineActivity::class.java.name, lineRequest.intent.component!!.className)
        // LineActivity itself is never run: the test stores the new choice and answers with result
        // code 101, after which the screen rereads the line and shows its name.
        PrefsHelper.putString("key.xianluid", "2")
        shadow.receiveResult(lineRequest.intent, 101, null)
        assertEquals("美国 VIP线路", activity.text(R.id.tv_country))

        activity.findViewById<View>(R.id.tv_left1).performClick()
        assertEquals(PayListActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.tv_left2).performClick()
        val bindRequest = shadow.nextStartedActivityForResult
        assertEquals(BindActivity::class.java.name, bindRequest.intent.component!!.className)
        PrefsHelper.putString("key.username", "bob")
        // The same pattern for binding: the new username is stored first, and result code 1001
        // makes the screen show it.
        shadow.receiveResult(bindRequest.intent, 1001, null)
        assertEquals("bob", activity.text(R.id.tv_username))

        // tv_left5 signs out: the three account keys are blanked and the screen is replaced by
        // login.
        activity.findViewById<View>(R.id.tv_left5).performClick()
        for (key in listOf("key.userid", "key.username", "key.password")) assertEquals("", PrefsHelper.getString(key))
        assertEquals(LoginActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun connectNeedsALineAndTimeLeftOnPaidLines() {
        val activity = launch()
        val shadow = shadowOf(activity)
        val button = activity.findViewById<TextView>(R.id.buttonGet)
        // With no key.xianluid the label asks for a line, and the button repeats that as a toast
        // and opens LineActivity for a result instead of connecting.
        assertEquals("请选择线路", activity.text(R.id.tv_country))
        button.performClick()
        assertEquals("请选择线路", ShadowToast.getTextOfLatestToast())
        assertEquals(LineActivity::class.java.name, shadow.nextStartedActivityForResult.intent.component!!.className)

        PrefsHelper.putString("key.xianluid", "2")
        PrefsHelper.putInt("key.isfree", 0)
        // A paid line (isfree 0) with expire.time "0" counts as expired, so the button shows a
        // toast and opens PayListActivity.
        PrefsHelper.putString("key.expire.time", "0")
        button.performClick()
        assertEquals("会员已到期,请购买套餐", ShadowToast.getTextOfLatestToast())
        assertEquals(PayListActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        // time left on the paid line, or a free line with none: both go on to the VPN consent
        PrefsHelper.putString("key.expire.time", "60")
        button.performClick()
        // Only a null component is checked, which tells the consent request apart from the app's
        // own screens, all of which are named by class.
        assertEquals(null, shadow.nextStartedActivityForResult.intent.component)
        PrefsHelper.putString("key.xianluid", "1")
        PrefsHelper.putInt("key.isfree", 1)
        PrefsHelper.putString("key.expire.time", "0")
        button.performClick()
        assertEquals(null, shadow.nextStartedActivityForResult.intent.component)
    }

    @Test
    fun serviceDeathRebindsAndTheStateStillArrives() {
        PrefsHelper.putString("key.xianluid", "1")
        PrefsHelper.putInt("key.isfree", 1)
        val activity = launch() as MainActivity
        // binderDied is called directly, as the service's death notice would call it, and the idle
        // lets the rebind finish before the connect.
        activity.binderDied()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val button = activity.findViewById<TextView>(R.id.buttonGet)
        button.performClick()
        // RESULT_OK answers the consent request as if the user allowed it, which starts the
        // tunnel.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // The button turning into the disconnect label proves that state updates reach the screen
        // through the new binding.
        waitFor { button.text == "断开连接" }
    }

    @Test
    fun reopenedWhileConnectedDisconnectsAndAStaleStateEndsDisconnected() {
        PrefsHelper.putString("key.xianluid", "1")
        PrefsHelper.putInt("key.isfree", 1)
        hostVpnService()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        first.get().findViewById<View>(R.id.buttonGet).performClick()
        shadowOf(first.get()).receiveResult(shadowOf(first.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { PrefsHelper.getBoolean("key.vpnstate", false) }
        // The first screen is destroyed while key.vpnstate is true, so the tunnel outlives the
        // screen that started it.
        first.pause().stop().destroy()

        for (round in 1..2) { // a running tunnel, then a stored state with none left
            val button = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<TextView>(R.id.buttonGet)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // In both rounds the screen must open with the disconnect label: first from the
            // running tunnel, then from the stored flag alone.
            assertEquals("断开连接", button.text.toString())
            button.performClick()
            waitFor { button.text == "连接" }
            assertFalse(PrefsHelper.getBoolean("key.vpnstate", true))
            // Setting the flag back to true after the first disconnect makes round two start from
            // a stored state with no tunnel behind it.
            PrefsHelper.putBoolean("key.vpnstate", true)
        }
    }
}
