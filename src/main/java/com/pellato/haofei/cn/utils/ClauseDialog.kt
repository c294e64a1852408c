/*
 * Shows a consent dialog that cannot be dismissed by back press or outside touch, with reject and
 * accept buttons and a notice text in which the two bracketed agreement titles open web pages. The
 * choice goes to the ClauseCallback given at construction. A copy recreated without a callback
 * closes itself at once. After the activity is created, the window is made transparent and full
 * width so the rounded layout shows as the visible card.
 */
package com.pellato.haofei.cn.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.WebViewActivity
import app.vpn2.Constants
import app.vpn.ClauseCallback
import app.vpn.SpannableLinkBuilder
import app.vpn.setRoundedCorners

/**
 * Because the parameter has a default, Kotlin also emits a no-argument constructor, which the
 * fragment framework uses on restore; in that case callback is null.
 */
class ClauseDialog(private val callback: ClauseCallback? = null) : DialogFragment() {

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_clause, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With this set, only the two buttons close the dialog.
        isCancelable = false
        if (callback == null) {
            // restored after the activity was recreated: that activity shows a new one with its callback
            dismiss()
            return
        }
        val llClause: ConstraintLayout = view.findViewById(R.id.ll_clause)
        val tvReject: TextView = view.findViewById(R.id.tv_reject)
        val tvAccept: TextView = view.findViewById(R.id.tv_accept)
        val txtContent: TextView = view.findViewById(R.id.txt_content)

        // 设置圆角 10dp
        val radius = (10 * Resources.getSystem().displayMetrics.density).toInt()
        llClause.setRoundedCorners(radius)

        // 不同意
        tvReject.setOnClickListener {
            // Reject dismisses first and then notifies, while accept notifies first and then
            // dismisses.
            dismiss()
            callback?.onReject()
        }
        // 同意
        tvAccept.setOnClickListener {
            callback?.onAccept()
            dismiss()
        }

        // Spans are found by matching the literal substrings, so the titles below must appear in
        // content exactly as written.
        val s = SpannableLinkBuilder.create(content)
        s.setRelativeSize(1.5f, "客户端")
        s.setClickSpan("《隐私政策》") {
            // If the fragment is no longer attached, context is null and the tap does nothing.
            context?.let { it1 -> WebViewActivity.start(it1, "隐私政策", Constants.privacyPolicyUrl) }
        }
        s.setClickSpan("《用户协议》") {
            context?.let { it1 -> WebViewActivity.start(it1, "用户协议", Constants.serviceTermsUrl) }
        }
        s.showIn(txtContent)
    }

    /**
     * Set at construction, so it is ready before onViewCreated reads it.
     */
    private var content: String = "亲爱的用户：\n" +
            "感谢您使用云帆加速器！我们非常重视您的个人信息和隐私保护。为了更好的保护您的个人权益，在您使用我们的产品前，请您认真阅读《用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，您点击\"同意\"即表示您已经阅读并同意以上协议的全部内容，感谢您的信任。"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is null when the fragment is not shown as a dialog, and then no window changes
        // are made.
        dialog?.window?.apply {
            // 去掉 window 背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置 window 尺寸
            val p = attributes
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = p
        }
    }
}
