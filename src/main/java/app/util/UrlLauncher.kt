package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openUrl(url: String, newTask: Boolean = false): Boolean {
    return try {
        val mIntent = Intent(Intent.ACTION_VIEW)
        val mUrl = Uri.parse(url)
        mIntent.data = mUrl
        if (newTask) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(mIntent)
        true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        false
    }
}
