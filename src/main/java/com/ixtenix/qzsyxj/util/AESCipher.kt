package com.ixtenix.qzsyxj.util

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES of the request body and the response content: Base64(NO_WRAP) of a random 12-byte IV followed by
 * AES/GCM/NoPadding output (128-bit tag), so a tampered text fails to decrypt. The key is the first
 * 16 bytes of SHA-256 of a passphrase read from the system property `qzsyxj.aesKey`; the default is a
 * development passphrase shared with the stand-in server (stubs/server), not a production key.
 */
object AESCipher {

    private const val DEV_PASSPHRASE = "qzsyxj-dev-only-key"

    private fun key(): SecretKeySpec {
        val passphrase = System.getProperty("qzsyxj.aesKey") ?: DEV_PASSPHRASE
        val hash = MessageDigest.getInstance("SHA-256").digest(passphrase.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(hash.copyOf(16), "AES")
    }

    @JvmStatic
    fun aesEncryptString(content: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Throws when the text is not Base64, too short, or fails the tag check. */
    @JvmStatic
    fun aesDecryptString(content: String): String? {
        val data = Base64.decode(content, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, data, 0, 12))
        return String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
    }
}
