/*
 * Collects an account and password, requires the agreement checkbox, and signs in with request
 * type 1001. The credentials are saved before the request. A failure blanks them; a success
 * overwrites them with server values, stores the token, uuid, VIP times, user type and bind flag,
 * then opens MainActivity and closes. Text watchers show each clear icon only while its field has
 * text, and the two links open the agreement and privacy pages in WebViewActivity.
 */
package com.pellato.haofei.cn

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.network.HttpRequest
import app.network.RequestCallback
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityLoginBinding
import app.intent.IntentHelper
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The box always starts unchecked, so the user must tick it again on every visit before
        // logging in.
        binding.checkbox.setChecked(false)

        binding.flBack.setOnClickListener{onBackClick(it)}
        binding.ivClearAccount.setOnClickListener{onClearAccountClick(it)}
        binding.ivClearPassword.setOnClickListener{onClearPasswordClick(it)}
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The icon is INVISIBLE rather than GONE, so the layout keeps its space.
                if (s.toString().length > 0) {
                    binding.ivClearAccount.setVisibility(View.VISIBLE)
                } else {
                    binding.ivClearAccount.setVisibility(View.INVISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding.ivClearPassword.setVisibility(View.VISIBLE)
                } else {
                    binding.ivClearPassword.setVisibility(View.INVISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.btLogin.setOnClickListener{onLoginClick(it)}
        binding.llReg.setOnClickListener{onRegisterClick(it)}
        binding.tvWeb1.setOnClickListener{onUserAgreementClick(it)}
        binding.tvWeb2.setOnClickListener{onPrivacyPolicyClick(it)}
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onClearAccountClick(view: View) {
        binding.etAccount.text.clear()
        binding.ivClearAccount.visibility = View.INVISIBLE
    }

    fun onClearPasswordClick(view: View) {
        binding.etPassword.text.clear()
        binding.ivClearPassword.visibility = View.INVISIBLE
    }

    fun onLoginClick(view: View) {

        // Checks run in order: agreement, then account, then password. The first one that fails
        // shows a toast and stops.
        if(!binding.checkbox.isChecked){
            val toast = Toast.makeText(this, "请阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT)
            toast.show()

            return
        }

        val account = binding.etAccount.text.toString().trim()
        if (account.isEmpty()) {
            val toast = Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // The password is trimmed only for this emptiness check; the stored value is the untrimmed
        // text, so " pw " passes and is saved as " pw ".
        val password = binding.etPassword.text.toString().trim()
        if (password.isEmpty()) {
            val toast = Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // Written before the request; onFailure blanks both keys again.
        PrefsHelper.putString("key.username", account)
        PrefsHelper.putString("key.password", binding.etPassword.getText().toString())

        requestLogin()
    }

    fun onRegisterClick(view: View) {
        // Finishes so Back from registration does not return here.
        IntentHelper.startActivity(this, RegisterActivity::class.java)
        finish()
    }

    fun onUserAgreementClick(view: View) {
        WebViewActivity.start(this, "用户协议", Constants.serviceTermsUrl)
    }

    fun onPrivacyPolicyClick(view: View) {
        WebViewActivity.start(this, "隐私政策", Constants.privacyPolicyUrl)
    }

    override fun getBindView(): ViewBinding {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * No loading dialog is shown. Every field read in onSuccess except password must be present,
     * because org.json getString and getInt throw when a key is absent, and MainActivity then
     * never opens.
     */
    fun requestLogin(){
        val request = HttpRequest(1001, object: RequestCallback{
            override fun onFailure(type: Int, errorMsg: String?) {
                PrefsHelper.putString("key.username", "")
                PrefsHelper.putString("key.password", "")
                if(errorMsg != null){
                    val toast = Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            override fun onSuccess(type: Int, data: String?) {
                val json = JSONObject(data)
                val token = json.getJSONObject("data").getString("token")
                // The login token is stored under "key.userid".
                PrefsHelper.putString("key.userid", token)
                val username = json.getJSONObject("data").getString("username")
                PrefsHelper.putString("key.username", username)
                // Password is optional in the response; without it, the password typed by the user
                // stays stored.
                if (json.getJSONObject("data").has("password")) {
                    val password = json.getJSONObject("data").getString("password")
                    PrefsHelper.putString("key.password", password)
                }
                val uuid = json.getJSONObject("data").getString("uuid")
                PrefsHelper.putString("key.uuid", uuid)
                val expire = json.getJSONObject("data").getString("vip_time")
                PrefsHelper.putString("key.expire", expire)
                val expire_time = json.getJSONObject("data").getString("left_time")
                PrefsHelper.putString("key.expire.time", expire_time)
                val usertype = json.getJSONObject("data").getInt("usertype")
                PrefsHelper.putInt("key.usertype", usertype)
                val need_bind = json.getJSONObject("data").getInt("need_bind")
                PrefsHelper.putInt("key.need_bind", need_bind)

                // Opens only after all fields are stored, so MainActivity can read them.
                IntentHelper.startActivity(this@LoginActivity, MainActivity::class.java)
                finish()
            }
        }, null)
        request.start()
    }
}
