/*
 * Wraps one private SharedPreferences file reached through a weakly held context. init must run
 * before any read or write. Every access dereferences the reference with !!, so it throws if the
 * reference is unset or the context was collected. Writes go through putValue, which commits
 * synchronously.
 */
package app.vpn

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

object PrefsHelper {
    private var contextRef: WeakReference<Context>? = null
    private var prefsFileName = "preferences_file"

    val context: Context?
        get() = contextRef!!.get()

    fun getPrefs(): SharedPreferences {
        return context!!.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, defaultVal: Int): Int {
        return getPrefs().getInt(key, defaultVal)
    }

    fun getStringWithDefault(key: String, defaultVal: String): String? {
        return getPrefs().getString(key, defaultVal)
    }

    fun getString(key: String): String? {
        // Absent keys yield an empty string.
        return getStringWithDefault(key, "")
    }

    fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return getPrefs().getBoolean(key, defaultVal)
    }

    fun init(context: Context) {
        contextRef = WeakReference(context)
    }

    /**
     * Only Int, String, Boolean, Float and Set values are stored; a null or any other type writes
     * nothing but still commits and returns that result.
     */
    fun putValue(key: String, value: Any?): Boolean {
        val editor = getPrefs().edit()
        if (value is Int) {
            editor.putInt(key, value)
        } else if (value is String) {
            editor.putString(key, value)
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value)
        } else if (value is Set<*>) {
            editor.putStringSet(key, value as Set<String>)
        }
        return editor.commit()
    }

    fun putString(key: String, value: String): Boolean {
        return putValue(key, value)
    }

    fun putInt(key: String, value: Int): Boolean {
        return putValue(key, value)
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        return putValue(key, value)
    }

}
