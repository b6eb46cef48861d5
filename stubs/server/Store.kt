/* Stand-in server (see StubServer.kt): its state in memory and its data file's shape. */
package stubs.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.Headers

/** Serialized as the app's UserBean; @Transient fields stay on the server. */
class User(@Transient val visitorOpenId: String, val id: String, var nickName: String, var deviceId: String) {
    var token = ""
    var phone = ""
    var vip = 0
    var vipStartTime = ""
    var vipEndTime = ""
    var renewal = 0
    var renewExpireTime = ""
    var intro = ""
    var headImg = ""
    var googleOpenId = ""
    var weixinOpenId = ""
    var huaweiOpenId = ""
    var tickets = 0
    var unMarks = 0
    var shootPre = 0
    @Transient val claims = mutableSetOf<String>()
    @Transient val logos = mutableListOf<Logo>()
    @Transient val reminders = mutableListOf<Reminder>()
    @Transient val publicKeys = mutableMapOf<String, String>()
    @Transient val places = mutableListOf<Map<String, String>>()
    @Transient var push = mapOf<String, String>()
    @Transient var device = mapOf<String, String>()
}

/** CustomStickerBean */
data class Logo(val id: String, val typeId: String, val name: String, val picUrl: String, val picWidth: Int, val picHeight: Int, val sort: Int = 0)

/** PunchReminderBean */
class Reminder(val id: Long, var punchTypeId: Long, var title: String, var pushTitle: String, var pushContent: String,
               var pushTime: String, var repeatDays: String, var enable: Int)

class Store {
    val users = mutableMapOf<String, User>()
    val visitors = mutableMapOf<String, String>()   // visitorOpenId -> user id
    val tokens = mutableMapOf<String, String>()     // token -> user id
    val stats = sortedMapOf<String, Long>()
    var seq = 0L

    fun count(key: String) { stats[key] = (stats[key] ?: 0) + 1 }
}

/** One request: its params (strings) and the presented token. */
class Req(val server: StubServer, val token: String, val params: Map<String, String>, val headers: Headers) {
    fun p(name: String) = params[name]?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "缺少参数：$name")
    fun opt(name: String) = params[name].orEmpty()
    fun num(name: String) = p(name).toDoubleOrNull() ?: throw ApiError(400, "参数错误：$name")
    fun int(name: String) = p(name).toIntOrNull() ?: throw ApiError(400, "参数错误：$name")

    /** null without a token; 401 for a token the server doesn't know (revoked, or issued before a restart). */
    fun user(): User? = if (token.isBlank()) null
        else server.store.tokens[token]?.let { server.store.users[it] }?.also { it.token = token }
            ?: throw ApiError(401, "Token无效，请重新登录")

    fun needUser() = user() ?: throw ApiError(403, "请先登录")
}

/** The data file (catalog.json). */
class Catalog(
    val version: JsonObject, val places: List<Place>, val roads: List<String>, val poiSuffixes: List<String>,
    val weathers: List<String>, val poiTypes: List<PoiType>, val templates: List<TemplateCategory>,
    val punchTypes: List<PunchType>, val brandTypes: List<JsonObject>, val logos: List<LibraryLogo>,
    val unlockMethods: List<UnlockMethod>, val share: JsonObject, val vipEntry: JsonObject, val payInfo: JsonObject
)

class Place(val province: String, val city: String, val county: String, val town: String, val province_code: String,
            val city_code: String, val county_code: String, val lat: Double, val lng: Double)

class PoiType(val title: String, val code: String, val dataTypes: String, val names: List<String>)
class TemplateCategory(val id: String, val title: String, val aliases: List<String>)
class PunchType(val id: Long, val title: String)
class LibraryLogo(val id: String, val typeId: String, val name: String)
data class UnlockMethod(val alias: String, val title: String, val intro: String, val iconUrl: String, val status: Int)
