/*
 * Each request reads the view's current width and height, so the rounded outline follows resizes;
 * the radius stays fixed.
 */
package app.vpn

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rounded rectangle of its own size.
 */
class RoundCornerOutlineProvider(val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
