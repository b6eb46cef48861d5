/*
 * Shows the user's punch reminders fetched from the server and lets each one be switched on or off
 * with a POST request, or opened in PunchReminderDetailActivity to be edited, deleted or created.
 * loadData fills dataList and the adapter together, and the toggle and detail-result paths then
 * patch both by row position, so the two lists must stay index-aligned. Turning a reminder on
 * without notification permission stores the row in pendingEnablePosition and shows a dialog;
 * onResume retries the toggle once permission is granted. A warning banner reports a missing push
 * registration id, a build flavor that does not match the device brand, or notification permission
 * being off.
 */
package com.ixtenix.qzsyxj.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtenix.qzsyxj.BuildConfig
import com.ixtenix.qzsyxj.adapter.PunchReminderListAdapter
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.PunchReminderBean
import com.ixtenix.qzsyxj.databinding.ActivityPunchReminderListBinding
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.PermissionUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomConfirmPop
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp
import java.util.HashSet

class PunchReminderListActivity : BindActivity<ActivityPunchReminderListBinding>() {

    private val adapter = PunchReminderListAdapter()
    private val dataList = mutableListOf<PunchReminderBean>()
    /**
     * Holds an "id_position" key for each toggle request in flight, so a second switch change on
     * the same row is dropped until the first request finishes. Every exit path of
     * toggleReminderEnable removes the key again.
     */
    private val processingKeys = HashSet<String>()
    /**
     * Uses -1 for "nothing pending". Any other value is the row whose enable request waits for
     * notification permission, and onResume consumes it.
     */
    private var pendingEnablePosition: Int = -1

    /**
     * These keys name the extras put on the detail intent and the extras read back in
     * onActivityResult.
     */
    companion object {
        const val REQUEST_DETAIL = 1001
        const val EXTRA_BEAN = "extra_bean"
        const val EXTRA_POSITION = "extra_position"
        const val EXTRA_IS_DELETE = "extra_is_delete"
        const val EXTRA_NEED_REFRESH = "extra_need_refresh"
    }

    override fun getViewBinding(): ActivityPunchReminderListBinding {
        return ActivityPunchReminderListBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 返回按钮
        binding.ivBack.setOnClickListener { finish() }

        // 初始化 RecyclerView
        initRecyclerView()

        // 初始化 SwipeRefreshLayout
        initSwipeRefresh()

        // 渠道匹配警告条
        binding.ivChannelWarningClose.setOnClickListener {
            dismissWarningBanner()
        }
        checkChannelMatch()
        refreshNotificationPermissionState()

        // 加载数据
        loadData()

        // 新建按钮
        binding.fabAdd.setOnClickListener {
            val intent = Intent(this, PunchReminderDetailActivity::class.java)
            // No bean or position is sent here, so a returned bean with position -1 is treated as
            // a new reminder in onActivityResult.
            startActivityForResult(intent, REQUEST_DETAIL)
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            if (bean != null) {
                val intent = Intent(this, PunchReminderDetailActivity::class.java).apply {
                    putExtra(EXTRA_BEAN, bean)
                    putExtra(EXTRA_POSITION, position)
                }
                startActivityForResult(intent, REQUEST_DETAIL)
            }
        }

        adapter.setOnSwitchChangeListener { position, isChecked ->
            val bean = dataList.getOrNull(position) ?: return@setOnSwitchChangeListener
            if (isChecked && !PermissionUtil.isNotificationGranted(this)) {
                pendingEnablePosition = position
                // The bean is unchanged, so redrawing the row returns the switch to its previous
                // state while the permission dialog is shown.
                adapter.notifyItemChanged(position)
                showNotificationPermissionDialog()
                return@setOnSwitchChangeListener
            }
            toggleReminderEnable(position, bean, if (isChecked) 1 else 0)
        }

    }

    private fun toggleReminderEnable(position: Int, bean: PunchReminderBean, targetEnable: Int) {
        // Bean id 7 on row 2 gives the key "7_2", so the same id on another row is not blocked.
        val key = "${bean.id}_$position"
        if (!processingKeys.add(key)) {
            Logger.t("reminder").i("skip duplicate toggle id=${bean.id} pos=$position")
            return
        }
        // If the bean already has the target state, for example enable 1 with target 1, the key is
        // released and the row redrawn without sending a request.
        if (bean.enable == targetEnable) {
            Logger.t("reminder").i("ignore same-state toggle id=${bean.id} pos=$position -> $targetEnable")
            processingKeys.remove(key)
            adapter.notifyItemChanged(position)
            return
        }

        Logger.t("reminder").i("toggle start id=${bean.id} pos=$position -> $targetEnable")
        // The loading state is keyed by bean id rather than position.
        adapter.setLoading(bean.id, true)
        val param = ParamsString("app/userPushSetting/enable")
            .add("id", "${bean.id}")
            .add("enable", "$targetEnable")

        HttpIxtenix.postString(
            this, param,
            {
                // On success the bean is changed in place and written back to both dataList and
                // the adapter at the same position.
                processingKeys.remove(key)
                bean.enable = targetEnable
                dataList[position] = bean
                adapter.setData(position, bean)
                adapter.setLoading(bean.id, false)
                Logger.t("reminder").i("toggle success id=${bean.id} pos=$position -> $targetEnable")
            },
            { error ->
                processingKeys.remove(key)
                // bean.enable is left unchanged on failure, so redrawing the row puts the switch
                // back to its old state.
                toast(this, "切换失败，请重试")
                adapter.setLoading(bean.id, false)
                adapter.notifyItemChanged(position)
                Logger.t("reminder").i("toggle fail id=${bean.id} pos=$position -> $targetEnable msg=${error.message}")
            }
        )
    }


    private fun showNotificationPermissionDialog() {
        XPopup.Builder(this)
            .asCustom(
                CustomConfirmPop(
                    this,
                    "温馨提示",
                    "打卡提醒需要开启通知权限才能生效，是否前往开启？",
                    "去开启",
                    "取消"
                ) { confirm ->
                    if (confirm) {
                        // pendingEnablePosition is kept here, so coming back from the settings
                        // screen lets onResume retry the toggle.
                        PermissionUtil.openAppNotificationSettings(this)
                    } else {
                        // Cancelling clears the pending row, so a later onResume will not enable
                        // it.
                        pendingEnablePosition = -1
                    }
                }
            )
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Runs first so the adapter flag and the banner reflect any permission change made while
        // the screen was away.
        refreshNotificationPermissionState()
        if (pendingEnablePosition >= 0 && PermissionUtil.isNotificationGranted(this)) {
            val pos = pendingEnablePosition
            // Cleared before toggling, so each pending request is retried at most once.
            pendingEnablePosition = -1
            val bean = dataList.getOrNull(pos) ?: return
            if (bean.enable != 1) {
                toggleReminderEnable(pos, bean, 1)
            }
        }
    }

    private fun initSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            loadData()
        }
    }

    private fun checkChannelMatch() {
        updateWarningBanner()
    }

    private fun dismissWarningBanner() {
        Preferences.saveReminderChannelWarningDismissed(this, true)
        binding.layoutChannelWarning.visibility = View.GONE
    }

    /**
     * Once the banner has been dismissed and saved, every later message is hidden, including the
     * push and permission warnings.
     */
    private fun showWarningBanner(text: String) {

        // 如果用户已经关闭过，就不再显示
        if (Preferences.isReminderChannelWarningDismissed(this)) {
            binding.layoutChannelWarning.visibility = View.GONE
            return
        }

        binding.layoutChannelWarning.visibility = View.VISIBLE
        binding.tvChannelWarning.isSelected = true
        binding.tvChannelWarning.text = text
    }

    /**
     * The checks run in order and only the first failing one is shown. A missing push registration
     * id is the only case that disables the switches. Otherwise, a flavor/brand mismatch comes
     * before the permission check. For example, flavor "xiaomi" passes on brand "redmi" but shows
     * the mismatch message on brand "huawei".
     */
    private fun updateWarningBanner() {

        // 按渠道与设备品牌校验是否为官方市场安装
        val flavor = BuildConfig.FLAVOR.lowercase()
        val brand = Build.BRAND.lowercase()

        // 获取推送通道ID失败
        if (Preferences.getPushRegId(this).isNullOrBlank()) {
            showWarningBanner("推送初始化异常，推送功能暂不可用。")
            adapter.switchDisabled = true
            return
        }

        // Reset on each pass, so the switches become usable again once a push registration id is
        // present.
        adapter.switchDisabled = false

        val supported = when (flavor) {
            "huawei" -> brand == "huawei"
            "xiaomi" -> brand == "xiaomi" || brand == "redmi" || brand == "poco" || brand == "blackshark"
            "oppo" -> brand == "oppo" || brand == "realme" || brand == "oneplus"
            "vivo" -> brand == "vivo" || brand == "iqoo"
            else -> true // 其他渠道不做品牌校验
        }

        if (!supported) {
            val message = "检测到非官方应用市场下载，可能会导致推送设置无效，请到官方商店下载App"
            Logger.t("reminder").i("channel mismatch: flavor=$flavor, brand=$brand")
            showWarningBanner(message)
            return
        }

        if (!PermissionUtil.isNotificationGranted(this)) {
            showWarningBanner("通知权限未开启，打卡提醒无法生效，请开启通知权限。")
            return
        }

        binding.layoutChannelWarning.visibility = View.GONE
    }

    /**
     * Called from onCreate, onResume and after each list load, so the adapter's permission flag
     * and the banner are updated together.
     */
    private fun refreshNotificationPermissionState() {
        adapter.notificationPermissionGranted = PermissionUtil.isNotificationGranted(this)
        updateWarningBanner()
    }

    /**
     * 加载列表数据
     */
    private fun loadData() {
        progressDialog.show()
        RxHttp.postJson("app/userPushSetting/list")
            .addAll(ParamsString("app/userPushSetting/list").param)
            .toObservableResponseList(PunchReminderBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                binding.swipeRefresh.isRefreshing = false
                // The whole list is replaced in both places so that positions used by later
                // patches line up again.
                dataList.clear()
                dataList.addAll(it)
                adapter.setList(it)
                // Run again after setList so the freshly bound rows and the banner use the current
                // permission state.
                refreshNotificationPermissionState()

                // 空状态
                if (it.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
            }, { t ->
                Logger.t("frag").i("loadPunchListData----error---->${t.message}")
                // On failure the previous list stays as it was; only the dialog and the refresh
                // spinner are cleared.
                progressDialog.dismiss()
                binding.swipeRefresh.isRefreshing = false
                toast(this, "获取列表失败：${t.message}")
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            // A refresh request reloads everything and ignores any bean and position in the
            // result.
            val needRefresh = data?.getBooleanExtra(EXTRA_NEED_REFRESH, false) ?: false
            if (needRefresh) {
                loadData()
            } else {
                // 局部刷新
                val bean = data?.getParcelableExtra<PunchReminderBean>(EXTRA_BEAN)
                val position = data?.getIntExtra(EXTRA_POSITION, -1) ?: -1

                // Deletion is checked first and needs only a position. The bean may be absent in
                // this case.
                if (data?.getBooleanExtra(EXTRA_IS_DELETE, false) == true && position >= 0) {
                    // 删除
                    dataList.removeAt(position)
                    adapter.removeAt(position)
                } else if (bean != null && position >= 0) {
                    // 更新
                    dataList[position] = bean
                    adapter.setData(position, bean)
                } else if (bean != null && position == -1) {
                    // 新增
                    dataList.add(bean)
                    adapter.addData(bean)
                }
            }
        }
    }
}
