/*
 * Provides an account login screen on the login layout. It checks that the account and password
 * are not blank, saves them to preferences and sends request 1001. On success it stores the
 * returned token, username, optional password, uuid, expiry values and user type, sets result 1001
 * and finishes. Each clear icon is shown only while its field has text, and the register link
 * swaps this screen for RegisterActivity.
 */
package com.pellato.haofei.cn.vpnconfig

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.pellato.haofei.cn.RegisterActivity
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityLoginBinding
import app.vpn.PrefsHelper
import app.intent.IntentHelper
import app.network.HttpRequest
import app.network.RequestCallback
import org.json.JSONObject

/**
 * 绑定账号
 */
class BindActivity : BaseActivity() {

    /**
     * Assigned in getBindView, which must run before the onCreate body reads it.
     */
    private lateinit var binding: ActivityLoginBinding

    override fun getBindView(): ViewBinding {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.flBack.setOnClickListener {
            finish()
        }
        // Clearing the text also fires the watcher, which hides the icon too.
        binding.ivClearAccount.setOnClickListener {
            binding.etAccount.text.clear()
            binding.ivClearAccount.visibility = View.INVISIBLE
        }
        binding.ivClearPassword.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword.visibility = View.INVISIBLE
        }
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Uses INVISIBLE rather than GONE so the icon keeps its space and the row does not
                // shift.
                if (s.toString().isNotEmpty()) {
                    binding.ivClearAccount.visibility = View.VISIBLE
                } else {
                    binding.ivClearAccount.visibility = View.INVISIBLE
                }
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.ivClearPassword.visibility = View.VISIBLE
                } else {
                    binding.ivClearPassword.visibility = View.INVISIBLE
                }
            }
        })
        binding.btLogin.setOnClickListener {
            // Trimming means an entry of only spaces counts as empty and stops here with a hint.
            val username = binding.etAccount.text.toString().trim()
            if (username.isEmpty()) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val password = binding.etPassword.text.toString().trim()
            if (password.isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            PrefsHelper.putString("key.username", username)
            // The username is saved trimmed, but the password is saved from the untrimmed text, so
            // "  abc " keeps its spaces.
            PrefsHelper.putString("key.password", binding.etPassword.text.toString())
            // This is reached only after both checks pass and both values are saved.
            requestLogin()
        }
        binding.llReg.setOnClickListener {
            // Finishing means back from the register screen does not return here.
            IntentHelper.startActivity(this, RegisterActivity::class.java)
            finish()
        }
    }

    fun requestLogin() {
        // The 1001 code is passed back to both callbacks as the request or response code.
        HttpRequest(1001, object : RequestCallback {
            override fun onSuccess(requestCode: Int, result: String?) {
                // Every field except password is read with a get call that throws JSONException if
                // the data object or the key is missing. Values stored before a throw stay stored,
                // and setResult and finish are not reached.
                val rootJson = JSONObject(result)
                //token
                val token = rootJson.getJSONObject("data").getString("token")
                // The token is stored under the key "key.userid".
                PrefsHelper.putString("key.userid", token)
                //用户名
                val username = rootJson.getJSONObject("data").getString("username")
                PrefsHelper.putString("key.username", username)
                //登陆密码
                if (rootJson.getJSONObject("data").has("password")) {
                    val password = rootJson.getJSONObject("data").getString("password")
                    PrefsHelper.putString("key.password", password)
                }
                //设备识别码
                val uuid = rootJson.getJSONObject("data").getString("uuid")
                PrefsHelper.putString("key.uuid", uuid)
                //会员到期时间
                val vipTime = rootJson.getJSONObject("data").getString("vip_time")
                PrefsHelper.putString("key.expire", vipTime)
                //剩余会员时间
                val leftTime = rootJson.getJSONObject("data").getString("left_time")
                PrefsHelper.putString("key.expire.time", leftTime)
                //用户类型
                PrefsHelper.putInt(
                    "key.usertype",
                    rootJson.getJSONObject("data").getInt("usertype")
                )
                // Lets a caller that started this screen for a result see result code 1001 as a
                // successful login.
                setResult(1001)
                finish()
            }

            override fun onFailure(responseCode: Int, errorMsg: String?) {
                // A failure with a null message shows nothing, and the screen stays open for
                // another attempt.
                errorMsg?.let {
                    Toast.makeText(
                        this@BindActivity,
                        errorMsg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, null).start()
    }
}
