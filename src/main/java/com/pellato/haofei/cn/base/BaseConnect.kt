/*
 * Base activity that binds to the VPN service over AIDL, passes the service's state changes to
 * subclasses, and animates a connect progress bar with a fallback dot countdown. Binding is
 * deferred briefly after onCreate. Once connected, the state callback is registered, then
 * unregistered on stop and registered again on start, with callbackRegistered preventing
 * duplicates. Service state sets vpnConnected, which the progress ticks read to choose their step
 * size and to decide when to finish. If the service process dies, binderDied rebinds and keeps the
 * callback.
 */
package com.pellato.haofei.cn.base

import aidl.IStateCallback
import aidl.IVpnService
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import com.google.android.material.button.MaterialButton
import com.pellato.haofei.cn.VpnApp
import com.pellato.haofei.cn.utils.ProgressView
import com.pellato.haofei.cn.vpnconfig.MyService
import app.vpn.PrefsHelper
import java.util.Random

abstract class BaseConnect : BaseActivity(),IBinder.DeathRecipient {

    protected var remoteService: IVpnService? = null
    private var binder: IBinder? = null
    private var serviceConnection: VpnServiceConnection? = null
    private var callbackRegistered = false
    protected var stallTask: Runnable? = null

    /**
     * Actions map to subclass states as follows: 4 gives 3 and stores disconnected, 1 gives 2, and
     * 2 gives 1, stores connected and sets vpnConnected. Any other action is ignored. The work is
     * posted to the application handler instead of running on the binder thread the call arrives
     * on.
     */
    private var stateCallback: IStateCallback.Stub? = object : IStateCallback.Stub() {
        override fun onStateChanged(action: Int, message: String) {
            VpnApp.applicationHandler.post(object : Runnable {
                override fun run() {
                    when (action) {
                        4 -> {
                            PrefsHelper.putBoolean("key.vpnstate",false)
                            onVpnStateChanged(3)
                            vpnConnected = false
                        }
                        1 -> onVpnStateChanged(2)
                        2 -> {
                            vpnConnected = true
                            onVpnStateChanged(1)
                            PrefsHelper.putBoolean("key.vpnstate",true)
                            onConnected()
                        }
                    }
                }
            })
        }
    }

    protected abstract fun onVpnStateChanged(state: Int)

    protected fun onConnectDone() {}
    protected fun onConnected() {}

    inner class VpnServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            binder = service
            try {
                // If linkToDeath throws, remoteService stays null, so the registerCallback call
                // below does nothing.
                service.linkToDeath(this@BaseConnect, 0)
                remoteService = IVpnService.Stub.asInterface(service)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            registerCallback()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            remoteService = null
            binder = null
            unregisterCallback()
        }
    }

    fun bindVpnService() {
        if (remoteService == null) {
            val intent = Intent(VpnApp.appContext, MyService::class.java)
            intent.action = "com.pellato.haofei.cn.SERVICE"
            serviceConnection = VpnServiceConnection()
            bindService(intent, serviceConnection!!, BIND_AUTO_CREATE)
        }
    }

    fun releaseService() {
        unregisterCallback()
        // Clearing stateCallback makes every later registerCallback do nothing, which is why
        // binderDied saves and restores it.
        stateCallback = null
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection!!)
            } catch (ex: IllegalArgumentException) {
                // the service was not bound
            }

            serviceConnection = null
        }
        if (binder != null) {
            binder!!.unlinkToDeath(this, 0)
            binder = null
        }
        remoteService = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until this delayed bind connects, remoteService is null and the registerCallback from
        // onStart does nothing, so onServiceConnected registers the callback instead.
        VpnApp.applicationHandler.postDelayed({ bindVpnService() },130)

        // handler and random are created here, so the schedule methods, which dereference both,
        // must not run before onCreate.
        this.handler = Handler()
        this.random = Random()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending runnable stops the progress ticks, the dot ticks and the stall
        // timer before the service is released.
        handler?.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        releaseService()
    }

    override fun onStart() {
        super.onStart()
        registerCallback()
    }

    override fun onStop() {
        super.onStop()
        unregisterCallback()
    }

    fun registerCallback() {
        // The flag keeps onServiceConnected and onStart from registering the same callback twice.
        if (remoteService != null && stateCallback != null && !callbackRegistered) {
            try {
                remoteService!!.registerStateCallback(stateCallback)
                callbackRegistered = true
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }
    }

    fun unregisterCallback() {
        if (remoteService != null && stateCallback != null && callbackRegistered) {
            try {
                remoteService!!.unregisterStateCallback(stateCallback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            callbackRegistered = false
        }
    }

    /**
     * This works as a one-shot latch: it is true from construction and turns false the first time
     * progress stalls at 99, after which ticks stop rescheduling themselves.
     */
    protected var running: Boolean = false
    protected val mainHandler = Handler()

    @set:JvmName("setConnectProgress") // Activity has its own setProgress(int)
    protected var progress: Int = 0
    protected var dotProgress: Int = 0
    protected var vpnConnected: Boolean = false
    protected var busy: Boolean = false

    private var handler: Handler? = null
    private var progressTask: Runnable? = null
    private var dotTask: Runnable? = null

    private var random: Random? = null

    init {
        this.running = true
        this.progress = 0
        this.dotProgress = 100
        this.vpnConnected = false
        this.busy = false
    }



    protected fun scheduleProgressTick(progressbar: ProgressView, buttonGet: MaterialButton) {
        this.progressTask = Runnable { tickProgress(buttonGet, progressbar) }
        // Each tick is delayed by a random 60 to 99 ms.
        this.handler!!.postDelayed(progressTask!!, (this.random!!.nextInt(40) + 60).toLong())
    }

    private fun tickProgress(buttonGet: MaterialButton, progressbar: ProgressView) {
        if (busy) {
            return
        }
        buttonGet.isClickable = false
        // Progress is capped at 100 only when connected and is otherwise held at 99. For example,
        // when unconnected, steps of 2 reach 100, the next tick pulls the value back to 99, and
        // the stall path runs.
        if (progress >= 100) {
            progress = if (vpnConnected) 100 else 99
        }
        progressbar.progress = progress
        if (progress < 100) {
            if (progress == 99) {
                if (!vpnConnected) {
                    progress = 99
                    // The stall timer is armed only once. After 16 seconds without a connection
                    // the dot countdown takes over, and because running is now false, no further
                    // tick is scheduled.
                    if (running) {
                        running = false
                        stallTask = Runnable { stallProgress(progressbar, buttonGet) }
                        mainHandler.postDelayed(stallTask!!, 16000)
                    }
                } else {
                    // When the connection arrives at 99, the pending stall is cancelled and
                    // progress moves to 100.
                    stallTask?.let { mainHandler.removeCallbacks(it) }
                    progress++
                }
            } else if (vpnConnected) {
                // Progress advances by 4 per tick when connected and by 2 when not, so starting
                // from 0 it stays even and lands exactly on 100.
                progress += 4
            } else {
                progress += 2
            }
            if (running) {
                scheduleProgressTick(progressbar, buttonGet)
            }
        }
        // Finishing stores 100 under mConnectProgress and re-enables the button, and once progress
        // is at 100 no further tick is scheduled.
        if (vpnConnected && progress >= 100) {
            PrefsHelper.putInt("mConnectProgress", 100)
            buttonGet.isClickable = true
            onConnectDone()
        }
    }

    private fun stallProgress(
        progressbar: ProgressView,
        buttonGet: MaterialButton
    ) {
        dotProgress = 99
        scheduleDotTick(progressbar, buttonGet)
    }

    protected fun scheduleDotTick(dotProgressView: ProgressView, buttonGet: MaterialButton) {
        this.dotTask = Runnable { tickDots(buttonGet, dotProgressView) }
        this.handler!!.postDelayed(dotTask!!, (this.random!!.nextInt(10) + 20).toLong())
    }

    private fun tickDots(buttonGet: MaterialButton, dotProgressView: ProgressView) {
        buttonGet.isClickable = false
        dotProgress -= 4
        // Starting from 99 in steps of 4, the value goes 99, 95, ... 3, then -1, which is clamped
        // to 0, so the 25th tick ends the countdown.
        if (dotProgress < 0) {
            dotProgress = 0
        }
        dotProgressView.progress = dotProgress
        if (dotProgress > 0) {
            scheduleDotTick(dotProgressView, buttonGet)
        }
        // At 0 no further tick is scheduled, and resetDots makes the button clickable again.
        if (dotProgress == 0) {
            resetDots(dotProgressView, buttonGet)
        }
    }

    fun resetDots(dotProgressView: ProgressView, buttonGet: MaterialButton) {
        dotProgressView.progress = 0
        buttonGet.isClickable = true
        dotProgress = 0
    }

    /**
     * The service process died: release every reference but the state callback, then bind again;
     * the new connection registers the callback.
     */
    override fun binderDied() {
        val callback = stateCallback
        releaseService()
        stateCallback = callback
        bindVpnService()
    }
}
