/*
 * Exercises the app's real request path, HttpIxtenix over RxHttp, against a StubServer created for
 * each test. start points the app at that server through the qzsyxj.baseUrl system property, makes
 * the io scheduler run on the calling thread and adds the request headers to POSTs; stop undoes
 * all three. The single test signs in as a visitor and stores the token so later calls are
 * authenticated. It then reads the user, the template list and the server time.
 */
package com.ixtenix.qzsyxj.server

import android.app.Application
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.ServerTimeBean
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.bean.WatermarkTemplateBean
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rxhttp.RxHttpPlugins
import stubs.server.StubServer

/** The app's own network layer (HttpIxtenix, RxHttp with initSDK's headers) pointed at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AppAgainstStubServerTest {
    private lateinit var server: StubServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The server is started before its baseUrl is copied into the property.
        server = StubServer(0).start()
        System.setProperty("qzsyxj.baseUrl", server.baseUrl)
        // Trampoline runs io work on the calling thread, so each post's callbacks have already run
        // when the next line reads the local variables they assigned.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The headers are added per request at parameter assembly, and only POST requests get
        // them.
        RxHttpPlugins.init(OkHttpClient()).setOnParamAssembly { p ->
            if (p.method.isPost) p.addAllHeader(StringUtils.getRequestHeaderMap(app))
        }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        System.clearProperty("qzsyxj.baseUrl")
        server.stop()
    }

    @Test
    fun visitorSignsInAndReadsUserTemplatesAndTime() {
        var user: UserBean? = null
        HttpIxtenix.postBean<UserBean>(ParamsString("app/auth/loginByVisitor")
            .add("visitorOpenId", "android" + StringUtils.getRandomString(9)), { user = it }, { throw it })
        Preferences.setToken(app, user!!.token)
        var refreshed: UserBean? = null
        HttpIxtenix.postBean<UserBean>(ParamsString("app/user/refresh"), { refreshed = it }, { throw it })
        assertEquals(user!!.id, refreshed?.id)

        var templates: List<WatermarkTemplateBean> = emptyList()
        HttpIxtenix.postListBean<WatermarkTemplateBean>(ParamsString("app/watermarkTemp/list"), { templates = it }, { throw it })
        val aliases = templates.flatMap { it.tempList!! }.map { it.alias }
        // 158 is the total across all template groups, the same count TemplateTest finds on
        // WatermarkManager; every alias the server sends must be one the app offers.
        assertEquals(158, aliases.size)
        assertTrue(aliases.all { WatermarkManager.isAliasAva(it) })

        var time: ServerTimeBean? = null
        HttpIxtenix.postBean<ServerTimeBean>(ParamsString("app/standardTime/getTime"), { time = it }, { throw it })
        // Allows up to five seconds of difference between server time and the test clock.
        assertTrue(Math.abs(time!!.timestamp!! - System.currentTimeMillis()) < 5000)
    }
}
