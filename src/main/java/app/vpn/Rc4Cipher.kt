/*
 * Implements RC4 over bytes, scheduling the UTF-8 key afresh on every call, so applying rc4Crypt
 * twice with the same key returns the input. The string helpers encode text as UTF-8 before the
 * stream step. encryptToBase64 then Base64-encodes the result without line breaks.
 */
package app.vpn

import android.util.Base64
import kotlin.experimental.xor

// RC4 流加密, 加密与解密为同一运算
object Rc4Cipher {
    private fun buildKeyState(key: String): ByteArray? {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val s = ByteArray(256)
        for (i in 0..255) {
            s[i] = i.toByte()
        }
        val keyLength = keyBytes.size
        if (keyLength == 0) return null
        var j = 0
        for (i in 0..255) {
            // The infix and binds more loosely than +, so the whole sum is masked; signed byte
            // values still give the right result modulo 256.
            j = j + s[i].toInt() + keyBytes[i % keyLength].toInt() and 0xff
            val tmp = s[i]
            s[i] = s[j]
            s[j] = tmp
        }
        return s
    }

    fun rc4Crypt(dataBytes: ByteArray, key: String): ByteArray {
        val s = buildKeyState(key)
        val res = ByteArray(dataBytes.size)
        var i = 0
        var j = 0
        for (n in dataBytes.indices) {
            i = i + 1 and 0xff
            j = j + s!![i].toInt() and 0xff
            val tmp = s[i]
            s[i] = s[j]
            s[j] = tmp
            // Adding two bytes gives an Int: s[i] of -1 (0xff) plus s[j] of 2 gives 1, which masks
            // to 1, the same as (255+2) mod 256.
            val t = s[i] + s[j] and 0xff
            res[n] = s[t] xor dataBytes[n]
        }
        return res
    }

    @JvmStatic
    fun rc4CryptOrNull(dataBytes: ByteArray?, key: String): ByteArray? {
        return if (dataBytes == null) null else rc4Crypt(dataBytes, key)
    }

    fun encryptString(encryptData: String?, key: String): ByteArray? {
        if (encryptData == null) {
            return null
        }
        return rc4Crypt(encryptData.toByteArray(Charsets.UTF_8), key)
    }

    private fun encryptOrNull(encryptData: String?, key: String?): ByteArray? {
        return if (encryptData == null) {
            null
        } else if (key == null) {
            null
        } else {
            encryptString(encryptData, key)
        }
    }

    @JvmStatic
    fun encryptToBase64(encryptData: String?, key: String?): String {
        return Base64.encodeToString(encryptOrNull(encryptData, key), Base64.NO_WRAP)
    }
}
