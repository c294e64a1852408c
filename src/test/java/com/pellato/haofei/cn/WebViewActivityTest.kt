/*
 * Checks WebViewActivity as the app opens it. open builds a TestActivity host, lets a static
 * starter launch from it, and builds WebViewActivity from the intent Robolectric recorded, so the
 * extras are the ones the starters put. The tests then read the toolbar title, the URL handed to
 * the WebView, and how toolbar navigation steps back through page history before finishing.
 */
package com.pellato.haofei.cn

import android.app.Activity
import android.widget.ImageButton
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /** Starts WebViewActivity from another screen, as the app does, and opens it with the intent sent. */
    private fun open(start: (Activity) -> Unit): WebViewActivity {
        val host = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun showsTheTitleAndLoadsTheUrlItWasStartedWith() {
        // The pay text only travels in the intent; both starters must still set the toolbar title
        // and load the URL unchanged, query included.
        for ((title, url) in listOf("帮助" to "https://example.com/help", "PayPal" to "https://example.com/pay?order_no=1")) {
            val activity = if (title == "帮助") open { WebViewActivity.start(it, title, url) }
            else open { WebViewActivity.startWithPayInfo(it, title, url, "月卡 \n $9.99") }
            assertEquals(title, activity.findViewById<Toolbar>(R.id.toolbar).title)
            assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun toolbarNavigationGoesBackInThePageThenCloses() {
        val activity = open { WebViewActivity.start(it, "帮助", "https://example.com/a") }
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        web.pushEntryToHistory("https://example.com/a") // the page, then a link followed in it
        web.pushEntryToHistory("https://example.com/b")
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The navigation button is taken as the toolbar's first ImageButton child; first() throws
        // if there is none.
        val nav = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }

        nav.performClick()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        // After one step back has been taken, the second click is expected to finish the screen
        // instead.
        nav.performClick()
        assertTrue(activity.isFinishing)
    }
}
