/*
 * Drives MainActivity's camera screen the way a user would, tapping real views and RecyclerView
 * rows. It checks the results in Preferences, in the watermark shown on screen and in the server
 * store reached through TestApp. The helpers search the whole decor view tree, where the pops are
 * found, and find, row and adapter take the last visible match in tree order. camera can preset
 * the chosen template before the activity is built, editWatermark opens the field editor with a
 * short tap on the sticker, and relocate feeds a GPS fix to the LocationManager shadow and waits
 * until weather is saved.
 */
package com.ixtenix.qzsyxj.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.adapter.AddressListAdapter
import com.ixtenix.qzsyxj.adapter.StickerListAdapter
import com.ixtenix.qzsyxj.adapter.WatermarkListAdapter
import com.ixtenix.qzsyxj.adapter.WmSetListAdapter
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomHomeAdsPop
import com.ixtenix.qzsyxj.view.CustomSetWmInputPop
import com.ixtenix.qzsyxj.view.CustomStickerWmPop
import com.ixtenix.qzsyxj.view.CustomTimeFormatListView
import com.ixtenix.qzsyxj.view.CustomTimeSelectView
import com.ixtenix.qzsyxj.view.CustomUnlockLogoView
import com.ixtenix.qzsyxj.view.CustomUpdateWmPop
import com.ixtenix.qzsyxj.view.CustomWatermarkListPop
import com.ixtenix.qzsyxj.view.SelectLocationPop
import com.ixtenix.qzsyxj.view.StickerView
import com.ixtenix.qzsyxj.view.TiledBitmapView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import com.suke.widget.SwitchButton
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** On the camera screen: the watermark, its fields, time, place, sticker, logo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WatermarkEditTest {

    private val app get() = TestApp.app

    /** Signed in, a template already chosen (or none), the camera screen up. */
    private fun camera(alias: String? = null): MainActivity {
        // Signs in only when no login is stored, so calling camera several times in one test keeps
        // the same user and token.
        if (!Preferences.isLogin(app)) TestApp.signedIn()
        // The template is stored before the activity is built, so it is the one the camera screen
        // starts with; the alias also serves as the id.
        alias?.let { Preferences.saveSelectedWatermark(app, WatermarkBean(alias = it, id = it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        return main
    }

    /** The signed-in user as the stand-in backend keeps it. */
    private fun user() = TestApp.server.store.run { users[tokens[Preferences.getToken(app)]]!! }

    /**
     * Lists v and its descendants depth-first, each parent before its children; this order is what
     * last and lastOrNull rely on in the helpers below.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown views count, so hidden instances of the same pop class are skipped.
     */
    private inline fun <reified T : View> find(root: View): T? = all(root).filterIsInstance<T>().lastOrNull { it.isShown }

    private fun root(main: MainActivity) = main.window.decorView

    /**
     * Matches the whole text exactly and throws NoSuchElementException when no shown TextView has
     * it.
     */
    private fun text(root: View, text: String) = all(root).first { it is TextView && it.text.toString() == text && it.isShown }

    /** The app's notices are Sneaker bars over the activity, not toasts. */
    private fun notice(main: MainActivity) = all(root(main)).filter { it.id == R.id.content_tv }.joinToString { (it as TextView).text }

    /**
     * TestApp.idle runs after the click, so the next lookup sees what the click posted.
     */
    private fun tap(v: View) { v.performClick(); TestApp.idle() }

    /** The list whose adapter is of [cls], its row at [pos] (scrolled into view). */
    private fun row(root: View, cls: Class<*>, pos: Int): View {
        val rv = all(root).filterIsInstance<RecyclerView>().last { cls.isInstance(it.adapter) && it.isShown }
        // Scrolling first lets the row be laid out; findViewHolderForAdapterPosition gives null
        // for a row that is not, and the !! turns that into a failure.
        rv.scrollToPosition(pos)
        TestApp.idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun adapter(root: View, cls: Class<*>) = all(root).filterIsInstance<RecyclerView>().last { cls.isInstance(it.adapter) && it.isShown }.adapter!!

    /** A tap on the watermark sticker (down and up within 100 ms) opens the field editor. */
    private fun editWatermark(main: MainActivity): CustomUpdateWmPop {
        val sticker = main.findViewById<ViewGroup>(R.id.watermark_container_layout).findViewWithTag<StickerView>("watermark")
        // Down and up share one event time, so the press lasts zero milliseconds; (10, 10) is
        // measured from the sticker's own top-left corner.
        val t = SystemClock.uptimeMillis()
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 10f, 0))
        TestApp.idle()
        return find<CustomUpdateWmPop>(root(main))!!
    }

    private fun fieldRow(pop: CustomUpdateWmPop, alias: String): View {
        val data = (adapter(pop, WmSetListAdapter::class.java) as WmSetListAdapter).data
        // indexOfFirst returns -1 when the template has no field with that alias, and looking up
        // that row then fails.
        return row(pop, WmSetListAdapter::class.java, data.indexOfFirst { it.alias == alias }).findViewById(R.id.item_click_layout)
    }

    /** Field [alias]'s content set to [text] in the field editor, saved and confirmed. */
    private fun editField(main: MainActivity, alias: String, text: String) {
        val pop = editWatermark(main)
        tap(fieldRow(pop, alias))
        val input = find<CustomSetWmInputPop>(root(main))!!
        input.findViewById<EditText>(R.id.pop_title_tv).setText(text)   // label fixed: one field, the content
        tap(input.findViewById(R.id.pop_save_tv))
        tap(pop.findViewById(R.id.pop_confirm_iv))
    }

    /** The field editor and, from its 地点 row, the place picker, on a relocated camera. */
    private fun placePicker(main: MainActivity): Pair<CustomUpdateWmPop, SelectLocationPop> {
        relocate(main)
        val pop = editWatermark(main)
        tap(fieldRow(pop, "set_local"))
        return pop to find<SelectLocationPop>(root(main))!!
    }

    /**
     * Null when the container shows no BaseWmView.
     */
    private fun cameraWm(main: MainActivity) = find<BaseWmView>(main.findViewById(R.id.watermark_container_layout))

    /** The re-locate button with a GPS fix fed to the host's LocationManager. */
    private fun relocate(main: MainActivity, lat: Double = 30.259, lng: Double = 120.169) {
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The button is tapped before the fix is fed, so the location request is already waiting
        // when simulateLocation delivers the fix.
        tap(main.findViewById(R.id.photo_re_location_tv))
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; altitude = 12.0; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // A non-blank saved weather is taken as the sign that relocation has finished.
        TestApp.await { Preferences.getCurrentWeather(app)?.isNotBlank() == true }
    }

    @Test
    fun choosingATemplatePutsItOnTheCamera() {
        val main = camera()
        TestApp.click(main, R.id.main_watermark_layout)
        val pop = find<CustomWatermarkListPop>(root(main))!!
        TestApp.idle()
        // The item at row 1 is read before the tap, so the test compares against exactly the
        // template it picked.
        val item = (adapter(pop, WatermarkListAdapter::class.java) as WatermarkListAdapter).data[1]
        tap(row(pop, WatermarkListAdapter::class.java, 1))
        tap(pop.findViewById(R.id.pop_confirm_iv))
        assertEquals(item.alias, Preferences.getSelectWatermark(app)?.alias)
        // Both the saved choice and the watermark view on the camera must switch to the picked
        // template.
        assertEquals(item.alias, cameraWm(main)?.getWmAlias())
    }

    @Test
    fun aFullScreenTemplateTilesTheCamera() {
        val main = camera(WatermarkManager.QPSY1)
        // The template rendered once on its own, used as the reference tile.
        val tile = WatermarkManager.getWatermarkViewByAlias(app, WatermarkManager.QPSY1)!!.getViewBitmap()
        var tiled: TiledBitmapView? = null
        // The tiled view tagged fullWatermark appears after the screen is built, so the test polls
        // for it.
        TestApp.await { tiled = main.findViewById<ViewGroup>(R.id.watermark_container_layout).findViewWithTag("fullWatermark"); tiled != null }
        val shot = Bitmap.createBitmap(tiled!!.width, tiled!!.height, Bitmap.Config.ARGB_8888).also { tiled!!.draw(Canvas(it)) }
        // The view must hold at least two tiles in each direction, so a second full copy exists at
        // (tile.width, tile.height).
        assertTrue("${shot.width} < 2 × ${tile.width}", shot.width >= 2 * tile.width && shot.height >= 2 * tile.height)
        fun block(x: Int, y: Int) = IntArray(tile.width * tile.height).also { shot.getPixels(it, 0, tile.width, x, y, tile.width, tile.height) }
        val first = block(0, 0)
        val second = block(tile.width, tile.height)
        assertTrue("blank ${tile.width}x${tile.height} in ${shot.width}", first.any { Color.alpha(it) != 0 })
        // Equal pixels one tile to the right and one tile down show the pattern repeats with a
        // period of exactly the tile size.
        assertArrayEquals(first, second)
    }

    @Test
    fun editingAFieldSavesItForTheTemplate() {
        val main = camera("gcjl_001")
        editField(main, "sgqy", "三号楼主体")
        // The value is saved under the template's alias, and the camera's watermark shows the new
        // text.
        assertEquals("三号楼主体", Preferences.getWatermarkSetListByAlias(app, "gcjl_001").first { it.alias == "sgqy" }.content)
        assertTrue(all(cameraWm(main)!!).any { it is TextView && it.text.contains("三号楼主体") })
    }

    @Test
    fun editingOneTemplateLeavesAnotherWithItsOwnFields() {
        editField(camera(WatermarkManager.GCJL11), "sgqy", "3号楼东侧")
        // A camera built with RCDK26 must show its own text and neither the value typed into
        // GCJL11 nor the other GCJL11 text the assert checks for.
        val texts = all(cameraWm(camera(WatermarkManager.RCDK26))!!).filterIsInstance<TextView>().joinToString { it.text }
        assertTrue(texts, texts.contains("拜访对象") && !texts.contains("3号楼东侧") && !texts.contains("施工区域"))
    }

    private fun shown(main: MainActivity) = all(cameraWm(main)!!).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    @Test
    fun savedFieldsShowWhenTheTemplateIsBuiltAgain() {
        editField(camera("kqdk_003"), "intro", "下班打卡")
        // A new camera builds the template again from the saved fields.
        val again = shown(camera("kqdk_003"))
        assertTrue(again.toString(), again.contains("下班打卡"))
        // editing another field rebuilds the rows: the time row shows the time, not the template's sample
        val main = camera("rcdk_019")
        editField(main, "rcdes", "看日出")
        val rows = shown(main)
        assertFalse(rows.toString(), rows.any { it.contains("2025.09.04") })
    }

    @Test
    fun hidingTheTimeKeepsItOffTheWatermark() {
        // Each template gets its own camera; each must have a set_time row, or the row lookup
        // fails.
        for (alias in listOf("wygl_016", "bxhy_003", "kqdk_024", "kqdk_012")) {
            val main = camera(alias)
            val pop = editWatermark(main)
            val data = (adapter(pop, WmSetListAdapter::class.java) as WmSetListAdapter).data
            // Flips the visibility switch of the set_time row before confirming.
            row(pop, WmSetListAdapter::class.java, data.indexOfFirst { it.alias == "set_time" })
                .findViewById<SwitchButton>(R.id.item_visible_sb).toggle()
            TestApp.idle()
            tap(pop.findViewById(R.id.pop_confirm_iv))
            // and when the camera builds the template again from the saved fields
            for (texts in listOf(shown(main), shown(camera(alias))))
                // Any two digits, a colon and two digits count as a time showing, checked both on
                // the current watermark and on a newly built camera.
                assertFalse("$alias: $texts", texts.any { Regex("\\d\\d:\\d\\d").containsMatchIn(it) })
        }
    }

    @Test
    fun customTimeAndFormatAreSaved() {
        val main = camera("gcjl_001")
        val pop = editWatermark(main)
        tap(fieldRow(pop, "set_time"))
        val timePop = find<CustomTimeSelectView>(root(main))!!
        // The 自定义 option inside the time mode switch is found by its text.
        tap(text(timePop.findViewById(R.id.time_custom_sv), "自定义"))
        tap(timePop.findViewById(R.id.custom_time_format_tv))
        val formats = find<CustomTimeFormatListView>(root(main))!!
        // Picks row 1 of the format list; its format string is read next so it can be compared
        // with the saved one.
        tap(row(formats, com.ixtenix.qzsyxj.adapter.TimeFormatListAdapter::class.java, 1))
        val format = (adapter(formats, com.ixtenix.qzsyxj.adapter.TimeFormatListAdapter::class.java)
            as com.ixtenix.qzsyxj.adapter.TimeFormatListAdapter).data[1].formatStr
        // Three saves, innermost first: the format list, then the time pop, then the field editor.
        tap(formats.findViewById(R.id.pop_save_tv))
        tap(timePop.findViewById(R.id.pop_save_tv))
        tap(pop.findViewById(R.id.pop_confirm_iv))
        // Choosing the custom option is expected to store time mode 1, and a custom time above 0
        // shows that a time was stored.
        assertEquals(1, Preferences.getTimeMode(app))
        assertEquals(format, Preferences.getTimeFormat(app))
        assertTrue(Preferences.getCustomTime(app) > 0)
    }

    @Test
    fun relocatingPutsThePlaceAndWeatherOnTheWatermark() {
        val main = camera("gcjl_001")
        relocate(main)
        // The fix at 30.259, 120.169 must resolve to 杭州市, and the address text must include the
        // place's poi name.
        val address = Preferences.getCurrentAddress(app)!!
        assertEquals("杭州市", address.location?.city)
        assertTrue(address.address, address.address!!.contains(address.location!!.poi!!))
        // The latitude is kept as text with a degree sign and hemisphere: 30.259 becomes 30.259°N.
        assertEquals("30.259°N", address.latitude)
        assertTrue(notice(main).contains("重新定位成功！"))
        val shown = all(cameraWm(main)!!).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(shown.toString(), shown.any { it.contains(address.address!!) })
        assertTrue(shown.toString(), shown.any { it.contains(Preferences.getCurrentWeather(app)!!) })
    }

    @Test
    fun choosingANearbyPlaceSavesTheAddress() {
        val main = camera("gcjl_001")
        val (pop, places) = placePicker(main)
        // Nearby places load asynchronously; taking row 2 needs at least three of them.
        TestApp.await { (adapter(places, AddressListAdapter::class.java) as AddressListAdapter).data.isNotEmpty() }
        val poi = (adapter(places, AddressListAdapter::class.java) as AddressListAdapter).data[2]
        tap(row(places, AddressListAdapter::class.java, 2).findViewById(R.id.item_content_layout))
        tap(pop.findViewById(R.id.pop_confirm_iv))
        // Picking a listed place keeps mode 0, and both the saved address and the last place the
        // server recorded carry the place's name.
        assertEquals(0, Preferences.getLocalMode(app))
        assertTrue(Preferences.getCurrentAddress(app)!!.address!!.contains(poi.name!!))
        assertTrue(user().places.last()["address"]!!.contains(poi.name!!))
    }

    @Test
    fun aCustomAddressSwitchesToCustomMode() {
        val main = camera("gcjl_001")
        val (pop, places) = placePicker(main)
        tap(text(places, "自定义"))
        tap(places.findViewById(R.id.custom_add_tv))
        val input = find<com.ixtenix.qzsyxj.view.CustomInputPop>(root(main))!!
        input.findViewById<EditText>(R.id.pop_content_tv).setText("幸福小区3栋")
        tap(input.findViewById(R.id.pop_confirm_tv))
        // The new custom address is expected at row 0 of the list.
        tap(row(places, AddressListAdapter::class.java, 0).findViewById(R.id.item_content_layout))
        tap(pop.findViewById(R.id.pop_confirm_iv))
        // Mode 1 is the custom mode, and the server records the place with addressType custom.
        assertEquals(1, Preferences.getLocalMode(app))
        assertEquals("幸福小区3栋", Preferences.getCustomLocation(app)?.name)
        assertEquals("custom", user().places.last()["addressType"])
    }

    @Test
    fun brandStickerIsSavedAndShown() {
        val main = camera()
        TestApp.click(main, R.id.photo_tool_box_tv)
        TestApp.click(main, R.id.fun_brand_layout)
        val pop = find<CustomStickerWmPop>(root(main))!!
        // Opens the 建筑工程 tab; its stickers load after the tap, so the test waits for a non-empty
        // visible sticker list.
        tap(text(pop, "建筑工程"))
        TestApp.await { all(pop).filterIsInstance<RecyclerView>().any { it.adapter is StickerListAdapter && it.isShown && it.adapter!!.itemCount > 0 } }
        val logo = (adapter(pop, StickerListAdapter::class.java) as StickerListAdapter).data[0]
        tap(row(pop, StickerListAdapter::class.java, 0))
        tap(pop.findViewById(R.id.pop_confirm_iv))
        assertEquals(logo.picUrl, Preferences.getSelectedImageSticker(app)?.picUrl)
        // Either stat key is accepted as proof that the sticker click was reported to the server.
        assertTrue(TestApp.server.store.stats.keys.any { it.startsWith("brandLogo.click") || it == "sticker.click" })
    }

    /** The logo on the camera: its unlock options, in the server's order (share, writeComment, ad, vip, vipNew). */
    private fun unlock(main: MainActivity, pos: Int): CustomUnlockLogoView {
        // The logo must be showing before an option is tried; the tests below reset this flag
        // after each claim.
        assertTrue(Preferences.isShowLogo(app))
        tap(main.findViewById<ViewGroup>(R.id.watermark_container_layout).findViewWithTag("cameraLogo"))
        val pop = find<CustomUnlockLogoView>(root(main))!!
        tap(row(pop, com.ixtenix.qzsyxj.adapter.UnlockLogoListAdapter::class.java, pos))
        // Waits until the pop has closed or its loading layer is no longer visible, so the
        // option's request has been answered.
        TestApp.await { !pop.isShown || pop.findViewById<View>(R.id.pop_loading_layout)?.visibility != View.VISIBLE }
        return pop
    }

    @Test
    fun shareOrCommentClaimRemovesTheLogo() {
        // Each claim starts from a new camera screen.
        for ((pos, claim) in listOf(0 to "share", 1 to "writeComment")) {
            val main = camera()
            unlock(main, pos)
            assertFalse(claim, Preferences.isShowLogo(app))
            assertNull(claim, main.findViewById<ViewGroup>(R.id.watermark_container_layout).findViewWithTag("logoContainer"))
            // Clearing the server-side claims and unMarks and showing the logo again lets the
            // second claim start from the same state as the first.
            user().run { claims.clear(); unMarks = 0 }
            Preferences.setShowLogo(app, true)
        }
    }

    @Test
    fun newcomerVipAndAdsLeaveTheLogo() {
        val main = camera()
        // Position 4 is vipNew, which the server refuses with a notice.
        unlock(main, 4)
        assertTrue(notice(main), notice(main).contains("测试服务器不支持领取会员"))
        assertTrue(Preferences.isShowLogo(app))
        // Position 2 is the ad option; the test waits until an adErr stat is recorded and the logo
        // must still be there.
        unlock(main, 2)
        TestApp.await { TestApp.server.store.stats.keys.any { it.startsWith("adErr") } }
        assertTrue(Preferences.isShowLogo(app))
        assertNotNull(main.findViewById<ViewGroup>(R.id.watermark_container_layout).findViewWithTag("logoContainer"))
    }

    @Test
    fun shootPreconditionShowsTheTasksInsteadOfShooting() {
        TestApp.signedIn()
        // The precondition is set on the server record before the camera screen is built.
        user().shootPre = 1
        val main = camera()
        TestApp.click(main, R.id.main_shoot_iv)
        assertNotNull(find<CustomUnlockLogoView>(root(main)))
        // An empty album shows that the shutter did not take a picture.
        assertTrue(Preferences.getAlbumList(app).isNullOrEmpty())
    }

    @Test
    fun noHomePopupWhenTheServerHasNone() {
        val main = camera()
        assertNull(find<CustomHomeAdsPop>(root(main)))
        // The absence of a popup is not stored for later either: no popup data is saved.
        assertTrue(Preferences.getPopData(app).isNullOrBlank())
    }
}
