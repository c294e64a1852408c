/*
 * Checks which kinds of extra IntentHelper can put into an Intent. One test starts an activity
 * with an extra of every handled kind, writes the started Intent to a Parcel and reads it back.
 * Each value must therefore survive real marshalling, not just sit in the in-memory extras. The
 * other test passes values of kinds that are not handled and expects AppException.
 */
package app.intent

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.content.Intent
import app.util.AppException
import com.pellato.haofei.cn.TestActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class IntentHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts TestActivity with the extras and reads back the intent as another process would receive it. */
    private fun deliver(vararg extras: Pair<String, Any?>): Intent {
        // setup() takes the host through create, start and resume, so it can start another
        // activity.
        val host = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        IntentHelper.startActivity(host, TestActivity::class.java, arrayOf(*extras))
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // takes the next recorded intent off that list.
        val sent = shadowOf(host).nextStartedActivity
        assertEquals(TestActivity::class.java.name, sent.component!!.className)
        val parcel = Parcel.obtain()
        // Writing to a Parcel forces every extra to be marshalled, so a value stored under a type
        // that cannot be parcelled fails here.
        sent.writeToParcel(parcel, 0)
        // The position is rewound to 0 because createFromParcel reads from the current position.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun deliversExtrasOfEachKindItHandles() {
        val bundle = Bundle().apply { putString("in", "side") }
        // The StringBuilder is read back with getCharSequenceExtra and the Date with
        // getSerializableExtra, so each passes only if it was sent as that type.
        val i = deliver(
            "null" to null, "int" to 7, "long" to 8L, "chars" to StringBuilder("cs"), "string" to "s",
            "float" to 1.5f, "double" to 2.5, "char" to 'c', "short" to 3.toShort(), "bool" to true,
            "date" to Date(5), "bundle" to bundle, "rect" to Rect(1, 2, 3, 4),
            "strings" to arrayOf("a", "b"), "charSeqs" to arrayOf<CharSequence>("x"), "rects" to arrayOf<Parcelable>(Rect(5, 6, 7, 8)),
            "ints" to intArrayOf(1), "longs" to longArrayOf(2), "floats" to floatArrayOf(3f), "doubles" to doubleArrayOf(4.0),
            "charArr" to charArrayOf('z'), "shorts" to shortArrayOf(6), "bools" to booleanArrayOf(true, false),
        )
        // A null value still creates its key; hasExtra together with the null read tells it apart
        // from an absent key.
        assertTrue(i.hasExtra("null"))
        assertNull(i.getStringExtra("null"))
        assertEquals(7, i.getIntExtra("int", 0))
        assertEquals(8L, i.getLongExtra("long", 0))
        assertEquals("cs", i.getCharSequenceExtra("chars").toString())
        assertEquals("s", i.getStringExtra("string"))
        assertEquals(1.5f, i.getFloatExtra("float", 0f))
        assertEquals(2.5, i.getDoubleExtra("double", 0.0), 0.0)
        assertEquals('c', i.getCharExtra("char", ' '))
        assertEquals(3.toShort(), i.getShortExtra("short", 0))
        assertTrue(i.getBooleanExtra("bool", false))
        assertEquals(Date(5), i.getSerializableExtra("date"))
        assertEquals("side", i.getBundleExtra("bundle")!!.getString("in"))
        assertEquals(Rect(1, 2, 3, 4), i.getParcelableExtra<Rect>("rect"))
        assertArrayEquals(arrayOf("a", "b"), i.getStringArrayExtra("strings"))
        assertEquals("x", i.getCharSequenceArrayExtra("charSeqs")!![0].toString())
        assertEquals(Rect(5, 6, 7, 8), i.getParcelableArrayExtra("rects")!![0])
        assertArrayEquals(intArrayOf(1), i.getIntArrayExtra("ints"))
        assertArrayEquals(longArrayOf(2), i.getLongArrayExtra("longs"))
        assertArrayEquals(floatArrayOf(3f), i.getFloatArrayExtra("floats"), 0f)
        assertArrayEquals(doubleArrayOf(4.0), i.getDoubleArrayExtra("doubles"), 0.0)
        assertArrayEquals(charArrayOf('z'), i.getCharArrayExtra("charArr"))
        assertArrayEquals(shortArrayOf(6), i.getShortArrayExtra("shorts"))
        assertArrayEquals(booleanArrayOf(true, false), i.getBooleanArrayExtra("bools"))
    }

    @Test
    fun extrasOfAnUnhandledKindRaiseAppException() {
        // Any(), an Array<Any> and an Array<Int> are all refused. The last shows that a boxed Int
        // array is not accepted as an int array.
        for (value in listOf(Any(), arrayOf(Any()), arrayOf(1, 2))) {
            assertThrows(AppException::class.java) {
                IntentHelper.createIntent(app, TestActivity::class.java, arrayOf("k" to value))
            }
        }
    }
}
