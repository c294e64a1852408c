/*
 * Shows a full-screen dialog with a spinning image and an optional message. The constructor builds
 * the view and starts the rotation, show restarts it and dismiss cancels it. A tap anywhere on the
 * content closes the dialog, but only while the locally tracked cancelable flag is true.
 */
package app.vpn

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.pellato.haofei.cn.R

/**
 * 带旋转动画和提示文字的 LoadingDialog
 *
 */
class LoadingDialog(context: Context) :
    Dialog(context, R.style.dialog_fullscreen) {
    private var messageView: TextView? = null
    private var spinner: ImageView? = null
    /**
     * Assigned during construction by startLoadingAnimation, so dismiss and show can use it.
     */
    lateinit var mAnim: Animation
    private var cancelable: Boolean = true

    init {
        initViews()
    }

    private fun initViews() {
        val mOutView = View.inflate(context, R.layout.layout_loading_dialog, null)
        setContentView(mOutView)
        mOutView.setOnClickListener {
            dismissIfCancelable()
        }
        spinner = findViewById(R.id.loading_spinner)
        messageView = findViewById(R.id.loading_message)
        startLoadingAnimation()
        val window = window!!
        window.setWindowAnimations(R.style.dialog_basic_right_to_left)
    }

    override fun dismiss() {
        mAnim.cancel()
        super.dismiss()
    }

    private fun dismissIfCancelable() {
        if (this.cancelable)
            dismiss()
    }

    private fun startLoadingAnimation() {
        mAnim = AnimationUtils.loadAnimation(context, R.anim.loading_anim)
        mAnim.interpolator = LinearInterpolator()
        spinner!!.startAnimation(this.mAnim)
    }

    fun setMessage(message: String) {
        messageView?.apply {
            // An empty message hides the text view instead of showing a blank line.
            visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
            text = message
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        // Kept here because the tap handler reads it; the super call keeps the back-key and
        // outside-touch behaviour in step with it.
        this.cancelable = cancelable
        super.setCancelable(cancelable)
    }

    override fun show() {
        spinner!!.startAnimation(this.mAnim)
        super.show()
    }
}
