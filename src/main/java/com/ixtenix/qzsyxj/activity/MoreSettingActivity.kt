/*
 * Settings screen that wires rows to the app store, the privacy and service pages, a version check
 * and a cache clear. The version check posts to the update endpoint and compares the returned
 * version code with the installed one. Clearing runs on a worker thread and deletes the cache plus
 * every font file recorded in preferences. It then resets that record and returns to the UI thread
 * to close the dialog.
 */
package com.ixtenix.qzsyxj.activity

import android.os.Bundle

import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.VersionBean
import com.ixtenix.qzsyxj.databinding.ActivityMoreSettingBinding
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.DataCleanManager
import com.ixtenix.qzsyxj.util.Preferences
import com.rxjava.rxlife.lifeOnMain
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils

import java.io.File

import kotlin.concurrent.thread

import rxhttp.RxHttp

/**
 * 描述: 设置
 */
class MoreSettingActivity : BindActivity<ActivityMoreSettingBinding>() {
    override fun getViewBinding(): ActivityMoreSettingBinding {
        return ActivityMoreSettingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.userCommendTv.setOnClickListener {
            CommonUtil.skipToAppStore(this)
        }
        binding.userPrivacyTv.setOnClickListener {
            CommonWebAct.openPrivacyPage(this)
        }
        binding.userAgreementTv.setOnClickListener {
            CommonWebAct.openServicePage(this)
        }
        binding.userVersionTv.setOnClickListener {
            checkNewVersion()
        }
        binding.userClearTv.setOnClickListener {
            clearCache()
        }
    }

    private fun checkNewVersion() {
        progressDialog.show()
        // The same endpoint path is handed to XUpdate below, which runs its own check against it.
        val params = ParamsString("app/androidVersion/update")
        RxHttp.postJson(params.url).addAll(params.param).toObservableResponse(VersionBean::class.java)
            .lifeOnMain(this).subscribe({
            progressDialog.dismiss()
            // For example, server version 12 with 12 installed shows "already latest". Version 13
            // with a URL goes to XUpdate. Version 13 with a blank URL opens the app store.
            if (it.version <= UpdateUtils.getVersionCode(this)) {
                toast(this, "已是最新版本")
            } else if (!it.url.isNullOrBlank()) {
                XUpdate.newBuild(this).updateUrl("app/androidVersion/update").update()
            } else {
                // 跳转应用市场
                CommonUtil.skipToAppStore(this)
            }
        }, {
            // Any request error shows the same "already latest" toast as an up-to-date result.
            toast(this, "已是最新版本")
            progressDialog.dismiss()
        })
    }

    private fun clearCache() {
        progressDialog.show()
        // File deletion runs off the main thread, so the dialog and toast must be posted back to
        // it.
        thread {
            DataCleanManager.clearAllCache(this)
            val saveMap = Preferences.getWatermarkFontsMap(this)
            // Each map value is a font file path. Blank paths are skipped, and delete results are
            // not checked.
            saveMap.forEach {
                val path = it.value
                if (!path.isNullOrBlank()) {
                    File(path).delete()
                }
            }
            // Runs after the loop, so the paths are read before the stored map is overwritten.
            Preferences.saveWatermarkFontsMap(this, null)
            // Posting to a view runs this block on the main thread, which the dialog and toast
            // require.
            binding.userClearTv.post {
                progressDialog.dismiss()
                toast(this, "已清理")
            }
        }
    }
}
