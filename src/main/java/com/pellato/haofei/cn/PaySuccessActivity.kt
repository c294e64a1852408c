/*
 * Shows a payment confirmation screen whose text comes from the launching intent's "pay_info"
 * extra, and on creation starts a network request that copies the returned account fields into
 * PrefsHelper. The back area and the OK button both just close the screen. The request's outcome
 * only changes stored preferences or, on failure, shows the server's message as a toast.
 */
package com.pellato.haofei.cn

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.network.HttpRequest
import app.network.RequestCallback
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityPaysuccessBinding
import org.json.JSONObject

class PaySuccessActivity : BaseActivity() {
    /**
     * Assigned only in getBindView, and read after super.onCreate in onCreate, so getBindView must
     * already have run by then or the lateinit access throws.
     */
    lateinit var binding: ActivityPaysuccessBinding
    override fun getBindView(): ViewBinding {
        binding = ActivityPaysuccessBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.flBack.setOnClickListener(this::onCloseClick)
        binding.btOk.setOnClickListener(this::onOkClick)
        // getStringExtra returns null when the extra is absent, and the description view then
        // shows empty text.
        val payinfo = intent.getStringExtra("pay_info")
        binding.tvPaydes.text = payinfo
        requestUserInfo()
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onOkClick(v:View) {
        finish()
    }

    // Refreshes the stored account data after the payment
    private fun requestUserInfo() {
        val request = HttpRequest(1010,
            object : RequestCallback {
                override fun onSuccess(code: Int, result: String?) {

                    // All fields come from the "data" object, and every key except password must
                    // be present because getString and getInt throw when a key is missing, which
                    // leaves any earlier keys already written.
                    val json = JSONObject(result)
                    val token: String = json.getJSONObject("data").getString("token")
                    // The response token is stored under "key.userid".
                    PrefsHelper.putString("key.userid", token)
                    val username: String = json.getJSONObject("data").getString("username")
                    PrefsHelper.putString("key.username", username)
                    // The password is optional, so when it is absent the previously stored
                    // password stays.
                    if (json.getJSONObject("data").has("password")) {
                        val password: String = json.getJSONObject("data").getString("password")
                        PrefsHelper.putString("key.password", password)
                    }
                    val uuid: String = json.getJSONObject("data").getString("uuid")
                    PrefsHelper.putString("key.uuid", uuid)
                    val expire: String = json.getJSONObject("data").getString("vip_time")
                    PrefsHelper.putString("key.expire", expire)
                    val expire_time: String = json.getJSONObject("data").getString("left_time")
                    PrefsHelper.putString("key.expire.time", expire_time)
                    val usertype: Int = json.getJSONObject("data").getInt("usertype")
                    PrefsHelper.putInt("key.usertype", usertype)
                    val need_bind: Int = json.getJSONObject("data").getInt("need_bind")
                    PrefsHelper.putInt("key.need_bind", need_bind)
                }

                override fun onFailure(code: Int, result: String?) {

                    // A null failure message shows nothing.
                    if (result != null) {
                        val toast: Toast = Toast.makeText(
                            this@PaySuccessActivity, result,
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
            }, null
        )
        request.start()
    }
}
