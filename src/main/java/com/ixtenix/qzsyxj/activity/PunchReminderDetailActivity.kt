/*
 * Edits a single punch reminder, which is either an existing one passed in the intent or a new one
 * built on open. The pickers write the chosen title, time, weekdays or template into the shared
 * `bean` and then call refreshUI to redraw the rows and the preview. On open, initTemplateData
 * fetches the template list to preset the template. Save posts to an add or update endpoint, and
 * delete posts to a delete endpoint. Both return the list position and flags to the caller through
 * setResult before finishing.
 */
package com.ixtenix.qzsyxj.activity

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.PunchReminderBean
import com.ixtenix.qzsyxj.bean.PunchTypeBean
import com.ixtenix.qzsyxj.databinding.ActivityPunchReminderDetailBinding
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.view.CustomBottomListView
import com.ixtenix.qzsyxj.view.CustomInputPop
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp

class PunchReminderDetailActivity : BindActivity<ActivityPunchReminderDetailBinding>() {

    /**
     * Weekday numbers from 1 to 7, where 1 is 周一 and 7 is 周日, matching the picker's index plus
     * one; they are kept distinct and sorted.
     */
    private val selectedWeekDays = mutableListOf<Int>()
    private var bean: PunchReminderBean? = null
    private var position: Int = -1
    /**
     * Set to false only when no bean arrives in the intent. It then chooses the add endpoint,
     * hides delete and preselects the first template instead of matching the bean's own.
     */
    private var isUpdateReminder = true

    override fun getViewBinding() = ActivityPunchReminderDetailBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bean = IntentCompat.getParcelableExtra(intent, "extra_bean", PunchReminderBean::class.java)
        // Stays -1 when the caller passed no position, and that value is echoed back in the
        // result.
        position = intent.getIntExtra("extra_position",-1)
        Logger.t("frag").i("onCreate--------->${bean?.toJson()}")
        if (bean == null){
            isUpdateReminder = false
            bean = PunchReminderBean(System.currentTimeMillis())
        }
        selectedWeekDays.clear()
        // Parses a string such as " 3,1,x,9,1" into [1, 3]: non-numbers are dropped, as are values
        // outside 1..7 and duplicates.
        bean?.repeatDays?.let { s: String ->
            selectedWeekDays.addAll(
                s.split(',').mapNotNull {
                    it.trim().toIntOrNull()
                }.filter { it in 1..7}.distinct().sorted()
            )
        }
        binding.ivBack.setOnClickListener { finish() }
        refreshUI()
        // 标题
        binding.rowTitle.setOnClickListener {
            showInputTitlePop()
        }
        // 时间
        binding.rowTime.setOnClickListener {
            showTimePicker()
        }
        // 重复周期
        binding.rowRepeat.setOnClickListener {
            showWeekDayPicker()
        }
        // 内容（消息类型）根据行为类型选择模板
        binding.msgTypeLayout.setOnClickListener {
            getTemplateData()
        }
        // 删除
        binding.btnDelete.visibility = if (isUpdateReminder){
            View.VISIBLE
        }else{
            View.GONE
        }
        binding.btnDelete.setOnClickListener {
            XPopup.Builder(this)
                .asConfirm("提示","确定删除该提醒？","取消","删除",{
                    deleteReminder()
                },{
                },false)
                .show()
        }
        // 保存
        binding.btnSave.setOnClickListener { saveReminder() }
        // 初始化模板数据
        initTemplateData()
    }

    // 保存
    private fun saveReminder(){
        // Local copy shadows the field so the checks below work on a non-null value.
        val bean = bean ?: return
        // 校验
        if (bean.title.isBlank()){
            toast(this, "请输入标题")
            return
        }
        // A value of 0 means no template; initTemplateData also writes 0 when the stored template
        // is not in the list.
        if (bean.punchTypeId == 0L){
            toast(this, "请选择模板")
            return
        }
        if (bean.pushTime.isBlank()){
            toast(this, "请选择提醒时间")
            return
        }
        // Sorting makes the stored string stable, so days {5, 1} become "1,5".
        val repeatDays = selectedWeekDays.sorted().joinToString(",")
        bean.repeatDays = repeatDays
        val url = if (isUpdateReminder) "app/userPushSetting/update" else "app/userPushSetting/add"
        val paramsString = ParamsString(url)
        // Only an update carries the server id; an add lets the server assign one.
        if (isUpdateReminder) {
            paramsString.add("id",bean.id.toString())
        }
        paramsString.add("punchTypeId",bean.punchTypeId.toString())
            .add("title",bean.title)
            .add("pushTime",bean.pushTime)
            .add("repeatDays",repeatDays)
        progressDialog.show()
        HttpIxtenix.postString(this,paramsString, { _: String ->
            progressDialog.dismiss()
            val intent = Intent().apply {
                // Returns the edited bean with its position, so the caller can replace or insert
                // the list item.
                putExtra("extra_bean", this@PunchReminderDetailActivity.bean as Parcelable)
                putExtra("extra_position", position)
                putExtra("extra_need_refresh", true)
            }
            setResult(RESULT_OK, intent)
            finish()
        },{
            progressDialog.dismiss()
            toast(this,"保存出错，请重试！")
        })
    }

    // 删除
    private fun deleteReminder(){
        val bean = bean ?: return
        val paramsString = ParamsString("app/userPushSetting/del").add("id",bean.id.toString())
        progressDialog.show()
        HttpIxtenix.postString(this,paramsString, { _: String ->
            progressDialog.dismiss()
            // A delete returns no bean, only the position and the delete flag.
            val intent = Intent().apply {
                putExtra("extra_position", position)
                putExtra("extra_is_delete", true)
                putExtra("extra_need_refresh", true)
            }
            setResult(RESULT_OK, intent)
            finish()
        },{
            progressDialog.dismiss()
            toast(this,"删除出错，请重试！")
        })
    }

    private fun refreshUI(){
        val bean = bean ?: return
        binding.tvTitleValue.text = bean.title
        binding.tvTimeValue.text = bean.pushTime
        // Placeholder text appears only when the bean gives no weekday text.
        binding.tvRepeatValue.text = bean.weekDaysText.ifBlank {
            "请选择重复周期"
        }
        binding.tvContentValue.text = bean.pushTitle.ifBlank {
            "请选择消息类型"
        }
        binding.previewTitleTv.text = bean.pushTitle
        binding.previewContentTv.text = bean.pushContent
    }

    // 初始化模版数据
    private fun initTemplateData(){
        progressDialog.show()
        val paramsString = ParamsString("app/punchType/list")
        RxHttp.postJson("app/punchType/list")
            .addAll(paramsString.param)
            .toObservableResponseList<PunchTypeBean>(PunchTypeBean::class.java)
            .lifeOnMain(this)
            .subscribe({ dataList->
                progressDialog.dismiss()
                // An empty list leaves the bean untouched.
                if (dataList.isNotEmpty()) {
                    // For an existing reminder this matches by punchTypeId, and no match clears
                    // the id to 0. In that case save is blocked until a template is picked. For a
                    // new reminder the first template becomes the default.
                    val currentRemindTemplate = if (isUpdateReminder){
                        bean?.let {
                            dataList.firstOrNull { template -> template.id == it.punchTypeId }
                        }
                    }else{
                        dataList.firstOrNull()
                    }
                    bean?.punchTypeId = currentRemindTemplate?.id ?: 0L
                    bean?.pushTitle = currentRemindTemplate?.title ?: ""
                    // The push content is regenerated from the template title, replacing any
                    // content the bean already had.
                    bean?.pushContent = "您好，已到您设置的提醒时间，请及时完成${currentRemindTemplate?.title ?: ""}。"
                    refreshUI()
                }
            },{
                // A failure here is silent apart from closing the progress dialog.
                progressDialog.dismiss()
            })
    }

    // 获取模版数据
    private fun getTemplateData(){
        progressDialog.show()
        val paramsString = ParamsString("app/punchType/list")
        // Same request as initTemplateData, but the result feeds the picker and does not change
        // the bean directly.
        RxHttp.postJson("app/punchType/list")
            .addAll(paramsString.param)
            .toObservableResponseList<PunchTypeBean>(PunchTypeBean::class.java)
            .lifeOnMain(this)
            .subscribe({ dataList->
                progressDialog.dismiss()
                if (dataList.isNotEmpty()) {
                    showTemplatePop(dataList)
                }else{
                    toast(this,"暂无模板数据")
                }
            },{
                progressDialog.dismiss()
                toast(this,"获取模板失败")
            })
    }

    // 修改模板
    private fun showTemplatePop(values: List<PunchTypeBean>){
        // Null titles show as empty rows, so list indices still line up with `values`.
        val  dataArray: Array<String> = values.map { it.title ?: "" }.toTypedArray()
        XPopup.Builder(this)
            .asCustom(
                CustomBottomListView(
                    this, dataArray,
                    { position , text ->
                        bean?.punchTypeId = values[position].id
                        // The picked row's text becomes the title, and the matching push content
                        // is built from it.
                        bean?.pushTitle = text!!
                        bean?.pushContent = "您好，已到您设置的提醒时间，请及时完成${text}。"
                        refreshUI()
                    })
            ).show()
    }

    private fun showTimePicker() {
        // Starts the dialog at the stored time, falling back to 08:00. A part that won't parse
        // falls back on its own, so "7:xx" opens at 07:00.
        val originStr = bean?.pushTime ?: "08:00"
        val parts = originStr.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: 8
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        TimePickerDialog(this, { _, h, m ->
            bean?.pushTime = String.format("%02d:%02d", h, m)
            refreshUI()
        }, hour, minute, true).show()
    }

    private fun showWeekDayPicker() {
        val days = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        // Pre-ticks each row whose weekday number (index + 1) is already selected.
        val checked = BooleanArray(7) { selectedWeekDays.contains(it + 1) }
        AlertDialog.Builder(this)
            .setTitle("选择重复周期")
            .setMultiChoiceItems(days, checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton("确定") { _, _ ->
                selectedWeekDays.clear()
                // Applied only on confirm; cancel keeps the previous selection. For example,
                // ticking 周一 and 周三 gives "1,3".
                for (i in checked.indices) {
                    if (checked[i]) selectedWeekDays.add(i + 1)
                }
                // 输出逗号分隔并更新UI
                selectedWeekDays.sort()
                bean?.repeatDays = selectedWeekDays.joinToString(",")
                refreshUI()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The input opens prefilled with the current title, and the result updates both the row text
     * and the bean.
     */
    private fun showInputTitlePop(){
        XPopup.Builder(this)
            .asCustom(CustomInputPop(this,"请输入标题" ,binding.tvTitleValue.text.toString()){content ->
                binding.tvTitleValue.text = content
                bean?.title = content
            })
            .show()
    }

}
