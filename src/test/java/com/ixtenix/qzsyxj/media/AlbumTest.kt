/*
 * Checks the in-app album with two 8x8 JPEGs seeded three days apart, written into the repair
 * directory and the album list in `Preferences`. The list's rows are `MediaBean`s. Item type 0 is
 * a date header and 1 is a photo, so the two seeded photos give four rows. The tests tap rows
 * through `holder`, which lays out the list first. Then they check the preview, the share intents,
 * the deletions and what remains in `Preferences` and on disk.
 */
package com.ixtenix.qzsyxj.media

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.AlbumActivity
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The in-app album, its preview, share and delete. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    /**
     * Milliseconds per day: 86,400,000.
     */
    private val day = 24 * 3600_000L
    private lateinit var older: MediaBean
    private lateinit var newer: MediaBean

    @Before
    fun seed() {
        val app = TestApp.signedIn()
        // FileProvider keeps its roots in a static map; each test has a new files dir
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // Writes an 8x8 JPEG to the repair directory and wraps its path and time in a `MediaBean`.
        fun photo(name: String, time: Long) = MediaBean(File(CommonUtil.getRepairFileDir(app), name).apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path, time, 1f)
        val now = System.currentTimeMillis()
        // The older photo is saved first. The list still shows the newer one first, so the
        // ordering comes from the album screen.
        older = photo("a.jpg", now - 3 * day).also { Preferences.saveMediaToAlbum(app, it) }
        newer = photo("b.jpg", now).also { Preferences.saveMediaToAlbum(app, it) }
        // a share target, as on a phone
        for (type in listOf("image/*", "*/*")) {
            val action = if (type == "*/*") Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(action).setType(type),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "share.target"; name = "Share" } })
        }
    }

    private fun rows(album: AlbumActivity) =
        (album.findViewById<RecyclerView>(R.id.album_rv).adapter as BaseQuickAdapter<*, *>).data.map { it as MediaBean }

    private fun open() = Robolectric.buildActivity(AlbumActivity::class.java).setup().visible().get().also { TestApp.idle() }

    /**
     * A RecyclerView has no children until it is measured and laid out, so this is needed before
     * looking up a holder.
     */
    private fun holder(album: AlbumActivity, position: Int) = album.findViewById<RecyclerView>(R.id.album_rv).run {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listsNewestFirstUnderDateHeadersAndTapOpensThePreview() {
        val album = open()
        val rows = rows(album)
        // Header, photo, header, photo: each date holds one photo. Row 3 is the older photo and
        // row 2 is its header.
        assertEquals(listOf(0, 1, 0, 1), rows.map { it.itemType })
        assertEquals(listOf(newer.mediaPath, older.mediaPath), rows.filter { it.itemType == 1 }.map { it.mediaPath })
        assertEquals(DateUtil.formatYmdDate(older.createTime!!), rows[2].shootDate)

        // Tapping a photo shows the preview container and hides the album content.
        holder(album, 3).performClick()
        TestApp.idle()
        assertTrue(album.findViewById<android.view.View>(R.id.fragment_container).isShown)
        assertFalse(album.findViewById<android.view.View>(R.id.album_content_layout).isShown)
    }

    @Test
    fun previewSharesAndDeletesTheShownItem() {
        val album = open()
        // Row 1 is the newer photo.
        holder(album, 1).performClick()
        TestApp.idle()

        TestApp.click(album, R.id.preview_share_iv)
        val chooser = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)

        TestApp.click(album, R.id.media_delete_iv)
        // The delete asks for confirmation first.
        TestApp.click(album, R.id.pop_confirm_tv)
        // Waits briefly, because the file and the list are removed after the click returns.
        Thread.sleep(200)
        assertFalse(File(newer.mediaPath!!).exists())
        assertEquals(listOf(older.mediaPath), Preferences.getAlbumList(album)!!.map { it.mediaPath })
    }

    @Test
    fun manageModeSharesAndDeletesTheSelection() {
        val album = open()
        // A long press on the older photo enters manage mode and selects it.
        holder(album, 3).performLongClick()
        TestApp.idle()
        // the count is of media, not date headers, and follows a deselection
        holder(album, 1).performClick()
        // Row 1 is tapped twice, selecting the newer photo and then deselecting it.
        holder(album, 1).performClick()
        assertEquals("已经选择1项", album.findViewById<TextView>(R.id.album_select_num_tv).text.toString())
        TestApp.click(album, R.id.album_share_tv)
        val send = shadowOf(album).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // the day's file alone (its date header is selected with it), as a FileProvider uri
        assertEquals(listOf(FileProvider.getUriForFile(album, "${album.packageName}.fileprovider", File(older.mediaPath!!))),
            send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java))

        // Only the older photo remains selected, so only it is deleted.
        TestApp.click(album, R.id.album_delete_tv)
        TestApp.click(album, R.id.pop_confirm_tv)
        Thread.sleep(200)
        assertFalse(File(older.mediaPath!!).exists())
        assertTrue(File(newer.mediaPath!!).exists())
        assertEquals(listOf(newer.mediaPath), Preferences.getAlbumList(album)!!.map { it.mediaPath })
        // the older date's header went with its only item
        assertEquals(listOf(0, 1), rows(album).map { it.itemType })
    }
}
