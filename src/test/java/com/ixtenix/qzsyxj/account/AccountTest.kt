/*
 * Exercises sign-in, logout, account deletion, and nickname and avatar edits through UserActivity,
 * PersonInfoActivity, WXEntryActivity, the photo picker and uCrop, against the stub server in
 * TestApp. Each test resets with TestApp.agreed or signedIn and starts screens with start. It taps
 * by id, or by visible text for popups built in code. It then checks both sides: Preferences for
 * the device and TestApp.server.store for the server. The find helpers walk the view tree to reach
 * popup views that have no ids.
 */
package com.ixtenix.qzsyxj.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.MediaStoreStandIn
import com.ixtenix.qzsyxj.TestApp
import com.ixtenix.qzsyxj.activity.PersonInfoActivity
import com.ixtenix.qzsyxj.activity.UserActivity
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.wxapi.WXEntryActivity
import com.lxj.xpopup.impl.LoadingPopupView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Sign-in without WeChat / HMS Core, log out, delete the account, nickname and avatar. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * setup takes the activity to resumed and visible. The idle then lets its first posted work
     * and server answers arrive before the test taps anything.
     */
    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(TestApp.app, cls)).setup().get().also { TestApp.idle() }


    /** Popups are built in code: their buttons are found by their text. */
    private fun clickText(activity: Activity, text: String) {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so several views can match.
        // The last one found in the walk of the decor view is the one tapped.
        found.last().performClick()
        TestApp.idle()
    }

    /**
     * Identifies the server's record for this session by the saved token. single fails the test if
     * no user, or more than one, holds it.
     */
    private fun serverUser() = TestApp.server.store.users.values.single { it.token == Preferences.getToken(TestApp.app) }

    /** Signed out, the header of the user screen opens the login sheet; the agreement is ticked. */
    private fun loginSheet(): UserActivity {
        TestApp.agreed()
        val user = start(UserActivity::class.java)
        TestApp.click(user, R.id.user_intro_layout)
        // Ticking the box here lets the sign-in entries proceed. signInNeedsTheAgreementTicked
        // leaves this step out.
        TestApp.click(user, R.id.agree_cb)
        return user
    }

    @Test
    fun weChatSignInWithoutWeChatSaysSoAndStaysSignedOut() {
        val user = loginSheet()
        TestApp.click(user, R.id.wx_login_layout)
        // With no WeChat installed, the tap only toasts, and the sheet's entry is still in the
        // view tree afterwards.
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast())
        assertNotNull(user.findViewById(R.id.wx_login_layout))
        assertFalse(Preferences.isLogin(TestApp.app))
    }

    /** Were WeChat there, its answer comes to WXEntryActivity; the stand-in backend refuses WeChat codes. */
    @Test
    fun weChatAnswersEndSignedOut() {
        TestApp.agreed()
        val refused = start(WXEntryActivity::class.java)
        // onResp is called directly with a success code and a made-up auth code, in the shape the
        // WeChat SDK delivers. The app sends the code to the server, and the server's refusal text
        // becomes the notice.
        refused.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        TestApp.idle()
        assertEquals("测试服务器仅支持游客登录", TestApp.notice(refused))
        assertTrue(refused.isFinishing)
        val cancelled = start(WXEntryActivity::class.java)
        // A cancelled answer is handled at once with a toast; no idle is needed before the check.
        cancelled.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast())
        assertTrue(cancelled.isFinishing)
        assertFalse(Preferences.isLogin(TestApp.app))
    }

    @Test
    fun huaweiSignInFailsCleanly() {
        val user = loginSheet()
        TestApp.click(user, R.id.huawei_login_layout)
        // The HMS sign-in is started for result with request code 9999. Answering it
        // RESULT_CANCELED with no data drives the failure path, which must also remove the loading
        // popup.
        val signIn = shadowOf(user).nextStartedActivityForResult
        assertEquals(9999, signIn.requestCode)
        shadowOf(user).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        TestApp.idle()
        assertEquals("登录失败：HMS Core 不可用", TestApp.notice(user))
        assertNull(find<LoadingPopupView>(user))
        assertFalse(Preferences.isLogin(TestApp.app))
    }

    @Test
    fun signInNeedsTheAgreementTicked() {
        TestApp.agreed()
        val user = start(UserActivity::class.java)
        TestApp.click(user, R.id.user_intro_layout)
        TestApp.click(user, R.id.huawei_login_layout)
        // Without the tick, the tap only shows the agreement notice and starts no activity, not
        // even the HMS intent.
        assertEquals(user.getString(R.string.read_and_selected_agreement), TestApp.notice(user))
        assertNull(shadowOf(user).nextStartedActivity)
    }

    @Test
    fun logOutEndsTheSession() {
        // signedIn performs a real visitor sign-in, so the token exists both in Preferences and in
        // the server's token set.
        TestApp.signedIn()
        val token = Preferences.getToken(TestApp.app)
        val user = start(UserActivity::class.java)
        TestApp.click(user, R.id.user_logout_tv)
        assertFalse(Preferences.isLogin(TestApp.app))
        assertEquals("", Preferences.getToken(TestApp.app))
        assertNull(Preferences.getUserInfo(TestApp.app))
        // Logout reaches the server too: the old token must be gone from its store.
        assertFalse(token in TestApp.server.store.tokens)
        assertEquals(user.getString(R.string.not_login), user.binding.userNameTv.text.toString())
        assertEquals(View.GONE, user.binding.userLogoutTv.visibility)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServer() {
        TestApp.signedIn()
        val id = serverUser().id
        // Turning the logo flag off first lets the test see that deletion sets it back to true.
        Preferences.setShowLogo(TestApp.app, false)
        val info = start(PersonInfoActivity::class.java)
        TestApp.click(info, R.id.user_destroy_tv)
        clickText(info, info.getString(R.string.destroy_now))
        assertFalse(id in TestApp.server.store.users)
        assertFalse(Preferences.isLogin(TestApp.app))
        assertTrue(Preferences.isShowLogo(TestApp.app))
        assertTrue(info.isFinishing)
    }

    @Test
    fun nicknameIsSavedOnTheServerAndLocally() {
        TestApp.signedIn()
        val info = start(PersonInfoActivity::class.java)
        TestApp.click(info, R.id.user_name_ll)
        // The nickname dialog is built in code. findEdit takes the first EditText in the tree,
        // which fails with a NullPointerException if the dialog did not open.
        findEdit(info).setText("拍照的小明")
        clickText(info, "确定")
        assertEquals("拍照的小明", serverUser().nickName)
        assertEquals("拍照的小明", Preferences.getUserInfo(TestApp.app)?.nickName)
        assertEquals(info.getString(R.string.update_success), TestApp.notice(info))
    }

    @Test
    fun tooLongOrBlankNicknamesAreNotSent() {
        TestApp.signedIn()
        val before = serverUser().nickName
        val info = start(PersonInfoActivity::class.java)
        TestApp.click(info, R.id.user_name_ll)
        // Fourteen characters trip the too-long notice. The second attempt is only spaces. Both
        // must leave the server's nickname as it was before.
        findEdit(info).setText("一二三四五六七八九十十一十二")
        clickText(info, "确定")
        assertEquals(info.getString(R.string.nickname_too_long), TestApp.notice(info))
        TestApp.click(info, R.id.user_name_ll)
        findEdit(info).setText("  ")
        clickText(info, "确定")
        assertEquals(before, serverUser().nickName)
    }

    /** The header opens PictureSelector; the tapped photo is cropped 1:1 in uCrop, compressed, then uploaded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarIsPickedCroppedAndUploaded() {
        val app = TestApp.signedIn()
        // READ_MEDIA_IMAGES is added to the permissions granted by agreed, so the picker may list
        // the photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val photo = File(app.filesDir, "head.jpg")
        // A 400×300 blue JPEG is written and registered with MediaStoreStandIn. The picker's grid
        // then holds exactly one item of known size for the later 1:1 check.
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }
        MediaStoreStandIn.install().add(photo, "image/jpeg", 400, 300)
        val info = start(PersonInfoActivity::class.java)
        TestApp.click(info, R.id.user_header_ll)
        val opened = shadowOf(info).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val picker = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        val grid = picker.findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler)
        // Thumbnails load off the main thread. await idles up to 150 times, 100 ms apart, until
        // the first cell has a drawable.
        TestApp.await(150) { grid.getChildAt(0)?.findViewById<ImageView>(com.luck.picture.lib.R.id.ivPicture)?.drawable != null }
        assertEquals(1, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()   // single choice returns on the tap, into the crop
        TestApp.idle()
        // The picker starts the crop for result. The crop's result code and intent are handed back
        // to the picker by receiveResult.
        val cropStart = shadowOf(picker).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropStart.intent).setup().get()
        clickText(crop, "确定")
        shadowOf(picker).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // Compression and upload run on worker threads. The test waits until the server's record
        // has a head image.
        TestApp.await(150) { serverUser().headImg.isNotBlank() }
        assertTrue(picker.isFinishing)
        val headImg = serverUser().headImg
        assertTrue(headImg.startsWith(TestApp.server.baseUrl + "oss/upload/"))
        // The URL is baseUrl plus oss/upload/…, and the file sits under ossDir at the part after
        // /oss/. For example, …/oss/upload/a.jpg maps to ossDir/upload/a.jpg.
        val uploaded = File(TestApp.server.ossDir, headImg.substringAfter("/oss/"))
        // getPickPhotoPath puts the crop before the compressed copy: the crop is what goes up
        assertArrayEquals(File(UCrop.getOutput(shadowOf(crop).resultIntent).path!!).readBytes(), uploaded.readBytes())
        val compressed = app.cacheDir.listFiles { f -> f.name.startsWith("compress_") }!!.single()
        // A 400×300 photo cropped 1:1 gives 300×300. Both the uploaded crop and the compressed
        // copy in cacheDir must decode to that size.
        for (file in listOf(uploaded, compressed)) BitmapFactory.decodeFile(file.path).run { assertEquals(300, width); assertEquals(300, height) }
        // A last idle lets the app write the new URL into the saved user info.
        TestApp.idle()
        assertEquals(headImg, Preferences.getUserInfo(TestApp.app)?.headImg)
    }

    /**
     * Searches depth-first, testing a view before its children, and returns the first view of the
     * class, or null when none matches.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), cls) } }

    private inline fun <reified T : View> find(activity: Activity): T? = find(activity.window.decorView, T::class.java)

    private fun findEdit(activity: Activity) = find<EditText>(activity)!!
}
