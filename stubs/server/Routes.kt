/* Stand-in server (see StubServer.kt): the "app/..." endpoints. */
package stubs.server

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Objects
import java.util.UUID
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class Routes(private val server: StubServer) {
    private val store = server.store
    private val catalog = server.catalog
    private val done = Reply(null)

    private fun refused(message: String): (Req) -> Reply = { throw ApiError(501, message) }
    private fun counted(key: String): (Req) -> Reply = { store.count(key); done }

    val table: Map<String, (Req) -> Reply> = mapOf(
        // account
        "app/auth/loginByVisitor" to ::loginByVisitor,
        "app/auth/loginByWeiXin" to refused("测试服务器仅支持游客登录"),
        "app/auth/loginByHuaWei" to refused("测试服务器仅支持游客登录"),
        "app/auth/loginByPhone" to refused("测试服务器仅支持游客登录"),
        "app/aly/code" to refused("测试服务器仅支持游客登录"),
        "app/auth/bindWeiXin" to refused("测试服务器不支持绑定微信"),
        "app/auth/bindHuaWei" to refused("测试服务器不支持绑定华为账号"),
        "app/auth/logOut" to { r -> store.tokens.remove(r.token); done },
        "app/auth/logOff" to ::logOff,
        "app/user/refresh" to { r -> Reply(r.needUser()) },
        "app/user/edit" to { r ->
            val user = r.needUser()
            user.nickName = r.p("nickName")
            if (r.opt("headImg").isNotBlank()) user.headImg = r.opt("headImg")
            Reply(null, "修改成功")
        },
        "app/device/refresh" to { r ->
            store.count("device.refresh")
            r.user()?.device = listOf("deviceId", "channel", "appVersion", "os").associateWith { r.headers.getFirst(it).orEmpty() }
            done
        },
        "app/user/setPushRegId" to { r -> r.needUser().push = mapOf("pushRegId" to r.p("pushRegId"), "pushChannel" to r.opt("pushChannel")); done },
        "app/userPublicKey/upload" to { r -> r.needUser().publicKeys[r.p("keyId")] = r.p("publicKey"); done },
        // time, place, weather, templates
        "app/standardTime/getTime" to {
            val now = LocalDateTime.now()
            Reply(mapOf("timestamp" to System.currentTimeMillis(), "formatStr" to "yyyy-MM-dd HH:mm:ss",
                "formatedDate" to now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))))
        },
        "app/watermarkPosition/reverseGeocoding" to { r -> Reply(geocode(r.num("lat"), r.num("lon"), r.opt("alt"))) },
        "app/watermarkWeather/liveWeather" to { r -> Reply(weather(r.num("latitude"), r.num("longitude"))) },
        "app/watermarkPosition/tdtTypeList" to {
            Reply(catalog.poiTypes.map { mapOf("title" to it.title, "code" to it.code, "dataTypes" to it.dataTypes) })
        },
        "app/watermarkPosition/searchNearby" to { r -> Reply(nearby(r.num("lat"), r.num("lon"), r.opt("keyWord"), r.opt("dataTypes"))) },
        "app/watermarkTemp/list" to { Reply(templates()) },
        "app/userPreferPlace/save" to { r ->
            r.needUser().places += listOf("lat", "lng", "address", "addressType").associateWith { r.opt(it) }
            done
        },
        // logos
        "app/brandLogo/typeList" to { Reply(catalog.brandTypes) },
        "app/brandLogo/list" to ::logoList,
        "app/brandLogo/search" to { r ->
            val all = libraryLogos() + (r.user()?.logos ?: emptyList())
            Reply(page(all.filter { it.name.contains(r.opt("keyword"), ignoreCase = true) }, r.opt("pageNo")))
        },
        "app/brandLogo/add" to ::logoAdd,
        "app/brandLogo/del" to ::logoDel,
        "app/brandLogo/click" to { r -> store.count("brandLogo.click:${r.opt("typeId")}:${r.opt("stickerId")}"); done },
        "app/sticker/add" to ::logoAdd,
        "app/sticker/del" to ::logoDel,
        "app/sticker/list" to ::logoList,
        "app/sticker/click" to counted("sticker.click"),
        "app/oss/getPath" to { r ->
            r.needUser()
            val ext = r.opt("ext").ifBlank { "png" }.filter { it.isLetterOrDigit() }
            Reply(mapOf("bucket" to "qzsyxj-dev", "endpoint" to "${server.baseUrl}oss/",
                "filename" to "upload/${UUID.randomUUID()}.$ext", "oss_view" to "${server.baseUrl}oss/"))
        },
        "app/oss/sign" to { r -> r.needUser(); Reply(Crypto.ossSign(r.p("content"))) },
        // reminders
        "app/userPushSetting/list" to { r -> Reply(r.needUser().reminders) },
        "app/userPushSetting/add" to { r ->
            val user = r.needUser()
            user.reminders += Reminder(++store.seq, 0, "", "", "", "", "", 1).also { fill(it, r) }
            Reply(null, "添加成功")
        },
        "app/userPushSetting/update" to { r -> fill(reminder(r), r); Reply(null, "修改成功") },
        "app/userPushSetting/del" to { r -> r.needUser().reminders.remove(reminder(r)); Reply(null, "删除成功") },
        "app/userPushSetting/enable" to { r ->
            val enable = r.int("enable").takeIf { it == 0 || it == 1 } ?: throw ApiError(400, "参数错误：enable")
            reminder(r).enable = enable
            done
        },
        "app/punchType/list" to { Reply(catalog.punchTypes) },
        // logo unlock, sharing
        "app/branding/removalMethods" to { r -> Reply(unlockMethods(r.needUser())) },
        "app/shootPre/getTask" to { r -> Reply(unlockMethods(r.needUser())) },
        "app/userRewardRecord/claim" to ::claim,
        "app/share/material" to { Reply(catalog.share) },
        "app/userDeed/shareApp" to counted("userDeed.shareApp"),
        // VIP: display only, never paid
        "app/androidPayVip/entryInfo" to { Reply(catalog.vipEntry) },
        "app/androidPayVip/mealInfo" to { Reply(catalog.payInfo) },
        "app/androidPayVip/generateOrder" to refused("测试服务器不支持支付"),
        "app/androidPayVip/wxOrderQuery" to { Reply(mapOf("status" to 0, "ERR_CODE" to "NOTPAY", "ERR_CODE_DES" to "订单未支付")) },
        // ads and operations: none
        "app/ylhRewardAdsCall/verify" to refused("广告奖励不可用"),
        "app/ylhRewardAdsCall/errReport" to { r -> store.count("adErr:${r.opt("errCode")}"); Reply(emptyMap<String, Any>()) },
        "app/ad_boot/android_control" to { Reply(mapOf("version" to 1, "status" to 0, "show_jump" to 1)) },
        "app/ad_boot/startup" to { Reply(mapOf("effect" to 1)) },
        "app/openWin/popup" to { Reply(emptyMap<String, Any>()) },
        "app/extra/promo" to { Reply(mapOf("status" to 0)) },
        "app/extra/index" to { Reply(emptyMap<String, Any>()) },
        "app/extra/settingOperBanner" to { Reply(emptyList<Any>()) },
        // metadata, statistics
        "app/androidVersion/update" to { Reply(catalog.version) },
        "app/suggest/isReply" to { r -> r.needUser(); Reply(mapOf("status" to 0, "num" to 0)) },
        "app/statistics/useCount" to { r -> store.count("useCount:${r.opt("funPoints")}:${r.opt("tempAlias")}"); done },
    )

    private fun loginByVisitor(r: Req): Reply {
        val openId = r.p("visitorOpenId")
        val user = store.visitors[openId]?.let { store.users[it] } ?: User(openId, (++store.seq).toString(),
            "游客" + (1000..9999).random(), UUID.randomUUID().toString().replace("-", "")).also {
            store.users[it.id] = it
            store.visitors[openId] = it.id
        }
        user.token = UUID.randomUUID().toString()
        store.tokens[user.token] = user.id
        return Reply(user, "登录成功")
    }

    private fun logOff(r: Req): Reply {
        val user = r.needUser()
        store.users.remove(user.id)
        store.visitors.remove(user.visitorOpenId)
        store.tokens.values.removeAll { it == user.id }
        return Reply(null, "账号已注销")
    }

    private fun libraryLogos() = catalog.logos.map {
        Logo(it.id, it.typeId, it.name, "${server.baseUrl}oss/static/logo_${it.id}.png", 200, 200)
    }

    private fun logoList(r: Req): Reply {
        val typeId = r.p("typeId")
        val all = if (typeId == "99999") r.needUser().logos.asReversed() else libraryLogos().filter { it.typeId == typeId }
        return Reply(page(all, r.opt("pageNo")))
    }

    private fun logoAdd(r: Req): Reply {
        val user = r.needUser()
        user.logos += Logo("u${++store.seq}", "99999", "我的Logo${user.logos.size + 1}", r.p("picUrl"), r.int("picWidth"), r.int("picHeight"))
        return Reply(null, "添加成功")
    }

    private fun logoDel(r: Req): Reply {
        val id = r.p("id")
        if (!r.needUser().logos.removeIf { it.id == id }) throw ApiError(404, "Logo不存在")
        return Reply(null, "删除成功")
    }

    /** ListBean, 10 a page; pageNo counts from 1. */
    private fun <T> page(all: List<T>, pageNo: String): Map<String, Any> {
        val no = pageNo.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val totalPage = maxOf(1, (all.size + 9) / 10)
        return mapOf("totalRow" to all.size, "pageNumber" to no, "firstPage" to (no == 1), "lastPage" to (no >= totalPage),
            "totalPage" to totalPage, "pageSize" to 10, "list" to all.drop((no - 1) * 10).take(10))
    }

    private fun reminder(r: Req): Reminder {
        val id = r.p("id").toLongOrNull()
        return r.needUser().reminders.firstOrNull { it.id == id } ?: throw ApiError(404, "提醒不存在")
    }

    private fun fill(reminder: Reminder, r: Req) {
        val type = catalog.punchTypes.firstOrNull { it.id == r.p("punchTypeId").toLongOrNull() } ?: throw ApiError(400, "提醒类型不存在")
        val time = r.p("pushTime").takeIf { it.matches(Regex("([01]\\d|2[0-3]):[0-5]\\d")) } ?: throw ApiError(400, "提醒时间格式错误")
        val days = r.opt("repeatDays").takeIf { it.isEmpty() || it.split(",").all { d -> d in listOf("1", "2", "3", "4", "5", "6", "7") } }
            ?: throw ApiError(400, "重复日期格式错误")
        reminder.punchTypeId = type.id
        reminder.title = r.opt("title")
        reminder.pushTitle = type.title
        reminder.pushContent = "您好，已到您设置的提醒时间，请及时完成${type.title}。"
        reminder.pushTime = time
        reminder.repeatDays = days
    }

    private fun unlockMethods(user: User) =
        catalog.unlockMethods.map { it.copy(status = if (it.alias in user.claims) 1 else 0) }

    /** share and writeComment unlock the logo once; vipNew would grant VIP and is refused. */
    private fun claim(r: Req): Reply {
        val user = r.needUser()
        when (val type = r.p("type")) {
            "share", "writeComment" -> {
                if (!user.claims.add(type)) throw ApiError(400, "已领取")
                user.unMarks = 1
            }
            "vipNew" -> throw ApiError(501, "测试服务器不支持领取会员")
            else -> throw ApiError(400, "不支持的领取类型")
        }
        return Reply(null, "领取成功")
    }

    private fun templates() = catalog.templates.map { category ->
        mapOf("id" to category.id, "title" to category.title, "tempList" to category.aliases.mapIndexed { i, alias ->
            mapOf("id" to alias, "sort" to i, "title" to "${category.title}${i + 1}", "alias" to alias, "typeId" to category.id,
                "coverPicUrl" to "${server.baseUrl}oss/static/$alias.png", "downloaded" to 0, "fontsUrl" to emptyList<Any>())
        })
    }

    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val a = sin((lat2 - lat1) * PI / 360).let { it * it } +
            cos(lat1 * PI / 180) * cos(lat2 * PI / 180) * sin((lng2 - lng1) * PI / 360).let { it * it }
        return 2 * 6371000 * asin(sqrt(a))
    }

    /** The nearest place of the table; road, number and POI from the 0.001° cell, so a point always gets the same answer. */
    private fun geocode(lat: Double, lng: Double, alt: String): Map<String, Any> {
        val place = catalog.places.minBy { distance(lat, lng, it.lat, it.lng) }
        val h = Math.floorMod(Objects.hash(floor(lat * 1000), floor(lng * 1000)), 1_000_003)
        val road = catalog.roads[h % catalog.roads.size]
        val poi = road.dropLast(1) + catalog.poiSuffixes[h / 7 % catalog.poiSuffixes.size]
        val address = "$road${h % 300 + 1}号"
        val component = mapOf("province" to place.province, "city" to place.city, "county" to place.county, "town" to place.town,
            "nation" to "中国", "province_code" to place.province_code, "city_code" to place.city_code,
            "county_code" to place.county_code, "town_code" to place.county_code + "001",
            "road" to road, "address" to address, "poi" to poi, "road_distance" to h % 50, "address_distance" to h / 3 % 80,
            "poi_distance" to h / 5 % 120, "poi_position" to "", "address_position" to "",
            "altitude" to (alt.toDoubleOrNull() ?: 0.0).let { "%.2f".format(it) })
        return mapOf("formattedAddress" to listOf(place.province, place.city, place.county, place.town, address).distinct().joinToString(""),
            "addressType" to "network", "addressComponent" to component, "province" to place.province, "city" to place.city)
    }

    /** Temperature from latitude and month; the sky from the 0.1° cell, the date and the 3-hour slot. */
    private fun weather(lat: Double, lng: Double): Map<String, String> {
        val now = LocalDateTime.now()
        val t = (28 - 0.7 * (abs(lat) - 20) + 10 * cos(2 * PI * (now.monthValue - 7) / 12)).roundToInt()
        val h = Math.floorMod(Objects.hash(floor(lat * 10), floor(lng * 10), now.toLocalDate(), now.hour / 3), catalog.weathers.size)
        val sky = catalog.weathers[h].let {
            when {
                t < 2 && it.contains("雨") -> "小雪"
                t >= 2 && it.contains("雪") -> "小雨"
                else -> it
            }
        }
        return mapOf("weather" to sky, "real" to "${t}℃", "formatStyle1" to "$sky ${t}℃")
    }

    /** 10 places on a spiral around the point, named after the type's names; none for an unknown position (0, 0). */
    private fun nearby(lat: Double, lng: Double, keyWord: String, dataTypes: String): List<Map<String, Any>> {
        if (lat == 0.0 && lng == 0.0) return emptyList()
        val type = catalog.poiTypes.firstOrNull { dataTypes.isNotBlank() && it.dataTypes == dataTypes }
            ?: catalog.poiTypes.firstOrNull { it.code == keyWord } ?: catalog.poiTypes.first()
        return (0 until 10).map { i ->
            val metres = 40 * (i + 1)
            val pLat = lat + metres * cos(i * 0.9) / 111_000
            val pLng = lng + metres * sin(i * 0.9) / (111_000 * cos(lat * PI / 180))
            @Suppress("UNCHECKED_CAST")
            val c = geocode(pLat, pLng, "")["addressComponent"] as Map<String, Any>
            mapOf("name" to (c["road"] as String).dropLast(1) + type.names[i % type.names.size],
                "address" to "${c["county"]}${c["town"]}${c["address"]}", "distance" to "${metres}m",
                "lonlat" to "%.6f,%.6f".format(pLng, pLat), "custom" to 0)
        }
    }
}
