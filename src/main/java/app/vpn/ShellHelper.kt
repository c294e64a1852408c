/*
 * Collects app-level helpers: running a shell command, clearing this package's data with pm clear,
 * reversibly encoding strings, and copying the geoip.dat asset into internal storage. encodeSecret
 * Base64-encodes the UTF-8 text, applies RC4 to that with the key from R.string.key, and
 * Base64-encodes again. decodeSecret undoes the same three steps in reverse order.
 */
package app.vpn

import android.content.Context
import android.content.res.AssetManager
import android.util.Base64
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.VpnApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShellHelper {
    /**
     * Returns the started Process without waiting for it, or null when exec throws IOException.
     */
    fun execCommand(cmd: String): Process? {
        return try {
            Runtime.getRuntime().exec(cmd)
        } catch (e: IOException) {
            println("exec Runtime commond:$cmd, IOException$e")
            e.printStackTrace()
            null
        }
    }

    fun clearAppData(): Process? {
        return execCommand("pm clear " + VpnApp.appContext.packageName)
    }


    fun encodeSecret(source: String): String {
        return try {
            val key = VpnApp.appContext.resources.getString(R.string.key)
            Rc4Cipher.encryptToBase64(
                Base64.encodeToString(source.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                key
            )
        } catch (e: Exception) {
            // Any failure, including a missing key resource, yields an empty string.
            e.printStackTrace()
            ""
        }
    }

    fun decodeSecret(encrypted: String?): String {
        return try {
            val encodedBytes : ByteArray = Base64.decode(encrypted, Base64.DEFAULT)
            val key : String = VpnApp.appContext.resources.getString(R.string.key)
            val decrypted = Rc4Cipher.rc4CryptOrNull(encodedBytes, key)!!
            // The decrypted bytes are the inner Base64 text, so they are read as a string before
            // the second decode.
            val sourceBytes = Base64.decode(String(decrypted, Charsets.UTF_8), Base64.DEFAULT)
            String(sourceBytes, Charsets.UTF_8)
        } catch (ex: Exception) {
            ""
        }
    }

    fun copyGeoipData() {
        val context: Context = VpnApp.appContext
        val assetManager: AssetManager = context.assets
        try {
            val dst = File(context.filesDir, "geoip.dat")
            // An existing file is never overwritten.
            if (dst.exists()) {
                return
            }
            val inputStream = assetManager.open("geoip.dat")
            val outputStream = FileOutputStream(dst)
            val buffer = ByteArray(1024)
            var byteRead = 0
            while (inputStream.read(buffer).also { byteRead = it } != -1) {
                outputStream.write(buffer, 0, byteRead)
            }
            outputStream.flush()
            inputStream.close()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
