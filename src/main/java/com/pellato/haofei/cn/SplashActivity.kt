/*
 * Drives app startup as a chain of requests. Once the agreement is accepted, fetchUrls runs first,
 * then checkUpdate, then autoLogin, and the chain ends by opening MainActivity or LoginActivity
 * and finishing this screen. Each step starts the next one from its HttpRequest callback, so the
 * order is fixed by the callbacks. State passes between the steps and later screens through
 * PrefsHelper keys such as AGREE, key.urls, key.userid, key.username and key.password.
 */
package com.pellato.haofei.cn

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivitySplashBinding
import com.pellato.haofei.cn.utils.ClauseDialog
import app.vpn.ClauseCallback
import app.vpn.ConfirmDialog
import app.vpn.PrefsHelper
import app.network.HttpRequest
import app.network.RequestCallback
import app.intent.IntentHelper
import app.util.openUrl
import org.json.JSONException
import org.json.JSONObject

class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    /**
     * The stored token, username and password only gate the request here. The login request is
     * sent only when all three are non-empty; otherwise the login screen opens at once.
     */
    private fun autoLogin() {
        val token = PrefsHelper.getStringWithDefault("key.userid", "")
        val username = PrefsHelper.getStringWithDefault("key.username", "")
        val password = PrefsHelper.getStringWithDefault("key.password", "")
        if (token!!.isNotEmpty() && username!!.isNotEmpty() && password!!.isNotEmpty()) {
            HttpRequest(
                1001,
                object : RequestCallback {
                    override fun onSuccess(requestCode: Int, data: String?) {
                        // On success, the reply's data object replaces the stored session values.
                        // The password is overwritten only when the reply contains one, so a saved
                        // password survives a reply without it.
                        val jsonObj = JSONObject(data)
                        PrefsHelper.putString("key.userid", jsonObj.getJSONObject("data").getString("token"))
                        PrefsHelper.putString("key.username", jsonObj.getJSONObject("data").getString("username"))
                        if (jsonObj.getJSONObject("data").has("password"))
                            PrefsHelper.putString("key.password", jsonObj.getJSONObject("data").getString("password"))
                        PrefsHelper.putString("key.uuid", jsonObj.getJSONObject("data").getString("uuid"))
                        PrefsHelper.putString("key.expire", jsonObj.getJSONObject("data").getString("vip_time"))
                        PrefsHelper.putString("key.expire.time", jsonObj.getJSONObject("data").getString("left_time"))
                        PrefsHelper.putInt("key.usertype", jsonObj.getJSONObject("data").getInt("usertype"))
                        PrefsHelper.putInt("key.need_bind", jsonObj.getJSONObject("data").getInt("need_bind"))
                        // MainActivity starts only after every key is written, so it sees the
                        // fresh values.
                        IntentHelper.startActivity(this@SplashActivity, MainActivity::class.java)
                        finish()
                    }

                    // Any failure, with or without a message, falls back to the login screen and
                    // closes the splash.
                    override fun onFailure(requestCode: Int, errMsg: String?) {
                        errMsg?.let { Toast.makeText(this@SplashActivity, it, Toast.LENGTH_SHORT).show() }
                        IntentHelper.startActivity(this@SplashActivity, LoginActivity::class.java)
                        finish()
                    }
                },
                null
            ).start()
        } else {
            IntentHelper.startActivity(this@SplashActivity, LoginActivity::class.java)
            finish()
        }
    }

    /**
     * Sends request 1005. A non-zero up field in the reply shows the update dialog, and zero goes
     * straight to autoLogin.
     */
    private fun checkUpdate() {
        HttpRequest(
            1005,
            object : RequestCallback {
                override fun onSuccess(requestCode: Int, data: String?) {
                    val jsonObj = JSONObject(data)
                    if (jsonObj.getJSONObject("data").getInt("up") != 0) {
                        // Example: force 1 labels the cancel button 退出应用 and ends the process when
                        // pressed. Force 0 labels it 取消 and continues to autoLogin after
                        // dismissing.
                        val force = jsonObj.getJSONObject("data").getInt("force")
                        val dialog = ConfirmDialog(this@SplashActivity)
                        // The dialog is not cancelable, so it closes only through the cancel
                        // button.
                        dialog.setCancelable(false)
                        dialog.setTitle("系统提示")
                        dialog.setMessage(jsonObj.getJSONObject("data").getString("summary"))
                        dialog.setCancelButton(
                            {
                                dialog.dismiss()
                                if (force != 0)
                                    System.exit(0)
                                else autoLogin()
                            },
                            if (force != 0) "退出应用" else "取消"
                        )
                        // The confirm button only opens a listing URL built from packageName. It
                        // neither dismisses the dialog nor continues the chain.
                        dialog.setConfirmButton(
                            {
                                val url = "https://play.google.com/store/apps/details?id=$packageName"
                                this@SplashActivity.openUrl(url)
                            },
                            "升级"
                        )
                        dialog.show()
                    } else {
                        autoLogin()
                    }
                }

                // A failed update check does not stop startup. Any message is shown and login
                // proceeds.
                override fun onFailure(requestCode: Int, errMsg: String?) {
                    errMsg?.let { Toast.makeText(this@SplashActivity, it, Toast.LENGTH_SHORT).show() }
                    autoLogin()
                }
            },
            null
        ).start()
    }

    /**
     * Sends request -2 and caches the reply's data field as a string under key.urls before moving
     * on to checkUpdate.
     */
    private fun fetchUrls() {
        HttpRequest(
            -2,
            object : RequestCallback {
                override fun onSuccess(requestCode: Int, data: String?) {
                    try {
                        val jsonObj = JSONObject(data)
                        val urls = jsonObj.getString("data")
                        PrefsHelper.putString("key.urls", urls)
                        checkUpdate()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onFailure(requestCode, null)
                    }
                }

                override fun onFailure(requestCode: Int, errMsg: String?) {
                    errMsg?.let { Toast.makeText(this@SplashActivity, it, Toast.LENGTH_SHORT).show() }
                    // Falls back to a previously cached list. When none is cached, checkUpdate is
                    // not called and the chain goes no further.
                    val urls = PrefsHelper.getStringWithDefault("key.urls", "")
                    if (!urls.isNullOrEmpty()) checkUpdate()
                }
            },
            null
        ).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation bar is tinted white only when the device has one and runs API 21 or
        // later.
        if (hasNavigationBar())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.navigationBarColor = resources.getColor(R.color.white)
        // The AGREE flag gates the whole chain. On first launch the clause dialog appears:
        // rejecting finishes the activity, and accepting stores the flag and starts fetchUrls.
        // Later launches call fetchUrls directly.
        if (!PrefsHelper.getBoolean("AGREE", false))
            ClauseDialog(object : ClauseCallback {
                override fun onReject() {
                    finish()
                }

                override fun onAccept() {
                    PrefsHelper.putBoolean("AGREE", true)
                    fetchUrls()
                }
            }).show(supportFragmentManager, "AgreementDialog")
        else fetchUrls()
    }

    /**
     * Inflates the layout and stores the binding in the lateinit field as a side effect of apply.
     */
    override fun getBindView() = ActivitySplashBinding.inflate(layoutInflater).apply { this@SplashActivity.binding = this }

}
