/*
 * Runs the tunnel behind a Binder: clients register callbacks and call start or stop, and every
 * state change is pushed to all registered callbacks. startVpn marks the service running and
 * reports 1. On a new thread it then finds an answering server of the chosen line, builds the
 * config for it, establishes the tun interface and hands both to a VpnThread. A failure at any
 * step reports 4. updateState(4) also clears vpnThread and running, so a later start can go ahead.
 */
package com.pellato.haofei.cn.vpnconfig

import aidl.IStateCallback
import aidl.IVpnService
import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import android.os.RemoteException
import app.vpn.LineSelector
import app.vpn.PrefsHelper
import app.vpn2.ConfigBuilder
import app.vpn2.VpnThread
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.mode.XianLu
import java.net.InetAddress

/**
 * The VPN service: bound with action com.pellato.haofei.cn.SERVICE it answers IVpnService, and tells every
 * registered callback its state (1 connecting, 2 connected, 4 disconnected).
 */
class MyService : VpnService() {

    /**
     * Every access is inside synchronized(callbacks), because Binder calls arrive on binder
     * threads while updateState also runs on the start thread.
     */
    private val callbacks = ArrayList<IStateCallback>()
    private var vpnThread: VpnThread? = null
    private var running = false

    private val binder = object : IVpnService.Stub() {
        override fun registerStateCallback(callback: IStateCallback) {
            synchronized(callbacks) { callbacks.add(callback) }
        }

        override fun unregisterStateCallback(callback: IStateCallback) {
            // Removal compares by asBinder because each remote call may hand over a new proxy
            // object for the same callback. removeAll also drops a callback that was registered
            // twice.
            synchronized(callbacks) { callbacks.removeAll { it.asBinder() == callback.asBinder() } }
        }

        override fun start(mode: Int) {
            startVpn(mode)
        }

        override fun stop() {
            // with no tunnel running (a stale stored state) the callers are still told it is down
            vpnThread?.stopRunning() ?: updateState(4)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Any other action falls through to VpnService.onBind, which answers the system's own
        // binding to the VPN service.
        return if (intent?.action == "com.pellato.haofei.cn.SERVICE") binder else super.onBind(intent)
    }

    fun updateState(state: Int) {
        if (state == 4) {
            // Clearing these lets a later startVpn pass its running check.
            vpnThread = null
            running = false
        }
        synchronized(callbacks) {
            for (callback in callbacks) {
                try {
                    // A RemoteException, such as one from a client whose process has died, is
                    // printed and the loop goes on to the remaining callbacks.
                    callback.onStateChanged(state, "")
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Synchronized
    private fun startVpn(mode: Int) {
        // Together with @Synchronized, this makes a second start a no-op while one is in progress
        // or up. running stays true until 4 is reported.
        if (running) {
            return
        }
        running = true
        updateState(1)
        // Server search and tunnel setup run off the Binder thread; startVpn returns as soon as
        // this thread starts.
        Thread {
            val server = findServer()
            if (server == null) {
                updateState(4)
                return@Thread
            }
            val config = ConfigBuilder().buildConfig(
                server.ip, server.port, PrefsHelper.getString("key.uuid"), 0, mode
            )
            val tun = Builder()
                .setSession(getString(R.string.app_name))
                .addAddress(InetAddress.getByName("10.10.10.2"), 32)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .addDnsServer(InetAddress.getByName("8.8.8.8"))
                .establish()
            if (tun == null) {
                updateState(4)
                return@Thread
            }
            val thread = VpnThread(this, tun, null, config)
            // vpnThread is assigned before start, so a stop arriving afterwards reaches this
            // thread instead of only reporting 4.
            vpnThread = thread
            thread.start()
        }.start()
    }

    /**
     * Walks the chosen line's servers from the first until one answers; null when none does.
     */
    private fun findServer(): XianLu.IpModel? {
        // Every search starts from the line's first server. An ipIndex left unchanged by a
        // checkPing call ends the loop below.
        LineSelector.ipIndex = 0
        var server: XianLu.IpModel? = null
        var done = false
        while (!done) {
            val index = LineSelector.ipIndex
            LineSelector.checkPing(object : LineSelector.PingCallback {
                override fun onSuccess(ipModel: XianLu.IpModel) {
                    server = ipModel
                    done = true
                }

                override fun onFailure(ipModel: XianLu.IpModel?) {
                    done = true
                }
            })
            // no line chosen, or no such line: nothing was tried
            if (LineSelector.ipIndex == index) {
                done = true
            }
        }
        return server
    }
}
