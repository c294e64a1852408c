/*
 * Drives connecting and disconnecting through the app's VPN service under Robolectric. launch
 * picks a line, binds the hosted service through its AIDL interface, registers a callback that
 * appends each reported action to states, and then builds MainActivity. Each test clicks the
 * connect button and checks the button text, the key.vpnstate preference, the progress bar and the
 * whole sequence of actions.
 */
package com.pellato.haofei.cn

import aidl.IStateCallback
import aidl.IVpnService
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.utils.ProgressView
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
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class VpnServiceTest : AppTestBase() {
    private val states = Collections.synchronizedList(ArrayList<Int>())

    @Before
    fun account() {
        signIn()
        // key.line receives the "data" string from the JSON reply of call 1003; a reply with no
        // second part or no data field throws here and fails every test.
        PrefsHelper.putString("key.line", JSONObject(call(1003).second!!).getString("data"))
        PrefsHelper.putInt("key.isfree", 1)
    }

    /** Binds the service, records the states it tells, and opens the main screen on it. */
    private fun launch(line: String): Activity {
        PrefsHelper.putString("key.xianluid", line)
        val service = hostVpnService()
        // The callback is registered before MainActivity is built, so actions from the very first
        // click are recorded.
        IVpnService.Stub.asInterface(service.onBind(Intent("com.pellato.haofei.cn.SERVICE")))
            .registerStateCallback(object : IStateCallback.Stub() {
                override fun onStateChanged(action: Int, message: String) { states.add(action) }
            })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    @Test
    fun buttonConnectsThroughTheServiceAndDisconnects() {
        val activity = launch("1")
        val button = activity.findViewById<TextView>(R.id.buttonGet)
        val bar = activity.findViewById<ProgressView>(R.id.progressbar)
        button.performClick()
        // Here VpnService.prepare gives a consent intent, so the click started it for a result;
        // answering RESULT_OK plays the user accepting.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { button.text == "断开连接" }
        assertTrue(PrefsHelper.getBoolean("key.vpnstate", false))
        // Three more seconds of main-looper time let the progress bar run up to 100 while
        // connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(100, bar.progress)
        assertTrue(button.isClickable)

        button.performClick()
        waitFor { button.text == "连接" }
        assertFalse(PrefsHelper.getBoolean("key.vpnstate", true))
        assertEquals(0, bar.progress)
        assertEquals(listOf(1, 2, 4), states.toList())
    }

    @Test
    fun lineWhoseServersDoNotAnswerEndsDisconnected() {
        // A null prepare result means no consent screen, so this test clicks once and feeds back
        // no result.
        ShadowVpnService.setPrepareResult(null)
        val activity = launch("3")
        val button = activity.findViewById<TextView>(R.id.buttonGet)
        button.performClick()
        waitFor { !PrefsHelper.getBoolean("key.vpnstate", true) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the progress stays stopped
        assertEquals(listOf(1, 4), states.toList())
        assertEquals(0, activity.findViewById<ProgressView>(R.id.progressbar).progress)
        assertTrue(button.isClickable)
    }
}
