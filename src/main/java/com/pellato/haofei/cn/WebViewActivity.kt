/*
 * Shows a web page with a toolbar title and a progress bar, taking url and title from intent
 * extras that the companion helpers write. The toolbar arrow and the back key first walk the
 * WebView history. The screen closes only when no earlier page exists. startWithPayInfo also
 * stores a pay_info extra, which is held in its own lazy field.
 */
package com.pellato.haofei.cn

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityWebViewBinding
import app.intent.IntentHelper

class WebViewActivity : BaseActivity() {

    /**
     * The extras are read lazily on first access, by which time the activity's intent is set, not
     * at construction.
     */
    private val urlLazy = lazy { intent.getStringExtra("url") }
    private val titleLazy = lazy { intent.getStringExtra("title") }
    private val payInfoLazy = lazy { intent.getStringExtra("pay_info") }
    private lateinit var binding: ActivityWebViewBinding
    override fun getBindView() =
        ActivityWebViewBinding.inflate(layoutInflater).apply { this@WebViewActivity.binding = this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar arrow mirrors onKeyDown: it goes back in history if possible, else leaves
        // the screen.
        binding.toolbar.setNavigationOnClickListener {
            if (binding.webView.canGoBack())
                binding.webView.goBack()
            else onBackPressed()
        }

        binding.toolbar.title = getPageTitle()
        val settings = binding.webView.settings
        // JavaScript is enabled, and the page is fitted to the screen width through wide viewport
        // and overview mode.
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = false
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.loading.progress = newProgress
            }

        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The progress bar is hidden when any page finishes. Nothing shows it again for
                // later navigations.
                binding.loading.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // getUrl is forced non-null, so starting without a url extra throws here.
        binding.webView.loadUrl(getUrl()!!)
    }

    /**
     * Back is consumed only when the WebView has history. Otherwise it passes to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun getPageTitle() = titleLazy.value

    fun getUrl() = urlLazy.value

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {
        /**
         * Writes title and url as string extras under the keys this activity reads.
         */
        fun start(context: Context, title: String, url: String) {
            IntentHelper.startActivity(
                context, WebViewActivity::class.java,
                arrayOf(
                    "title" to title,
                    "url" to url
                )
            )
        }

        /**
         * Same as start, plus the pay_info extra.
         */
        fun startWithPayInfo(context: Context, title: String, url: String, info: String) {
            IntentHelper.startActivity(
                context, WebViewActivity::class.java,
                arrayOf(
                    "title" to title,
                    "url" to url,
                    "pay_info" to info,
                )
            )

        }
    }
}
