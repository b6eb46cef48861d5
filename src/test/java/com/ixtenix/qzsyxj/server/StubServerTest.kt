/*
 * Talks to StubServer over plain OkHttp, encoding each request with the app's
 * StringUtils.getAesEncodeStr and decrypting each reply's content with AESCipher, so the app's
 * encoding and the server's must agree. post builds the JSON body, or sends a raw one, puts the
 * token header on every call and parses the reply envelope. content asserts status 200 before
 * decrypting and parsing the payload, and signIn chains the two for visitor login. Each test works
 * against a new server instance created in start and stopped in stop.
 */
package com.ixtenix.qzsyxj.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ixtenix.qzsyxj.bean.LocationBean
import com.ixtenix.qzsyxj.bean.ServerTimeBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.bean.WatermarkTemplateBean
import com.ixtenix.qzsyxj.util.AESCipher
import com.ixtenix.qzsyxj.util.StringUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/** The app's request encoding (StringUtils/AESCipher) against the stand-in server, in-process on a free port. */
class StubServerTest {
    private lateinit var server: StubServer
    private val client = OkHttpClient()
    private val gson = Gson()

    @Before
    fun start() {
        server = StubServer(0).start()
    }

    @After
    fun stop() = server.stop()

    /**
     * An empty token still sends the header, with a blank value. badTokenIs401AndNoTokenIs403
     * expects this to be answered 403, unlike an unknown token, which gets 401.
     */
    private fun post(path: String, params: Map<String, String> = emptyMap(), token: String = "", body: String? = null): JsonObject {
        // A given body skips the encoding, which lets a test send a hand-made or corrupted
        // payload; otherwise the path goes into the encoder together with the params.
        val json = body ?: gson.toJson(StringUtils.getAesEncodeStr(params, path))
        val request = Request.Builder().url(server.baseUrl + path).header("token", token)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * The envelope's text is the assertion message, so a non-200 reply shows the whole response.
     */
    private fun <T> content(envelope: JsonObject, type: java.lang.reflect.Type): T {
        assertEquals(envelope.toString(), 200, envelope["status"].asInt)
        return gson.fromJson(AESCipher.aesDecryptString(envelope["content"].asString), type)
    }

    private fun signIn(openId: String = "android123456789"): UserBean =
        content(post("app/auth/loginByVisitor", mapOf("visitorOpenId" to openId)), UserBean::class.java)

    @Test
    fun visitorSignsInAndReadsUserTemplatesAndTime() {
        val user = signIn()
        assertTrue(!user.token.isNullOrBlank() && !user.deviceId.isNullOrBlank())
        val refreshed: UserBean = content(post("app/user/refresh", token = user.token!!), UserBean::class.java)
        assertEquals(user.id, refreshed.id)
        // Signing in again with the same visitor openid returns the same user id rather than a new
        // account.
        assertEquals(user.id, signIn().id)

        val templates: List<WatermarkTemplateBean> =
            content(post("app/watermarkTemp/list"), object : TypeToken<List<WatermarkTemplateBean>>() {}.type)
        // Templates come in groups: 158 counts the entries across all groups, and every group must
        // hold at least one.
        assertEquals(158, templates.sumOf { it.tempList!!.size })
        assertTrue(templates.all { it.tempList!!.isNotEmpty() })

        val time: ServerTimeBean = content(post("app/standardTime/getTime"), ServerTimeBean::class.java)
        assertTrue(Math.abs(time.timestamp!! - System.currentTimeMillis()) < 5000)
    }

    @Test
    fun placeComesFromTheCoordinates() {
        // The two coordinate pairs must give different cities, so a server that returned a fixed
        // place would fail one of them; alt is sent but not checked.
        fun city(lat: String, lon: String) = content<LocationBean>(
            post("app/watermarkPosition/reverseGeocoding", mapOf("lat" to lat, "lon" to lon, "alt" to "12.5")), LocationBean::class.java
        ).addressComponent!!.city
        assertEquals("北京市", city("39.95", "116.40"))
        assertEquals("杭州市", city("30.27", "120.15"))
    }

    @Test
    fun badTokenIs401AndNoTokenIs403() {
        assertEquals(401, post("app/user/refresh", token = "not-a-token")["status"].asInt)
        assertEquals(403, post("app/user/refresh")["status"].asInt)
        val token = signIn().token!!
        // After logOut the same token is rejected with 401, just like an unknown one.
        post("app/auth/logOut", token = token)
        assertEquals(401, post("app/user/refresh", token = token)["status"].asInt)
    }

    /**
     * Swaps the character at index 20 (an A becomes B, anything else becomes A), so the text
     * always changes and keeps its length; the text needs at least 21 characters.
     */
    private fun tamper(text: String) = text.substring(0, 20) + (if (text[20] == 'A') 'B' else 'A') + text.substring(21)

    @Test
    fun tamperedTextFailsToDecrypt() {
        // Only the encoded data field is kept, then sent corrupted to a real endpoint; the server
        // must answer 400 instead of signing anyone in.
        val data = StringUtils.getAesEncodeStr(mapOf("visitorOpenId" to "android987654321"), "")["data"]!!
        assertEquals(400, post("app/auth/loginByVisitor", body = gson.toJson(mapOf("data" to tamper(data))))["status"].asInt)
        val content = post("app/standardTime/getTime")["content"].asString
        // The same check in the other direction: a reply's content with one character changed must
        // make the app's decryptor throw.
        assertTrue(runCatching { AESCipher.aesDecryptString(tamper(content)) }.isFailure)
    }

    @Test
    fun ossUploadNeedsTheSignature() {
        val token = signIn().token!!
        // getPath returns the object name, the upload endpoint and a viewing base; the upload URL
        // is the endpoint followed by the name.
        val oss = content<JsonObject>(post("app/oss/getPath", mapOf("ext" to "jpg"), token), JsonObject::class.java)
        val name = oss["filename"].asString
        val url = oss["endpoint"].asString + name
        // The text to sign is the method and the object name joined by a newline; the returned
        // signature follows "OSS " in the Authorization header.
        val sign: String = content(post("app/oss/sign", mapOf("content" to "PUT\n$name"), token), String::class.java)
        fun put(auth: String) = client.newCall(Request.Builder().url(url).header("Authorization", auth)
            .put(byteArrayOf(1, 2, 3).toRequestBody()).build()).execute().use { it.code }
        assertEquals(403, put("OSS wrong"))
        assertEquals(200, put("OSS $sign"))
        // Reading the object back through oss_view shows that the accepted upload stored exactly
        // the three bytes sent.
        val stored = client.newCall(Request.Builder().url(oss["oss_view"].asString + name).build()).execute().use { it.body!!.bytes() }
        assertEquals(listOf<Byte>(1, 2, 3), stored.toList())
    }
}
