/*
 * Sets up process-wide state at application start. It publishes the context and a main-looper
 * Handler, initializes PrefsHelper, and queues ShellHelper.copyGeoipData.
 */
package com.pellato.haofei.cn

import android.app.Application
import android.content.Context
import android.os.Handler
import app.vpn.PrefsHelper
import app.vpn.ShellHelper
import f1.h_2
import f1.l_2

class VpnApp: Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        applicationHandler = Handler(mainLooper)
        PrefsHelper.init(this)
        l_2.c(
            h_2.m(this)
                .n(1)
                .m()
        )
        // Posting defers the copy until after onCreate returns, still on the main thread.
        applicationHandler.post(ShellHelper::copyGeoipData)
    }

    /**
     * Both fields are lateinit and assigned in onCreate, so reading them before the Application
     * starts throws.
     */
    companion object {
        lateinit var appContext: Context
        lateinit var applicationHandler: Handler
    }
}
