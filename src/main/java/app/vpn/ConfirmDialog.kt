/*
 * Shows the dialog_confirm layout and lets a caller fill in its title, message and two buttons
 * before showing it. The four views are looked up once in init, so the setters only write text and
 * attach listeners. Closing the dialog is left to the listeners the caller passes in.
 */
package app.vpn

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pellato.haofei.cn.R

/**
 * 带标题、提示文字和取消/确定两个按钮的对话框
 */
class ConfirmDialog(context: Context) : Dialog(context) {
    private val titleView: TextView
    private val messageView: TextView
    private val cancelButton: Button
    private val confirmButton: Button

    init {
        setContentView(R.layout.dialog_confirm)
        titleView = findViewById(R.id.tv_title)
        messageView = findViewById(R.id.tv_message)
        cancelButton = findViewById(R.id.bt_cancel)
        confirmButton = findViewById(R.id.bt_confirm)
    }

    /**
     * Overrides Dialog's setTitle so that the text goes to the layout's own title view rather than
     * to the window title.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setCancelButton(listener: View.OnClickListener, text: String) {
        cancelButton.text = text
        cancelButton.setOnClickListener(listener)
    }

    fun setConfirmButton(listener: View.OnClickListener, text: String) {
        confirmButton.text = text
        confirmButton.setOnClickListener(listener)
    }
}
