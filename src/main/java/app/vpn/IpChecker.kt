/*
 * Checks addresses before they are used. isValidIp accepts any string that InetAddress can
 * resolve. isReachable accepts only such strings with ports 1 to 65535, then opens and closes a
 * TCP socket.
 */
package app.vpn

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

object IpChecker {
    fun isValidIp(ip: String?): Boolean {
        if (ip == null || ip.isEmpty()) {
            return false
        }
        return try {
            // This resolves hostnames as well as literal addresses, so it may do a DNS lookup;
            // UnknownHostException is an IOException.
            InetAddress.getByName(ip)
            true
        } catch (e: IOException) {
            false
        }
    }

    // 通过 TCP 连接检测 ip:端口 是否可达, 超时 3 秒
    fun isReachable(hostname: String?, port: Int): Boolean {
        if (hostname == null || hostname.isEmpty() || port < 1 || port > 65535) {
            return false
        }
        if (!isValidIp(hostname)) {
            return false
        }
        val socket = Socket()
        var result = false
        try {
            // This blocks for up to 3000 ms, so it belongs off the main thread.
            socket.connect(InetSocketAddress(hostname, port), 3000)
            result = true
        } catch (ignore: IOException) {
        } finally {
            try {
                socket.close()
            } catch (ignore: Exception) {
            }
        }
        return result
    }
}
