/*
 * Clips a view to rounded corners of the given radius. A radius below 1 after toInt, such as 0.5,
 * turns clipping off and clears the outline provider.
 */
package app.vpn

import android.view.View

fun View.setRoundedCorners(roundedCornerPx: Number) {
    clipToOutline = roundedCornerPx.toInt() > 0
    if (clipToOutline) {
        when (outlineProvider) {
            !is RoundCornerOutlineProvider -> outlineProvider = RoundCornerOutlineProvider(roundedCornerPx.toFloat())
            else -> if ((outlineProvider as RoundCornerOutlineProvider).radius != roundedCornerPx) {
                outlineProvider = RoundCornerOutlineProvider(roundedCornerPx.toFloat())
            }
        }
    } else outlineProvider = null
}
