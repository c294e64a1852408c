/*
 * Runs a registration form built on the login layout: onCreate relabels the button, title and
 * footer link for registration and reveals the confirm-password row. Three TextWatchers show each
 * field's clear icon only while the field holds text, and the clear handlers empty the field and
 * hide the icon again. Submitting checks the agreement box, the three fields and that both
 * passwords match, then stores the username and password in PrefsHelper before requestRegister
 * starts. On success the response's account fields overwrite those preferences and MainActivity
 * opens. On failure the saved credentials are blanked and the server message is shown as a toast.
 */
package com.pellato.haofei.cn

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.intent.IntentHelper
import app.network.HttpRequest
import app.network.RequestCallback
import app.vpn.PrefsHelper
import app.vpn2.Constants
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityLoginBinding
import org.json.JSONObject

class RegisterActivity : BaseActivity() {

    /**
     * This is the login screen's binding, and onCreate rewrites its labels for registration; it is
     * assigned in getBindView before onCreate reads it.
     */
    lateinit var binding: ActivityLoginBinding
    override fun getBindView(): ViewBinding {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.flBack.setOnClickListener(this::onBackClick)
        binding.ivClearAccount.setOnClickListener(this::onClearAccountClick)
        binding.ivClearPassword.setOnClickListener(this::onClearPasswordClick)
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE hides the icon but keeps its layout space reserved.
                if (s.toString().length > 0) {
                    binding.ivClearAccount.visibility = View.VISIBLE
                } else {
                    binding.ivClearAccount.visibility = View.INVISIBLE
                }
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding.ivClearPassword.visibility = View.VISIBLE
                } else {
                    binding.ivClearPassword.visibility = View.INVISIBLE
                }
            }
        })
        // Follows the same pattern for the confirm field; its clear-icon click listener is
        // attached separately below.
        binding.etPasswordTry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 0) {
                    binding.ivClearPasswordTry.visibility = View.VISIBLE
                } else {
                    binding.ivClearPasswordTry.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        binding.ivClearPasswordTry.setOnClickListener(this::onClearPasswordTryClick)
        // Because the layout is shared with login, the button, title and footer texts are
        // overwritten here and the confirm-password row is made visible.
        binding.btLogin.setText("注册")
        binding.btLogin.setOnClickListener(this::onSubmitClick)
        binding.llReg.setOnClickListener(this::onLoginLinkClick)
        binding.rlPasswordTry.visibility = View.VISIBLE
        binding.tvDes.setText("已有账号?请")
        binding.tvRegistertv.setText("登录")
        binding.tvTitle.setText("用户注册")
        // The box starts unchecked, so the user must tick it before onSubmitClick gets past its
        // first check.
        binding.checkbox.setChecked(false)
        binding.tvWeb1.setOnClickListener(this::onAgreementClick)
        binding.tvWeb2.setOnClickListener(this::onPrivacyClick)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onClearAccountClick(v: View) {
        // Clearing the text also fires afterTextChanged with empty text, which hides the icon too;
        // the explicit hide gives the same result.
        binding.etAccount.text.clear()
        binding.ivClearAccount.visibility = View.INVISIBLE
    }

    private fun onClearPasswordClick(v: View) {
        binding.etPassword.text.clear()
        binding.ivClearPassword.visibility = View.INVISIBLE
    }

    private fun onClearPasswordTryClick(v: View) {
        binding.etPasswordTry.text.clear()
        binding.ivClearPasswordTry.visibility = View.INVISIBLE
    }

    /**
     * The checks run in a fixed order (agreement, account, password, confirm, match), and each
     * stops at the first failure with its own toast; for example, a password of "   " trims to
     * empty and stops at the password check.
     */
    private fun onSubmitClick(v: View) {
        val check = binding.checkbox.isChecked()
        if (!check) {
            val toast: Toast = Toast.makeText(
                this@RegisterActivity, "请阅读并同意用户协议和隐私政策",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        val username: String = binding.etAccount.text.toString().trim()
        if (username.isEmpty()) {
            val toast: Toast = Toast.makeText(
                this@RegisterActivity, "请输入账号",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        val password: String = binding.etPassword.text.toString().trim()
        if (password.isEmpty()) {
            val toast: Toast = Toast.makeText(
                this@RegisterActivity, "请输入密码",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        val password_try: String = binding.etPasswordTry.text.toString().trim()
        if (password_try.isEmpty()) {
            val toast: Toast = Toast.makeText(
                this@RegisterActivity, "请再次输入密码",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        // Both values are trimmed before comparing, so "abc " and "abc" count as equal.
        val tryPwd = binding.etPasswordTry.text.toString().trim()
        val pwd = binding.etPassword.text.toString().trim()
        if (tryPwd != pwd) {
            val toast: Toast = Toast.makeText(
                this@RegisterActivity, "两次密码输入不一致",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        PrefsHelper.putString("key.username", username)
        // The password is saved from the raw field text without trimming, so "abc " is stored with
        // its trailing space.
        PrefsHelper.putString("key.password", binding.etPassword.text.toString())
        // The credentials are written before the request starts, which is why onFailure has to
        // blank them again.
        requestRegister()
    }

    private fun onLoginLinkClick(v: View) {
        // Finishing after starting LoginActivity removes this screen from the back stack.
        IntentHelper.startActivity(this, LoginActivity::class.java)
        finish()
    }

    private fun onAgreementClick(v: View) {
        // Opens WebViewActivity with a title and the terms URL taken from Constants.
        WebViewActivity.start(this, "用户协议", Constants.serviceTermsUrl)
    }

    private fun onPrivacyClick(v: View) {
        WebViewActivity.start(this, "隐私政策", Constants.privacyPolicyUrl)
    }

    private fun requestRegister() {
        val request = HttpRequest(1002,
            object : RequestCallback {
                override fun onSuccess(code: Int, result: String?) {
                    // Parses the same way as in PaySuccessActivity, and these writes replace the
                    // username saved in onSubmitClick; the password is replaced only when the
                    // response includes one.
                    val json = JSONObject(result)
                    val token: String = json.getJSONObject("data").getString("token")
                    PrefsHelper.putString("key.userid", token)
                    val username: String = json.getJSONObject("data").getString("username")
                    PrefsHelper.putString("key.username", username)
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

                    // Finishing after opening MainActivity keeps Back from returning to the
                    // registration form.
                    IntentHelper.startActivity(this@RegisterActivity, MainActivity::class.java)
                    finish()
                }

                override fun onFailure(code: Int, result: String?) {
                    // Drop the credentials saved before the request
                    PrefsHelper.putString("key.username", "")
                    PrefsHelper.putString("key.password", "")
                    // When the message is null, the credentials are still blanked but no toast
                    // appears.
                    if (result != null) {
                        val toast: Toast = Toast.makeText(
                            this@RegisterActivity, result,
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
