/*
 * Runs the main screen: a drawer with account actions, the title of the chosen line, and a button
 * that starts or stops the VPN through the inherited remoteService. Preferences carry state
 * between screens: the line id, the expiry fields, the free flag and whether the last connection
 * was left up. A connect click passes three checks in order: a line is chosen, there is time left
 * or the line is free, and VPN permission is granted. Only then does connect() schedule the
 * progress tick and ask the service to start. The line, bind and permission screens report back by
 * request code in onActivityResult.
 */
package com.pellato.haofei.cn

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.intent.IntentHelper
import app.vpn.LineSelector
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.base.BaseConnect
import com.pellato.haofei.cn.databinding.ActivityMainBinding
import com.pellato.haofei.cn.vpnconfig.BindActivity

class MainActivity : BaseConnect() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Also assigns binding, which onCreate reads straight after super.onCreate; binding is set
     * only once this has run.
     */
    override fun getBindView(): ViewBinding {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivMenu.setOnClickListener { binding.drawerLayout.openDrawer(binding.navigationView) }
        binding.tvLeft1.setOnClickListener { IntentHelper.startActivity(this, PayListActivity::class.java) }
        binding.tvLeft2.setOnClickListener {
            IntentHelper.startActivityForResult(this, BindActivity::class.java, REQUEST_BIND, arrayOf())
        }
        binding.tvLeft5.setOnClickListener { logout() }
        binding.llSelectCity.setOnClickListener { openLines() }
        binding.buttonGet.setOnClickListener { onConnectClick() }
        showLine()
        // 上次连接未断开: 恢复已连接状态, 点击即断开
        if (PrefsHelper.getBoolean("key.vpnstate", false)) {
            vpnConnected = true
            onVpnStateChanged(1)
            // No progress tick runs on this restore path, because connect() is not called, so the
            // bar is set to full directly.
            binding.progressbar.progress = 100
        }
    }

    override fun onResume() {
        super.onResume()
        // The account is reread on every resume because PayListActivity is started without a
        // result, so changes made there show up only here.
        showAccount()
    }

    private fun showAccount() {
        binding.tvUsername.text = PrefsHelper.getString("key.username")
        binding.tvUsertime.text = PrefsHelper.getString("key.expire")
    }

    private fun showLine() {
        val id = PrefsHelper.getString("key.xianluid")
        // loadLines may return null. A null list and a stored id with no matching line both fall
        // back to the prompt text.
        val line = LineSelector.loadLines()?.firstOrNull { it.id == id }
        binding.tvCountry.text = line?.title ?: "请选择线路"
    }

    private fun openLines() {
        IntentHelper.startActivityForResult(this, LineActivity::class.java, REQUEST_LINE, arrayOf())
    }

    private fun onConnectClick() {
        // While connected, the button disconnects; the label changes only when onVpnStateChanged
        // is called, not here.
        if (vpnConnected) {
            remoteService?.stop()
            return
        }
        if (PrefsHelper.getString("key.xianluid").isNullOrEmpty()) {
            Toast.makeText(this, "请选择线路", Toast.LENGTH_SHORT).show()
            openLines()
            return
        }
        // 收费线路需要剩余会员时间
        val leftTime = PrefsHelper.getString("key.expire.time")?.toLongOrNull() ?: 0
        // With isfree 0 and leftTime 0, the user is sent to buy a plan; with isfree 1, the time
        // check is skipped entirely.
        if (PrefsHelper.getInt("key.isfree", 0) == 0 && leftTime <= 0) {
            Toast.makeText(this, "会员已到期,请购买套餐", Toast.LENGTH_SHORT).show()
            IntentHelper.startActivity(this, PayListActivity::class.java)
            return
        }
        // prepare returns an Intent only while the app lacks VPN permission. The user's answer
        // comes back as REQUEST_VPN, and RESULT_OK then calls connect().
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, REQUEST_VPN)
        } else {
            connect()
        }
    }

    private fun connect() {
        // progress, running and busy are inherited state; they are reset before a new tick is
        // scheduled so each attempt starts from 0.
        progress = 0
        running = true
        busy = false
        scheduleProgressTick(binding.progressbar, binding.buttonGet)
        // 关: 国内直连 (mode 2), 开: 全局代理 (mode 3)
        remoteService?.start(if (binding.sbCode.isChecked) 3 else 2)
    }

    override fun onVpnStateChanged(state: Int) {
        when (state) {
            1 -> binding.buttonGet.text = "断开连接"
            2 -> binding.buttonGet.text = "连接中..."
            3 -> {
                // Removing the pending stallTask first keeps it from running after the bar and
                // button have been reset.
                busy = true
                stallTask?.let { mainHandler.removeCallbacks(it) }
                binding.progressbar.progress = 0
                binding.buttonGet.isClickable = true
                binding.buttonGet.text = "连接"
            }
        }
    }

    private fun logout() {
        // The keys are overwritten with empty strings rather than removed. finish() below keeps
        // Back from returning to this screen.
        PrefsHelper.putString("key.userid", "")
        PrefsHelper.putString("key.username", "")
        PrefsHelper.putString("key.password", "")
        IntentHelper.startActivity(this, LoginActivity::class.java)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Each screen signals success with its own result code, 101 for lines and 1001 for
            // bind; any other code leaves the view unchanged.
            REQUEST_LINE -> if (resultCode == 101) showLine()
            REQUEST_BIND -> if (resultCode == 1001) showAccount()
            REQUEST_VPN -> if (resultCode == RESULT_OK) connect()
        }
    }

    companion object {
        const val REQUEST_LINE = 1
        const val REQUEST_BIND = 2
        const val REQUEST_VPN = 3
    }
}
