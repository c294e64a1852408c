/*
 * Builds Android Intents that target a given component class and fills their extras from key/value
 * pairs. Each value goes to the putExtra overload that matches its runtime type. createIntent and
 * both start methods go through putExtras, so a value of an unsupported type throws AppException
 * before any activity is launched. Pairs are applied in order, so when a key repeats, the last
 * value written is the one kept.
 */
package app.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.util.AppException
import java.io.Serializable

object IntentHelper {

    fun createIntent(ctx: Context, clazz: Class<*>, params: Array<Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        // The check only skips the call; putExtras on an empty array would add nothing either.
        if (params.isNotEmpty()) {
            putExtras(intent, params)
        }
        return intent
    }

    fun putExtras(intent: Intent, extras: Array<Pair<String, Any?>>) {
        for (extra in extras) {
            val key = extra.first
            val value = extra.second
            // The first matching branch wins, so the specific types and Parcelable are tried
            // before the Serializable fallback near the end.
            when (value) {
                // A null value is stored through the Serializable overload; the cast exists only
                // to choose that overload, since a bare null matches many putExtra signatures.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Array<*> -> {
                    // Object arrays are accepted by component type, which isArrayOf checks; for
                    // example an Array<Int> matches none of these and throws.
                    when {
                        value.isArrayOf<CharSequence>() -> intent.putExtra(key, value)
                        value.isArrayOf<String>() -> intent.putExtra(key, value)
                        value.isArrayOf<Parcelable>() -> intent.putExtra(key, value)
                        else -> throw AppException(
                            "Intent extra $key has wrong type ${value.javaClass.name}"
                        )
                    }
                }
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw AppException(
                    "Intent extra $key has wrong type ${value.javaClass.name}"
                )
            }
        }
    }

    /**
     * With the default empty params, createIntent adds no extras.
     */
    fun startActivity(ctx: Context, activity: Class<*>, params: Array<Pair<String, Any?>> = arrayOf()) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    /**
     * The result of the launched activity comes back to act's onActivityResult carrying the same
     * requestCode.
     */
    fun startActivityForResult(
        act: Activity,
        activity: Class<*>,
        requestCode: Int,
        params: Array<Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }
}
