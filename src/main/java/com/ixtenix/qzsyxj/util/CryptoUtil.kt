/*
 * Builds a signed verification link for an image, using a P-256 ECDSA key held in the Android
 * KeyStore. buildVerifyUrl formats the fields, takes a hash of the bitmap from
 * ImageHashUtil.getBottomDHash, and joins everything into one query string. It then passes that
 * string to sign together with a private key, such as the one getOrCreateAndroidKeyStoreKeyPair
 * returns. The key pair lives under one fixed alias, so once it exists every later call reuses it.
 */
package com.ixtenix.qzsyxj.util

import android.graphics.Bitmap
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.net.URLEncoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Locale

object CryptoUtil {
    private const val KEY_ALIAS = "anti_counterfeit_ec_key"
    private const val SIGN_ALGORITHM = "SHA256withECDSA"

    /**
     * 获取或生成存放在 Android KeyStore 中的 EC 密钥对
     */
    fun getOrCreateAndroidKeyStoreKeyPair(): KeyPair {
        // The KeyStore must be loaded before it can be queried, and the Android KeyStore takes no
        // load parameter, hence null.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

        // 如果已经存在密钥对，则直接获取
        if (keyStore.containsAlias(KEY_ALIAS)) {
            // The as? cast gives null if the alias holds some other entry type; that case falls
            // through and generates a new pair under the same alias.
            val entry = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.PrivateKeyEntry
            if (entry != null) {
                return KeyPair(entry.certificate.publicKey, entry.privateKey)
            }
        }

        // 生成 EC 密钥对
        val keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore")
        // The key is limited to signing and verifying with SHA-256 on secp256r1, which matches the
        // digest in SIGN_ALGORITHM.
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .build()

        keyPairGenerator.initialize(parameterSpec)
        // Generating the pair also stores it under KEY_ALIAS, so later calls take the
        // containsAlias branch.
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * 提取 Base64 格式的公钥
     */
    fun getPublicKeyBase64(publicKey: PublicKey): String {
        return Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)
    }

    /**
     * 对拼接内容执行 SHA256withECDSA 签名并 URL 编码
     */
    fun sign(content: String, privateKey: PrivateKey): String {
        val signature = Signature.getInstance(SIGN_ALGORITHM)
        signature.initSign(privateKey)
        // Kotlin's toByteArray uses UTF-8, so any non-ASCII text is signed as its UTF-8 bytes.
        signature.update(content.toByteArray())
        val signBytes = signature.sign()
        val base64Sign = Base64.encodeToString(signBytes, Base64.NO_WRAP)
        // Base64 output can contain +, / and =, which URL encoding turns into percent escapes so
        // the value stays intact as one query parameter.
        return URLEncoder.encode(base64Sign, "UTF-8")
    }

    /**
     * 拼接各项参数并签名，生成验证链接
     * 签名参数 sign 放在末尾
     * 精度 LAT、LNG 均采用 6 位小数。
     */
    fun buildVerifyUrl(
        userId: String,
        keyId: String,
        lat: Double,
        lng: Double,
        isAlbum: Boolean,
        edtState: Int,
        rawBitmap: Bitmap,
        privateKey: PrivateKey,
        timestampSec: Long = System.currentTimeMillis() / 1000L
    ): String {
        val t = timestampSec.toString()
        // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. 31.2
        // becomes 31.200000.
        val latStr = String.format(Locale.US, "%.6f", lat) // 6 位小数精度
        val lngStr = String.format(Locale.US, "%.6f", lng)
        val srcStr = if (isAlbum) "ALBUM" else "LIVE"
        val edtStr = edtState.toString()

        // 计算原始图片底部区域的哈希
        val h = ImageHashUtil.getBottomDHash(rawBitmap)

        // 待签名的明文数据串
        val signData = "u=$userId&k=$keyId&t=$t&lat=$latStr&lng=$lngStr&src=$srcStr&edt=$edtStr&h=$h"
        val signature = sign(signData, privateKey)

        // The query before sign repeats signData field for field in the same order, so any change
        // to one must be mirrored in the other.
        return "https://watermark-service.example/qrcode/verify?u=$userId&k=$keyId&t=$t&lat=$latStr&lng=$lngStr&src=$srcStr&edt=$edtStr&h=$h&sign=$signature"
    }
}
