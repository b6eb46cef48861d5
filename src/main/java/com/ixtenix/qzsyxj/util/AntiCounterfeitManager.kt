/*
 * Signs verification URLs with the private half of a KeyStore key pair, and separately sends the
 * public half to the backend. ensurePublicKeyUploaded does nothing while logged out, so it has to
 * run after login. Once it succeeds, the stored flag makes later calls skip unless force is true.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.graphics.Bitmap
import com.ixtenix.qzsyxj.base.BaseApi
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.view.VerifyQrcodeView

/**
 * 防伪：上传本机 EC 公钥（每个账号一次），用私钥签名生成验真二维码。
 * 密钥取自 AndroidKeyStore，不可用时（如 JVM 测试环境）不上传、不生成二维码。
 */
object AntiCounterfeitManager {

    fun ensurePublicKeyUploaded(context: Context, force: Boolean = false) {
        if (!Preferences.isLogin(context)) return
        if (Preferences.isEcKeyUploaded(context) && !force) return
        // A KeyStore failure returns before any request is made, so the flag stays false and the
        // next call tries again.
        val publicKey = try {
            CryptoUtil.getPublicKeyBase64(CryptoUtil.getOrCreateAndroidKeyStoreKeyPair().public)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Only the success callback sets the flag; a failed upload leaves it unset, so a later
        // call retries.
        HttpIxtenix.postString(
            ParamsString(BaseApi.uploadPublicKey)
                .add("keyId", Preferences.getEcKeyId(context))
                .add("publicKey", publicKey),
            { Preferences.setEcKeyUploaded(context, true) },
            { it.printStackTrace() }
        )
    }

    /**
     * isNotPositionDetermined 为 true 时位置未确定，经纬度按 0 签名。失败返回 null。
     */
    fun generateVerifyQrcodeBitmap(
        context: Context,
        baseBitmap: Bitmap,
        lat: Double,
        lng: Double,
        isNotPositionDetermined: Boolean,
        edtState: Int,
        maxContentWidth: Int
    ): Bitmap? {
        return try {
            // With no stored user id nothing is signed and null is returned, the same result as
            // any exception in the try.
            val userId = Preferences.getUserInfo(context)?.id ?: return null
            val url = CryptoUtil.buildVerifyUrl(
                userId = userId,
                keyId = Preferences.getEcKeyId(context),
                lat = if (isNotPositionDetermined) 0.0 else lat,
                lng = if (isNotPositionDetermined) 0.0 else lng,
                isAlbum = false,
                edtState = edtState,
                rawBitmap = baseBitmap,
                privateKey = CryptoUtil.getOrCreateAndroidKeyStoreKeyPair().private
            )
            VerifyQrcodeView(context).generateQRCode(url, maxContentWidth)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
