/*
 * Writes each packet that v2ray hands back to the tun device stream. A packet whose write fails is
 * silently dropped.
 */
package app.vpn2

import v2ray.PacketFlow
import java.io.FileOutputStream
import java.io.IOException

internal class PacketOutputWriter(private val output: FileOutputStream) : PacketFlow {
    override fun writePacket(bytes: ByteArray) {
        try {
            output.write(bytes)
        } catch (_: IOException) {
        }
    }
}
