/*
 * Robolectric tests of the start screen: the agreement dialog on a first run, its links and its
 * accept and reject buttons, auto-login for a stored account, the update prompt, and the fallbacks
 * when the server or the URL list cannot be reached. AGREE in preferences decides whether the
 * dialog shows; once it is set, the screen fetches the URL list, checks for an update, and then
 * opens MainActivity or LoginActivity. Most outcomes follow background requests, so started polls
 * for the next started activity instead of reading it at once.
 */
package com.pellato.haofei.cn

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.vpn.ConfirmDialog
import app.vpn.PrefsHelper
import app.vpn2.Constants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTestBase() {

    /**
     * idle() after setup lets the dialog fragment commit, so agreement can find it by its tag.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * The cast fails when no fragment has the tag, so a missing dialog ends the test at once.
     */
    private fun agreement(activity: SplashActivity) =
        activity.supportFragmentManager.findFragmentByTag("AgreementDialog") as DialogFragment

    /** Waits for the next started activity and answers it. */
    private fun started(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so polling it yields starts in order
        // and never the same one twice.
        waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun freshInstallAgreesThenFetchesUrlsAndOpensLogin() {
        val activity = launch()
        val dialog = agreement(activity).requireView()
        // The content must contain both bracketed titles, which agreementLinksOpenTheirPages later
        // finds as clickable spans.
        assertTrue(dialog.findViewById<TextView>(R.id.txt_content).text.contains("《用户协议》和《隐私政策》"))
        assertEquals("不同意", dialog.findViewById<TextView>(R.id.tv_reject).text.toString())
        assertEquals("同意", dialog.findViewById<TextView>(R.id.tv_accept).text.toString())
        dialog.findViewById<View>(R.id.tv_accept).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertTrue(PrefsHelper.getBoolean("AGREE", false))
        // Accepting stores AGREE and a URL list that includes the login address on api's base URL,
        // and then finishes the splash.
        assertTrue(PrefsHelper.getString("key.urls")!!.contains(api.baseUrl() + "/login"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementShownAgainAfterTheScreenIsRecreatedStillGoesOn() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        // recreate rebuilds the activity, and its fragment manager restores the dialog from saved
        // state.
        controller.recreate()
        idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size) // the restored copy has no callback
        // Accept on the restored copy must still move on, so going forward cannot depend on a
        // callback set on the first dialog only.
        agreement(controller.get()).requireView().findViewById<View>(R.id.tv_accept).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertTrue(PrefsHelper.getBoolean("AGREE", false))
    }

    @Test
    fun rejectClosesTheApp() {
        val activity = launch()
        agreement(activity).requireView().findViewById<View>(R.id.tv_reject).performClick()
        idle()
        // Rejecting finishes without storing AGREE or opening anything.
        assertTrue(activity.isFinishing)
        assertFalse(PrefsHelper.getBoolean("AGREE", false))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val content = agreement(launch()).requireView().findViewById<TextView>(R.id.txt_content)
        val text = content.text as Spanned
        for ((part, url) in listOf("《用户协议》" to Constants.serviceTermsUrl, "《隐私政策》" to Constants.privacyPolicyUrl)) {
            val start = text.indexOf(part)
            // getSpans over exactly the title's range must find a single ClickableSpan, and
            // onClick is called directly because the test sends no touch events.
            text.getSpans(start, start + part.length, ClickableSpan::class.java).single().onClick(content)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
    }

    @Test
    fun storedAccountSkipsAgreementAndLogsIn() {
        PrefsHelper.putBoolean("AGREE", true)
        signIn("alice", "secret")
        val oldToken = PrefsHelper.getString("key.userid")
        val activity = launch()
        assertNull(activity.supportFragmentManager.findFragmentByTag("AgreementDialog"))
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        // A new token shows that the screen signed in again instead of reusing the stored one, and
        // call(1010) with that token answers for alice.
        assertNotEquals(oldToken, PrefsHelper.getString("key.userid"))
        assertEquals("alice", JSONObject(call(1010).second!!).getJSONObject("data").getString("username"))
    }

    @Test
    fun refusedAutoLoginOrFailedUpdateCheckOpensLogin() {
        PrefsHelper.putBoolean("AGREE", true)
        signIn("alice", "secret")
        // Changing the stored password makes the server refuse the auto-login, which falls back to
        // LoginActivity with the server's message.
        PrefsHelper.putString("key.password", "changed elsewhere")
        launch()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())

        api.stop() // the stored URL list is used, and the update check fails too
        launch()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun updatePromptUpgradesCancelsOrForcesExit() {
        PrefsHelper.putBoolean("AGREE", true)
        // setLatestVersion(22, false) offers an optional update; passing true further down forces
        // it, which turns cancel into an exit button.
        api.setLatestVersion(22, false)
        launch()
        var dialog: ConfirmDialog? = null
        waitFor { dialog = ShadowDialog.getLatestDialog() as? ConfirmDialog; dialog?.isShowing == true }
        val d = dialog!!
        assertEquals("系统提示", d.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("1. 优化连接速度\n2. 修复已知问题", d.findViewById<TextView>(R.id.tv_message).text.toString())
        val confirm = d.findViewById<Button>(R.id.bt_confirm)
        assertEquals("升级", confirm.text.toString())
        confirm.performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Upgrade starts a VIEW intent for the store page, built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", store.dataString)
        val cancel = d.findViewById<Button>(R.id.bt_cancel)
        assertEquals("取消", cancel.text.toString())
        // Cancel dismisses the prompt and carries on to LoginActivity, as if there had been no
        // update.
        cancel.performClick()
        assertFalse(d.isShowing)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)

        api.setLatestVersion(22, true)
        launch()
        // The identity check skips the first dialog, which ShadowDialog keeps reporting until a
        // newer one is shown.
        waitFor { ShadowDialog.getLatestDialog() !== d && ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("退出应用", ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_cancel).text.toString())
    }

    @Test
    fun unreachableUrlListFallsBackToTheStoredOne() {
        PrefsHelper.putBoolean("AGREE", true)
        fetchUrls()
        // apiHost is pointed at an unreachable address, so fetching the URL list fails; the screen
        // shows the failure toast and still reaches login through the list fetchUrls stored.
        Constants.apiHost = "http://127.0.0.1:1"
        launch()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        assertEquals("接口请求失败", ShadowToast.getTextOfLatestToast())
    }
}
