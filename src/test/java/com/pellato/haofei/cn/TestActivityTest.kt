/*
 * Starts TestActivity under Robolectric with a "key" extra of 值 and checks that its tvValue view
 * shows exactly that text once setup() has taken it through create, start and resume.
 */
package com.pellato.haofei.cn

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    @Test
    fun showsTheKeyExtra() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestActivity::class.java).putExtra("key", "值")
        val activity = Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()
        assertEquals("值", activity.findViewById<TextView>(R.id.tvValue).text.toString())
    }
}
