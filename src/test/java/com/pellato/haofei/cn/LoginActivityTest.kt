/*
 * Robolectric tests of the login screen, plus helpers the other screen tests reuse: account seeds
 * a user on the server, form finds the shared login layout, submit fills it and clicks it, and
 * assertStoredAccount and assertOpened check the outcome. Each test builds LoginActivity, drives
 * the form, and then checks the latest toast, the stored preferences and the next started
 * activity. Server answers come after the click has returned, so tests poll with waitFor before
 * they check them.
 */
package com.pellato.haofei.cn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.databinding.ActivityLoginBinding
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Creates an account on the API stand-in, leaving nothing stored but the URL list. */
fun AppTestBase.account(username: String, password: String) {
    signIn(username, password)
    // The keys are blanked rather than removed, so later reads get an empty string, which the
    // tests compare against with assertEquals("", ...).
    for (key in listOf("key.userid", "key.username", "key.password")) PrefsHelper.putString(key, "")
}

/** The shared login layout of an activity. */
fun Activity.form() = ActivityLoginBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

/** Types into the form and clicks its button. */
fun ActivityLoginBinding.submit(account: String, password: String, check: Boolean = true) {
    // The checkbox is set first, and check = false lets a test reach the agreement toast even with
    // both fields filled.
    checkbox.isChecked = check
    etAccount.setText(account)
    etPassword.setText(password)
    btLogin.performClick()
}

/** Checks that the stored account is the one the server just answered for. */
fun AppTestBase.assertStoredAccount(username: String, password: String) {
    // The account is checked in preferences and again on the server, because call(1010) is made
    // with whatever token is stored and would answer for someone else if that token were stale.
    assertEquals(username, PrefsHelper.getString("key.username"))
    assertEquals(password, PrefsHelper.getString("key.password"))
    val data = JSONObject(call(1010).second!!).getJSONObject("data") // the stored token is the live one
    assertEquals(username, data.getString("username"))
    assertEquals(data.getString("uuid"), PrefsHelper.getString("key.uuid"))
    assertEquals(data.getString("vip_time"), PrefsHelper.getString("key.expire"))
    assertEquals(data.getString("left_time"), PrefsHelper.getString("key.expire.time"))
    // The default of -1 makes a missing key fail the check instead of reading as 0.
    assertEquals(1, PrefsHelper.getInt("key.usertype", -1))
}

/**
 * Polls until the app starts an activity and then compares class names; nextStartedActivity
 * removes the intent it returns, so each call sees only a newer start.
 */
fun AppTestBase.assertOpened(activity: Class<*>) {
    var intent: Intent? = null
    waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    assertEquals(activity.name, intent!!.component!!.className)
}

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AppTestBase() {

    /**
     * setup() runs create, start, resume and visible, so the form is laid out and clickable when
     * this returns.
     */
    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun loginStoresTheAccountAndOpensMain() {
        account("alice", "secret")
        val activity = launch()
        activity.form().submit("alice", "secret")
        assertOpened(MainActivity::class.java)
        assertTrue(activity.isFinishing)
        // need_bind is read with a default of -1, so the 0 proves that the login wrote it.
        assertEquals(0, PrefsHelper.getInt("key.need_bind", -1))
        assertStoredAccount("alice", "secret")
    }

    @Test
    fun incompleteFormShowsItsToastAndSendsNothing() {
        account("alice", "secret")
        val form = launch().form()
        // Each case breaks one rule only: the agreement box left unchecked, an account of a single
        // space, which still counts as empty, or an empty password.
        for ((fields, toast) in listOf(
            Triple("alice", "secret", false) to "请阅读并同意用户协议和隐私政策",
            Triple(" ", "secret", true) to "请输入账号",
            Triple("alice", "", true) to "请输入密码",
        )) {
            form.submit(fields.first, fields.second, fields.third)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Nothing is stored for any of the three cases.
        assertEquals("", PrefsHelper.getString("key.username"))
        Thread.sleep(300)
        idle()
        // After the pause and idle, a late server reply would have replaced this toast or started
        // an activity, so the password toast still being the latest shows that no request was
        // sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun refusedLoginShowsTheMessageAndDropsTheCredentials() {
        account("alice", "secret")
        val activity = launch()
        activity.form().submit("alice", "wrong")
        // The refusal comes from the server after the click, so the test waits for any toast
        // before it checks the text.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        // Credentials the server refused are not kept.
        assertEquals("", PrefsHelper.getString("key.username"))
        assertEquals("", PrefsHelper.getString("key.password"))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun clearButtonsAndLinksWork() {
        val activity = launch()
        val form = activity.form()
        form.etAccount.setText("alice")
        form.etPassword.setText("secret")
        // Typing shows the clear icon, and clearing hides it with INVISIBLE rather than GONE, so
        // the row keeps its width.
        assertEquals(View.VISIBLE, form.ivClearAccount.visibility)
        form.ivClearAccount.performClick()
        form.ivClearPassword.performClick()
        assertEquals("", form.etAccount.text.toString() + form.etPassword.text)
        assertEquals(View.INVISIBLE, form.ivClearAccount.visibility)
        assertEquals(View.INVISIBLE, form.ivClearPassword.visibility)

        // Both agreement links start an activity that carries the page address in the "url" extra.
        for ((link, url) in listOf(form.tvWeb1 to Constants.serviceTermsUrl, form.tvWeb2 to Constants.privacyPolicyUrl)) {
            link.performClick()
            assertEquals(url, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        }
        // llReg goes on to registration and finishes this screen instead of stacking on top of it.
        form.llReg.performClick()
        assertOpened(RegisterActivity::class.java)
        assertTrue(activity.isFinishing)
    }
}
