/*
 * Robolectric tests of the package list and the payment flow: listing and selecting packages, the
 * pay menu's buttons, each provider's path to a paid order, and the bind prompt for accounts that
 * need binding. launch waits until the adapter holds the three packages and payModel is set, since
 * both come from the server after the screen is built. PayTask, AllPayEngine and PayEngine each
 * expose a static paid flag that a test sets to choose the provider's answer, and @After clears
 * all three so that one test's answer never carries into the next. Orders are followed through
 * api.lastOrderNo and marked paid with api.markPaid.
 */
package com.pellato.haofei.cn

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.vpn.PrefsHelper
import com.alipay.sdk.app.PayTask
import com.allpayx.sdk.AllPayEngine
import com.allpayx.sdk.PayActivity
import common.PayEngine
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayListActivityTest : AppTestBase() {

    @Before
    fun signedIn() = signIn()

    @After
    fun resetBilling() {
        PayTask.paid = false
        AllPayEngine.paid = false
        PayEngine.paid = false
    }

    private fun launch(): PayListActivity {
        val activity = Robolectric.buildActivity(PayListActivity::class.java).setup().get()
        waitFor { activity.adapter!!.items.size == 3 && activity.payModel != null }
        return activity
    }

    private fun row(activity: Activity, i: Int): View {
        val rv = activity.findViewById<RecyclerView>(R.id.rlList)
        // idle applies adapter changes posted to the main looper, and the forced measure and
        // layout give all three rows a holder, since findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Compares the resource id the check icon was created from, which tells chack from nochack
     * without comparing bitmaps.
     */
    private fun checked(row: View) = shadowOf(row.findViewById<ImageView>(R.id.iv_chack).drawable).createdFromResId

    /** Opens the bottom pay menu (the popup btPay shows) and returns its content. */
    private fun payMenu(activity: Activity): View {
        activity.findViewById<View>(R.id.btPay).performClick()
        return shadowOf(app).latestPopupWindow.contentView
    }

    /** Pays with a menu button; waits for the new order without running the main looper, so the app goes on
     *  only after the test has marked the order paid. */
    private fun payAndMarkPaid(activity: Activity, button: Int) {
        val before = api.lastOrderNo()
        payMenu(activity).findViewById<Button>(button).performClick()
        // Polls for up to 10 s with Thread.sleep rather than idling, which is what keeps the main
        // looper from running meanwhile.
        val end = System.currentTimeMillis() + 10000
        while (api.lastOrderNo() == before && System.currentTimeMillis() < end) Thread.sleep(10)
        api.markPaid(api.lastOrderNo())
    }

    @Test
    fun listsPackagesWithTheFirstSelectedAndATapSelectsAnother() {
        val activity = launch()
        assertEquals(listOf("月卡", "季卡", "年卡"), activity.adapter!!.items.map { it.name })
        assertEquals("$ 9.99", row(activity, 0).findViewById<TextView>(R.id.tv_right).text.toString())
        // The first package is selected as soon as the list loads.
        assertEquals("月卡", activity.selectedItem!!.name)
        assertEquals(R.mipmap.chack, checked(row(activity, 0)))

        // Tapping row 2 moves the selection; every row is rebound by row before it is checked, so
        // only the tapped one shows chack.
        row(activity, 2).performClick()
        assertEquals("年卡", activity.selectedItem!!.name)
        assertEquals(listOf(R.mipmap.nochack, R.mipmap.nochack, R.mipmap.chack), (0..2).map { checked(row(activity, it)) })
    }

    @Test
    fun payMenuShowsTheListedTypesAndAnUnpaidOrderStaysOnScreen() {
        val activity = launch()
        val menu = payMenu(activity)
        // The six buttons are read in this fixed order, so the expected list lines up with the
        // ids: only bt_wxpay is hidden.
        val shown = listOf(R.id.bt_alipay_yuansheng, R.id.bt_alipay, R.id.bt_yl, R.id.bt_paypal, R.id.bt_wxpay, R.id.bt_wxpayguonei)
            .map { menu.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, true, true, false, true), shown)

        // With no paid flag set the provider reports failure, yet the order was created first, so
        // lastOrderNo is non-null while the screen stays open.
        menu.findViewById<Button>(R.id.bt_wxpayguonei).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertTrue(api.lastOrderNo() != null)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun paidAlipayOrderIsReportedAndOpensPaySuccessWhichRefreshesTheAccount() {
        val activity = launch()
        // PayTask.paid makes the SDK answer success, and payAndMarkPaid makes the server confirm
        // the order as well.
        PayTask.paid = true
        payAndMarkPaid(activity, R.id.bt_alipay_yuansheng)
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PaySuccessActivity::class.java.name, next.component!!.className)
        // pay_info is the package name, a newline and the price of the first package, which is
        // selected by default.
        assertEquals("月卡 \n $9.99", next.getStringExtra("pay_info"))

        // Running PaySuccessActivity with the same intent starts the account refresh, and a
        // non-empty key.expire shows that it stored the result.
        Robolectric.buildActivity(PaySuccessActivity::class.java, next).setup()
        waitFor { PrefsHelper.getString("key.expire") != "" }
    }

    @Test
    fun eachProviderGetsTheOrderAndItsPaidResultIsReported() {
        // AllPay (25 scan, 26 UnionPay): the cashier screen answers through onActivityResult
        AllPayEngine.paid = true
        for (button in listOf(R.id.bt_alipay, R.id.bt_yl)) {
            val activity = launch()
            payMenu(activity).findViewById<Button>(button).performClick()
            waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == PayActivity::class.java.name }
            val cashier = shadowOf(activity).nextStartedActivityForResult.intent
            // The cashier intent carries the order number in the "param" extra, and it is marked
            // paid before the cashier screen answers.
            api.markPaid(cashier.getStringExtra("param"))
            // The cashier activity is really run, so its own resultCode and resultIntent are fed
            // back instead of values made up by the test.
            val answer = shadowOf(Robolectric.buildActivity(PayActivity::class.java, cashier).setup().get())
            shadowOf(activity).receiveResult(cashier, answer.resultCode, answer.resultIntent)
            waitFor { activity.isFinishing }
            assertEquals(PaySuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // WeChat (20)
        PayEngine.paid = true
        var activity = launch()
        payAndMarkPaid(activity, R.id.bt_wxpayguonei)
        waitFor { activity.isFinishing }
        // PayPal (23): the order's page in WebViewActivity
        activity = launch()
        // bt_paypal opens a page for the order instead of an SDK: the server's base URL plus /pay
        // with the order number, and the same pay_info as the success screen.
        payMenu(activity).findViewById<Button>(R.id.bt_paypal).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == WebViewActivity::class.java.name }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(api.baseUrl() + "/pay?order_no=" + api.lastOrderNo(), web.getStringExtra("url"))
        assertEquals("月卡 \n $9.99", web.getStringExtra("pay_info"))
    }

    @Test
    fun unboundAccountIsAskedToBindFirst() {
        val activity = launch()
        PrefsHelper.getPrefs().edit().remove("key.need_bind").commit() // the default is 1
        // The dialog already exists after launch, so the test keeps it before the menu click shows
        // it.
        val dialog = activity.confirmDialog!!
        payMenu(activity).findViewById<Button>(R.id.bt_wxpayguonei).performClick()
        assertTrue(dialog.isShowing)
        // No order is created while the prompt is up.
        assertNull(api.lastOrderNo())

        // Cancel goes on with the payment without binding: an order is made and, with no paid flag
        // set, it ends unpaid.
        dialog.findViewById<Button>(R.id.bt_cancel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        assertNotEquals(null, api.lastOrderNo())

        payMenu(activity).findViewById<Button>(R.id.bt_wxpayguonei).performClick()
        // Confirm sends the user to LoginActivity to bind instead of paying.
        dialog.findViewById<Button>(R.id.bt_confirm).performClick()
        assertEquals("请绑定账号", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
