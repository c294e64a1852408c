/*
 * Robolectric tests of the registration screen, which uses the same login layout with the
 * repeat-password row shown. register fills that row and then reuses submit, so the checkbox,
 * account and password handling match the login tests. The tests check the stored account after
 * success, the toast for each invalid form, the server's refusal of a name already taken, and the
 * clear icons and links.
 */
package com.pellato.haofei.cn

import android.view.View
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.databinding.ActivityLoginBinding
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

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest : AppTestBase() {

    private fun launch() = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()

    private fun ActivityLoginBinding.register(account: String, password: String, again: String, check: Boolean = true) {
        // The repeat field is filled before submit because submit clicks the button.
        etPasswordTry.setText(again)
        submit(account, password, check)
    }

    @Test
    fun registerStoresTheAccountAndOpensMain() {
        // No account is seeded here, only the URL list, so the name is new to the server.
        fetchUrls()
        val activity = launch()
        val form = activity.form()
        assertEquals(View.VISIBLE, form.rlPasswordTry.visibility)
        form.register("bob", "pw123", "pw123")
        assertOpened(MainActivity::class.java)
        assertTrue(activity.isFinishing)
        assertEquals(0, PrefsHelper.getInt("key.need_bind", -1))
        assertStoredAccount("bob", "pw123")
    }

    @Test
    fun incompleteOrMismatchedFormShowsItsToastAndSendsNothing() {
        fetchUrls()
        val form = launch().form()
        // A four-element list marks the one case with the agreement box unchecked, since
        // fields.size == 3 gives check = true for the others; each case breaks exactly one rule.
        for ((fields, toast) in listOf(
            listOf("bob", "pw", "pw", "") to "请阅读并同意用户协议和隐私政策",
            listOf(" ", "pw", "pw") to "请输入账号",
            listOf("bob", "", "pw") to "请输入密码",
            listOf("bob", "pw", "") to "请再次输入密码",
            listOf("bob", "pw", "px") to "两次密码输入不一致",
        )) {
            form.register(fields[0], fields[1], fields[2], fields.size == 3)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        Thread.sleep(300)
        idle()
        // The mismatch toast still being the latest after the pause shows that none of the cases
        // reached the server.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertEquals("", PrefsHelper.getString("key.username"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun takenNameShowsTheServerMessage() {
        // account creates bob on the server but leaves the app signed out, so registering the same
        // name is refused.
        account("bob", "old")
        val activity = launch()
        activity.form().register("bob", "pw", "pw")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast())
        // Joining both keys checks in one step that neither was stored.
        assertEquals("", PrefsHelper.getString("key.username") + PrefsHelper.getString("key.password"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun clearButtonsAndLinksWork() {
        val activity = launch()
        val form = activity.form()
        form.etAccount.setText("bob")
        form.etPassword.setText("pw")
        form.etPasswordTry.setText("pw")
        assertEquals(View.VISIBLE, form.ivClearPasswordTry.visibility)
        for (clear in listOf(form.ivClearAccount, form.ivClearPassword, form.ivClearPasswordTry)) {
            clear.performClick()
            assertEquals(View.INVISIBLE, clear.visibility)
        }
        assertEquals("", "${form.etAccount.text}${form.etPassword.text}${form.etPasswordTry.text}")

        for ((link, url) in listOf(form.tvWeb1 to Constants.serviceTermsUrl, form.tvWeb2 to Constants.privacyPolicyUrl)) {
            link.performClick()
            assertEquals(url, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        }
        form.llReg.performClick()
        // Here llReg goes back to LoginActivity, the reverse of the login screen's link.
        assertOpened(LoginActivity::class.java)
        assertTrue(activity.isFinishing)
    }
}
