/*
 * create wraps one string in a SpannableString. setRelativeSize and setClickSpan each style one
 * part of it, found with indexOf. showIn then hands the styled text to a TextView.
 */
package app.vpn

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

/**
 * Styles the first occurrence of a piece of text; a piece the text doesn't hold is left alone.
 */
class SpannableLinkBuilder private constructor(private val text: String) {
    private val spannable = SpannableString(text)

    fun setRelativeSize(proportion: Float, part: String) {
        span(RelativeSizeSpan(proportion), part)
    }

    fun setClickSpan(part: String, onClick: () -> Unit) {
        span(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, part)
    }

    fun showIn(textView: TextView) {
        textView.text = spannable
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it, click spans are
        // drawn but never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun span(what: Any, part: String) {
        val start = text.indexOf(part)
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
            // For the text "Read terms" and the part "terms", the span covers 5 until 10.
            spannable.setSpan(what, start, start + part.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        fun create(text: String) = SpannableLinkBuilder(text)
    }
}
