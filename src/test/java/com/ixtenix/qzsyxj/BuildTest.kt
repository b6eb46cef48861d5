/*
 * Checks two build outputs under Robolectric. The generated string id for app_name must keep a
 * fixed numeric value and resolve to the app's name. The two Parcelable beans must come back equal
 * after being written to one Parcel and read back from it.
 */
package com.ixtenix.qzsyxj

import android.os.Parcel
import com.ixtenix.qzsyxj.bean.AdControlBean
import com.ixtenix.qzsyxj.bean.LaunchAdsBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildTest {

    @Test
    fun generatedResourcesKeepTheCommittedIds() {
        // the numeric id the first commit's R.java gives app_name
        assertEquals(0x7f130025, R.string.app_name)
        val context = RuntimeEnvironment.getApplication()
        assertEquals("全职水印相机", context.getString(0x7f130025))
    }

    @Test
    fun parcelableBeansRoundTrip() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(AdControlBean(3, 1, 0), 0)
        LaunchAdsBean(5, "img", null, "id", "name", 1, null, "url").writeToParcel(parcel, 0)
        // Rewinding makes the reads follow the write order. readParcelable first consumes the
        // class-name header and fields that writeParcelable wrote. Then CREATOR reads the bare
        // fields that writeToParcel left, so swapping the two reads would misparse both.
        parcel.setDataPosition(0)
        assertEquals(AdControlBean(3, 1, 0), parcel.readParcelable<AdControlBean>(javaClass.classLoader))
        assertEquals(LaunchAdsBean(5, "img", null, "id", "name", 1, null, "url"), LaunchAdsBean.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
