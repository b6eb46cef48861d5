/*
 * Shows the saved album as a three-column grid where media rows are grouped under full-width date
 * header rows (itemType 0), and lets the user preview items, or multi-select them in a manage mode
 * to share or delete. initData rebuilds both mediaList and the header-interleaved adapter list
 * from Preferences, and it runs on create, on each RefreshAlbumEvent and from the preview
 * fragment's deletion callbacks. Selection lives in each bean's selected field (1 selected, 0
 * not), and the click handlers keep a date's header in step with the media that share its
 * shootDate. Back navigation checks previewFragment first to decide between closing the preview
 * and finishing.
 */
package com.ixtenix.qzsyxj.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.AlbumListAdapter
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.databinding.ActivityAlbumBinding
import com.ixtenix.qzsyxj.event.RefreshAlbumEvent
import com.ixtenix.qzsyxj.fragment.PreviewListFragment
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.DateUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomConfirmPop
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumActivity : BindActivity<ActivityAlbumBinding>() {

    private var previewFragment: PreviewListFragment? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // After recreation previewFragment is null, so a restored preview fragment would not be
        // seen by the back callback; it is removed, its "preview" back stack entry is popped, and
        // the grid is shown again.
        if (savedInstanceState != null) {
            // 如果有保存的状态，移除残留的预览Fragment
            val existingFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (existingFragment != null && existingFragment is PreviewListFragment) {
                supportFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitAllowingStateLoss()
                supportFragmentManager.popBackStack("preview", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            
            // 同时确保内容布局可见
            binding.albumContentLayout.visibility = View.VISIBLE
            binding.fragmentContainer.visibility = View.GONE
        }
        
        // While a preview is tracked, back only closes it; otherwise the activity finishes.
        onBackPressedDispatcher.addCallback(this) {
            // 如果有 PreviewListFragment 显示，先关闭它
            if (previewFragment != null) {
                closePreviewFragment()
            } else {
                finish()
            }
        }


        binding.backIv.setOnClickListener {
            finish()
        }
        binding.tvManage.setOnClickListener {
            if (binding.albumManageLayout.visibility == View.VISIBLE) {
                resumeNormalMode()
            } else {
                changeToManageMode()
            }
        }

        binding.albumDeleteTv.setOnClickListener {
            deleteMedia()
        }
        binding.albumShareTv.setOnClickListener {
            // Only media rows (itemType 1) are shared, so selected date headers are left out; a
            // null mediaPath is passed as an empty string.
            val selectedList = listAdapter.data.filter { it.selected == 1 && it.itemType == 1 }
            CommonUtil.shareMultipleFiles(this, selectedList.map { it.mediaPath ?: "" })
        }

        binding.albumRv.layoutManager = GridLayoutManager(this, 3).apply {
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = listAdapter.getItemOrNull(position)
                    // Header rows span all 3 columns so each date group starts on a new row; media
                    // rows, and a null item for an out-of-range position, take 1 span.
                    return if (item?.itemType == 0) 3 else 1
                }
            }
        }

        binding.albumRv.adapter = listAdapter
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = listAdapter.getItemOrNull(position)
            // Taps on header rows do nothing here; headers are toggled through the child click
            // listener below.
            if (item != null && item.itemType != 0) {
                if (binding.albumManageLayout.visibility == View.VISIBLE) {
                    val list = listAdapter.data
                    val firstItem = list.firstOrNull { it.shootDate == item.shootDate && it.itemType == 0 }
                    val firstItemIndex = if (firstItem != null) {
                        list.indexOf(firstItem)
                    } else {
                        -1
                    }
                    item.selected = if (item.selected != 1) {
                        1
                    } else {
                        0
                    }
                    listAdapter.setData(position, item)
                    // Deselecting any media row also clears its date header, so a header stays
                    // selected only while every media row of its date is. Example: three selected
                    // items plus a selected header, tap one, it goes to 0, the header goes to 0,
                    // and the label reads 2.
                    if (item.selected != 1) {
                        firstItem?.selected = 0
                        if (firstItemIndex >= 0 && firstItem != null) {
                            listAdapter.setData(firstItemIndex, firstItem)
                        }
                        val selectedNum = list.count { it.selected == 1 && it.itemType == 1 }
                        if (selectedNum == 0) {
                            binding.albumSelectNumTv.text = "选择项目"
                        } else {
                            binding.albumSelectNumTv.text = "已经选择${selectedNum}项"
                        }
                        return@setOnItemClickListener
                    }

                    binding.albumSelectNumTv.text = "已经选择${list.count { it.selected == 1 && it.itemType == 1 }}项"

                    // After a selection, if no unselected media row is left with this shootDate,
                    // the date header is marked selected too.
                    val findNotSelect = list.filter { it.shootDate == item.shootDate }
                        .firstOrNull { it.selected == 0 && it.itemType == 1 }
                    if (findNotSelect == null && firstItemIndex >= 0 && firstItem != null) {
                        firstItem.selected = 1
                        listAdapter.setData(firstItemIndex, firstItem)
                    }

                    return@setOnItemClickListener
                }
                // mediaList holds the same media in the same sorted order but without headers, so
                // the item is looked up there instead of using the grid position.
                showPreviewFragment(mediaList.indexOf(item))
            }
        }

        // Sets every row with the clicked row's shootDate, header included, to the opposite of the
        // clicked row's state, then resets the list so all of them redraw.
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = listAdapter.getItemOrNull(position)
            if (item != null) {
                val list = listAdapter.data
                val selected = if (item.selected != 1) {
                    1
                } else {
                    0
                }
                list.filter { it.shootDate == item.shootDate }.forEach {
                    it.selected = selected
                }
                listAdapter.setList(list)
                val selectedNum = listAdapter.data.count { it.selected == 1 && it.itemType == 1 }
                if (selectedNum == 0) {
                    binding.albumSelectNumTv.text = "选择项目"
                } else {
                    binding.albumSelectNumTv.text = "已经选择${selectedNum}项"
                }
            }
        }

        // In manage mode false is returned, so the long press is not consumed; otherwise a long
        // press on a media row enters manage mode and selects that row.
        listAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (binding.albumManageLayout.visibility == View.VISIBLE) {
                return@setOnItemLongClickListener false
            }
            val item = listAdapter.getItemOrNull(position) ?: return@setOnItemLongClickListener true
            if (item.itemType == 0) {
                return@setOnItemLongClickListener true
            }
            changeToManageMode()
            val list = listAdapter.data
            val firstItem = list.firstOrNull { it.shootDate == item.shootDate && it.itemType == 0 }
            val firstItemIndex = if (firstItem != null) {
                list.indexOf(firstItem)
            } else {
                -1
            }

            item.selected = 1
            listAdapter.setData(position, item)
            binding.albumSelectNumTv.text = "已经选择${listAdapter.data.count { it.selected == 1 }}项"

            val findNotSelect = list.filter { it.shootDate == item.shootDate }
                .firstOrNull { it.selected == 0 && it.itemType == 1 }
            if (findNotSelect == null && firstItemIndex >= 0 && firstItem != null) {
                firstItem.selected = 1
                listAdapter.setData(firstItemIndex, firstItem)
            }

            return@setOnItemLongClickListener true
        }


        initData()
    }

    /**
     * Only resumeNormalMode clears the selected flags, so entering manage mode leaves them as they
     * are.
     */
    private fun changeToManageMode() {
        binding.albumManageLayout.visibility = View.VISIBLE
        binding.tvManage.text = "取消"
        binding.tvManage.setTextColor(Color.BLACK)
        binding.tvManage.setBackgroundResource(R.drawable.gray_bg_rc16_bg)
        binding.albumSelectNumTv.text = "选择项目"
        listAdapter.setSelectMode(1)
    }

    /**
     * Clears selected on every row, headers included, before the list is reset, so the next manage
     * session starts empty.
     */
    private fun resumeNormalMode() {
        binding.albumManageLayout.visibility = View.GONE
        binding.tvManage.text = "管理"
        binding.tvManage.setBackgroundResource(R.drawable.main_rc16_bg)
        binding.tvManage.setTextColor(Color.WHITE)
        listAdapter.setSelectMode(0)
        val list = listAdapter.data
        list.forEach {
            it.selected = 0
        }
        listAdapter.setList(list)
    }


    /**
     * listAdapter holds headers and media together, while mediaList holds media only, sorted
     * newest first, and is what the preview fragment indexes into.
     */
    private val listAdapter = AlbumListAdapter()
    private val mediaList = ArrayList<MediaBean>()

    /**
     * Hides the grid and shows the fragment container, then hands the fragment the activity's
     * mediaList and callbacks that update Preferences and rebuild the grid.
     */
    private fun showPreviewFragment(currentIndex: Int) {
        binding.albumContentLayout.visibility = View.GONE
        binding.fragmentContainer.visibility = View.VISIBLE
        
        previewFragment = PreviewListFragment.newInstance(currentIndex).apply {
            this.mediaList = this@AlbumActivity.mediaList
            // A single deletion is removed from Preferences and mediaList, and then initData
            // rebuilds both lists from Preferences.
            this.onMediaDeleted = { position, mediaBean ->
                Preferences.deleteMediaFromAlbum(this@AlbumActivity, mediaBean)
                this@AlbumActivity.mediaList.remove(mediaBean)
                this@AlbumActivity.initData()
            }

            this.onAllMediaDeleted = {
                this@AlbumActivity.closePreviewFragment()
                this@AlbumActivity.initData()
            }

            this.onBackPressed = {
                this@AlbumActivity.closePreviewFragment()
            }
        }
        
        // The "preview" name matches the entry that onCreate pops when the activity is recreated.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, previewFragment!!)
            .addToBackStack("preview")  // 添加到backstack以便返回
            .commit()
    }

    /**
     * Clearing previewFragment makes the next back press finish the activity instead of trying to
     * close the preview again.
     */
    private fun closePreviewFragment() {
        previewFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
        previewFragment = null
        
        binding.albumContentLayout.visibility = View.VISIBLE
        binding.fragmentContainer.visibility = View.GONE
    }


    private fun initData() {
        mediaList.clear()
        val list = Preferences.getAlbumList(this)
        // On a null or empty album, mediaList stays cleared, the adapter is emptied, the empty
        // view is shown and the manage button is hidden.
        if (list.isNullOrEmpty()) {
            listAdapter.setList(null)
            binding.albumEmptyView.showEmptyView()
            binding.tvManage.visibility = View.GONE
            return
        }
        mediaList.addAll(list)
        mediaList.forEach {
            // A missing or zero createTime is derived from shootDate parsed as yyyy-MM-dd; if
            // parsing yields null, it stays null.
            if (it.createTime == null || it.createTime == 0L) {
                val date = DateUtil.parseDate(it.shootDate, "yyyy-MM-dd")
                it.createTime = date?.time
            }
        }
        binding.tvManage.visibility = View.VISIBLE
        binding.albumEmptyView.dismiss()
        val newList = arrayListOf<MediaBean>()
        var date = ""
        if (mediaList.size > 1) {
            // Sorted newest first; with a descending sort, null createTime values end up last.
            mediaList.sortByDescending { it.createTime }
        }
        mediaList.forEach {
            // A header is inserted whenever an item's date differs from the previous item's, and a
            // missing shootDate counts as today. Example: dates A, A, B give [header, A1, A2,
            // header, B1].
            val itemDate = it.shootDate ?: DateUtil.getTodayYMD()
            if (date != itemDate) {
                date = itemDate
                // The header takes its time from the first item of its group, or the current time
                // if that item has none.
                val dateBean = MediaBean(time = it.createTime ?: System.currentTimeMillis(), type = 0)
                newList.add(dateBean)
                newList.add(it)
            } else {
                newList.add(it)
            }
        }


        Logger.t("frag").i("mediaList---------->" + newList.toJson())

        listAdapter.setList(newList)
    }

    private fun deleteMedia() {
        XPopup.Builder(this@AlbumActivity).asCustom(
            CustomConfirmPop(
                this@AlbumActivity,
                getString(R.string.kind_tips),
                "确定删除这些资源？"
            ) {
                if (!it) {
                    return@CustomConfirmPop
                }
                val old = listAdapter.data
                // Selected headers are part of this list too, since a header is selected whenever
                // its whole date is.
                val newList = old.filter { item -> item.selected == 1 }

                Preferences.deleteMediasFromAlbum(this@AlbumActivity, newList)
                // File deletion runs on a background thread, while the adapter and mediaList are
                // updated right away on the UI thread.
                thread {
                    newList.forEach { mediaBean ->
                        mediaBean.mediaPath?.let { File(it).delete() }
                    }
                }
                newList.forEach { mediaBean ->
                    listAdapter.remove(mediaBean)
                }
                mediaList.removeAll(newList)
                // 移除只剩日期标题的分组
                val emptyList = listAdapter.data.groupBy { it.shootDate }
                    .filter { entry -> entry.value.size == 1 }
                emptyList.values.flatten().forEach {
                    listAdapter.remove(it)
                }
                binding.albumSelectNumTv.text = "选择项目"
                // If nothing is left, the empty view is shown and the manage controls are hidden.
                if (listAdapter.itemCount == 0) {
                    binding.albumEmptyView.showEmptyView()
                    binding.tvManage.visibility = View.GONE
                    binding.albumManageLayout.visibility = View.GONE
                }

            }
        ).show()
    }

    /**
     * Delivered on the main thread because initData updates the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshAlbumEvent) {
        initData()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and EventBus throws when a subscriber
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before super.onDestroy so no refresh event reaches a destroyed activity.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun getViewBinding(): ActivityAlbumBinding {
        return ActivityAlbumBinding.inflate(layoutInflater)
    }
}
