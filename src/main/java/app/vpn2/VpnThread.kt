/*
 * Runs a v2ray instance over a tun file descriptor on its own thread. run opens streams on the
 * descriptor and creates the instance with a PacketOutputWriter for outgoing packets and a protect
 * callback into the service. After start returns without throwing, it reports state 2. It then
 * feeds each packet read from the tun into the instance until stopped or until a read fails.
 * Afterwards it closes the descriptor, the streams and the instance, and reports state 4.
 */
package app.vpn2

import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.pellato.haofei.cn.vpnconfig.MyService
import v2ray.Instance
import v2ray.V2ray
import v2ray.VPNServer
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class VpnThread(
    private var service: MyService?,
    private var tunFd: ParcelFileDescriptor?,
    instance: Instance?,
    private var config: String?
) : Thread() {
    /**
     * The AtomicBoolean already makes the flag visible across threads. stopRunning clears it, and
     * the read loop checks it once per packet.
     */
    @Volatile
    private var running: AtomicBoolean = AtomicBoolean()
    private var outputStream: FileOutputStream? = null
    private var inputStream: FileInputStream? = null
    private var packetFlow: PacketOutputWriter? = null
    // the constructor argument is not kept; the instance is created in run()
    private var instance: Instance? = null

    fun stopRunning() {
        running.set(false)
        packetFlow = null
    }

    override fun run() {
        running.set(true)
        outputStream = FileOutputStream(tunFd!!.fileDescriptor)
        inputStream = FileInputStream(tunFd!!.fileDescriptor)
        packetFlow = PacketOutputWriter(outputStream!!)
        val vpnServer = VpnServerImpl(service)
        try {
            instance = V2ray.new_(config, "3s", packetFlow, vpnServer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            instance?.start()
            service?.updateState(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The single buffer is reused for every read. Each packet is copied to an array of exactly
        // readSize bytes before it is handed over, so reuse cannot alter a packet already passed
        // on.
        val buf = ByteBuffer.allocate(1501)
        var readSize: Int
        while (running.get()) {
            try {
                // The read blocks until the tun yields data, so stopRunning takes effect only
                // after the next read returns.
                readSize = inputStream!!.read(buf.array())
                if (readSize > 0) {
                    (buf as Buffer).limit(readSize)
                    V2ray.inputPacket(instance, buf.array().copyOf(readSize))
                    (buf as Buffer).clear()
                }
            } catch (e: Exception) {
                // a failed read or a missing instance ends the loop, and the cleanup reports state 4
                e.printStackTrace()
                break
            }
        }
        try {
            // All closing happens in one try, so an exception from an earlier close skips the
            // state report and the instance close.
            tunFd!!.close()
            inputStream!!.close()
            outputStream!!.close()
            service?.updateState(4)
            if (instance != null) {
                instance!!.close()
                instance = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class VpnServerImpl(private val service: VpnService?) : VPNServer {
        /**
         * Maps the service's boolean protect result to 1 or 0 for v2ray, narrowing fd to Int for
         * the platform call.
         */
        override fun protect(fd: Long): Long {
            return if (service!!.protect(fd.toInt())) 1 else 0
        }
    }
}
