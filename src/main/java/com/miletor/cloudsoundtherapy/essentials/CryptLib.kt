package com.miletor.cloudsoundtherapy.essentials

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the sign-in reply: AES-256-CBC with PKCS5 padding over base64 text.
 */
class CryptLib {
    /**
     * The AES key is the SHA-256 of the key text (32 bytes); the IV is the first 16 bytes of the
     * UTF-8 iv text, zero-padded when shorter. Throws when the text is not such a ciphertext.
     */
    fun decrypt(text: String, key: String, iv: String): String {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val ivBytes = iv.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ivBytes))
        // DEFAULT decoding accepts wrapped and unwrapped base64 alike.
        return String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
