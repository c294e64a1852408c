/*
 * Tests the line list screen against the local servers. It checks that the fetched list is shown
 * and cached, the stored choice is marked, and a tap stores the new line and closes with 101. It
 * also checks that a failed fetch falls back to the cached list, latency picks the signal icon,
 * and probing enables lines whose server answers. launch waits for adapter items because they
 * arrive from another thread.
 */
package com.pellato.haofei.cn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.adapter.LineAdapter
import com.pellato.haofei.cn.mode.XianLu
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LineActivityTest : AppTestBase() {

    private fun launch(): Pair<LineActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(LineActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.line_list)
        waitFor { (rv.adapter as LineAdapter?)?.items?.isNotEmpty() == true }
        return activity to rv
    }

    private fun row(rv: RecyclerView, i: Int): View {
        idle()
        // RecyclerView creates view holders only during layout, and the view has no size here, so
        // an exact 1000 by 2000 measure and layout is forced before a position is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun items(rv: RecyclerView) = (rv.adapter as LineAdapter).items

    /**
     * createdFromResId reports the drawable resource an icon was loaded from, so icons are
     * compared by resource id.
     */
    private fun icon(v: View, id: Int) = shadowOf((v.findViewById<ImageView>(id)).drawable).createdFromResId

    @Test
    fun listsLinesMarksTheChosenOneAndPickingStoresItAndCloses() {
        fetchUrls()
        PrefsHelper.putString("key.xianluid", "2")
        val (activity, rv) = launch()

        assertEquals(listOf("1", "2", "3"), items(rv).map { it.id })
        assertTrue(PrefsHelper.getString("key.line")!!.contains("美国 VIP线路"))
        assertEquals("美国 VIP线路", activity.findViewById<TextView>(R.id.tv_country_name).text.toString())
        assertEquals(R.mipmap.select, icon(row(rv, 1), R.id.ivSelect))
        assertEquals(R.mipmap.noselect, icon(row(rv, 0), R.id.ivSelect))
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById<View>(R.id.ivFree).visibility)

        row(rv, 2).performClick()
        assertEquals("3", PrefsHelper.getString("key.xianluid"))
        // Picking also stores the line's free flag, which MainActivity.onConnectClick reads as
        // key.isfree.
        assertEquals(1, PrefsHelper.getInt("key.isfree", -1))
        assertEquals(101, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedFetchListsTheStoredLines() {
        // With no URL list stored the fetch fails, so the rows come from this cached JSON and the
        // failure text appears as a toast.
        PrefsHelper.putString("key.line", """[{"id":"7","title":"旧线路","is_free":0,"ip_list":[]}]""")
        val (_, rv) = launch()
        assertEquals("1请求地址不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("旧线路"), items(rv).map { it.title })
        assertEquals("旧线路", row(rv, 0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun latencyIconsFollowNetType() {
        fetchUrls()
        val (_, rv) = launch()
        // One latency per row shows the thresholds: 150 gives net2 and 151 gives net3, so the step
        // lies between them; 250 gives net4 and -1 gives net1.
        val latencies = listOf(150f, 250f, -1f)
        items(rv).forEachIndexed { i, line -> line.latency = latencies[i] }
        rv.adapter!!.notifyDataSetChanged()
        assertEquals(listOf(R.mipmap.net2, R.mipmap.net4, R.mipmap.net1), (0..2).map { icon(row(rv, it), R.id.iv_right) })
        items(rv)[0].latency = 151f
        rv.adapter!!.notifyDataSetChanged()
        assertEquals(R.mipmap.net3, icon(row(rv, 0), R.id.iv_right))
    }

    @Test
    fun probeEnablesALineWhoseServerAnswersPong() {
        fetchUrls()
        val (_, rv) = launch()
        waitFor { items(rv)[0].isEnabled && items(rv)[1].isEnabled }
        // line 3's only server is 127.0.0.1:1, a closed port
        val closed = items(rv)[2]
        // A new adapter's PingTask is run synchronously through call, against a line whose only
        // server refuses the connection.
        assertFalse(LineAdapter().PingTask(closed).call().isEnabled)
    }

    @Test
    fun probeTriesTheNextServerAfterOneHangsUpWithoutAnswer() {
        // Port 0 picks a free port. The thread accepts each connection and closes it at once, so
        // this server hangs up without any reply.
        val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) { runCatching { while (true) silent.accept().close() } }
        val line = XianLu()
        // The silent server is listed first, so the line is enabled only if the probe moves on to
        // the line server.
        line.ip_list = arrayListOf(silent.localPort, lines.port()).mapTo(ArrayList()) {
            line.IpModel().apply { ip = "127.0.0.1"; port = it }
        }
        assertTrue(LineAdapter().PingTask(line).call().isEnabled)
        silent.close()
    }
}
