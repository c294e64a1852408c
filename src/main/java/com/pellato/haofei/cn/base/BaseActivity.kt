/*
 * Base activity that builds a confirm dialog and a non-cancelable loading dialog, removes the
 * title bar, and lays content out behind transparent system bars before setting the content view
 * from the binding a subclass returns. Subclasses only implement getBindView, and both dialogs
 * stay null until onCreate runs.
 */
package com.pellato.haofei.cn.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.vpn.ConfirmDialog
import app.vpn.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {
    var confirmDialog: ConfirmDialog? = null
        private set
    var loadingDialog: LoadingDialog? = null
        private set


    // The real display height differs from the usable height when a navigation bar is shown.
    fun hasNavigationBar(): Boolean {
        val windowManager = windowManager
        val d = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics is reached by reflection, and any failure, including a missing method, is
        // caught so the method reports false.
        try {
            val c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(d, realDisplayMetrics)
            val realHeight = realDisplayMetrics.heightPixels
            return realHeight != windowManager.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }



    abstract fun getBindView(): ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confirmDialog = ConfirmDialog(this)
        confirmDialog?.setCancelable(false)
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCancelable(false)
        loadingDialog?.setMessage("加载中")
        // This must run before setContentView below, because window features cannot be requested
        // once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //改变状态栏颜色
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            val decorView = window.decorView
            val option =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This assignment replaces the flags set above, so on API 23 and later only the light
            // status bar and layout fullscreen flags remain, which gives dark status bar icons.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if(hasNavigationBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.navigationBarColor = Color.WHITE
        }
        // getBindView is called inside super.onCreate, before a subclass's own onCreate body runs,
        // so the binding must not depend on state set there.
        setContentView(getBindView().root)
    }

}
