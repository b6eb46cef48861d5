/*
 * Shows a paged two-column grid of stickers for one category, whose id comes from the fragment
 * arguments, and passes the tapped item to a host callback. Lists load through refreshStickerList
 * on first view, on swipe-to-refresh and on load-more, and each reply is dropped if pageNo has
 * moved on since its request. Only in category "99999" do the upload button and delete icons
 * appear: a picked photo goes to the crop screen, the cropped path returns as a CropPhotoEvent
 * over EventBus, is uploaded to OSS, then registered with the server, and the list reloads.
 * selectedPos and selectedId hold the current selection and are kept in step by clicks,
 * refreshList and deletes.
 */
package com.ixtenix.qzsyxj.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtenix.qzsyxj.activity.openCropAct
import com.ixtenix.qzsyxj.adapter.StickerListAdapter
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.BaseFragment
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ListBean
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.base.setListData
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.databinding.FragmentWatermarkListBinding
import com.ixtenix.qzsyxj.event.CropPhotoEvent
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.OssUtil
import com.ixtenix.qzsyxj.util.PickPhotoUtils
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CustomConfirmPop
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.lifeOnMain
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

class StickerListFragment : BaseFragment<FragmentWatermarkListBinding>() {
    /**
     * Set through setItemSelectedCallback and invoked only from item clicks, not when refreshList
     * changes the selection.
     */
    private var watermarkCallback: ((CustomStickerBean) -> Unit)? = null
    /**
     * Read from the arguments on every access, so it is an empty string when newInstance was not
     * used.
     */
    private val categoryId: String
        get() = arguments?.getString(PARAM_TYPE, "") ?: ""
    val adapterList = StickerListAdapter()
    /**
     * Index into the adapter data of the selected row, or -1 when nothing is selected.
     */
    private var selectedPos: Int = -1
    /**
     * Matched against item ids on every page load so the selection mark survives reloads and
     * paging.
     */
    var selectedId: String = ""
    var selectedPhotoPath = ""
    /**
     * These defaults are sent as picWidth and picHeight unless a picked photo overwrote them.
     */
    var selectedPhotoWidth = 500
    var selectedPhotoHeight = 300
    /**
     * OSS root from Preferences plus the key returned by the upload, sent as picUrl.
     */
    private var imgUrl = ""
    var pageNo = 1
    /**
     * Makes the progress dialog show only for the first list request; later refreshes rely on the
     * swipe indicator.
     */
    private var isFirstIn = true

    companion object {
        private const val PARAM_TYPE = "params_type"
        @JvmStatic
        fun newInstance(typeId: String): StickerListFragment {
            return StickerListFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_TYPE, typeId)
                }
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWatermarkListBinding {
        return FragmentWatermarkListBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the host is not a BaseActivity, no listeners are set and nothing loads.
        val act: BaseActivity = activity as? BaseActivity ?: return
        binding.uploadTv.setOnClickListener {
            PickPhotoUtils.pickPhoto(act, "选择LOGO", false, true, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null or empty pick result ends here with a toast.
                    val first = result?.firstOrNull() ?: run {
                        this@StickerListFragment.toast("图片地址为空！")
                        return
                    }
                    selectedPhotoPath = PickPhotoUtils.getPickPhotoPath(first) ?: ""
                    if (selectedPhotoPath.isBlank()) {
                        this@StickerListFragment.toast("图片地址为空！")
                        return
                    }
                    selectedPhotoWidth = first.cropImageWidth
                    selectedPhotoHeight = first.cropImageHeight
                    // Blocks repeat taps for 800 ms while the crop screen opens.
                    binding.uploadTv.isEnabled = false
                    binding.uploadTv.postDelayed({
                        binding.uploadTv.isEnabled = true
                    }, 800)
                    // The cropped result does not come back here; it arrives in onPhotoCropEvent.
                    openCropAct(act, selectedPhotoPath)
                }

                override fun onCancel() {}
            })
        }
        binding.uploadTv.visibility = if (categoryId == "99999") {
            View.VISIBLE
        } else {
            View.GONE
        }
        adapterList.showDelete(categoryId == "99999")
        binding.recyclerView.layoutManager = GridLayoutManager(act, 2)
        binding.recyclerView.adapter = adapterList
        // Each load-more asks for the next page through refreshStickerList with increase set.
        adapterList.loadMoreModule.isEnableLoadMore = true
        adapterList.loadMoreModule.setOnLoadMoreListener {
            refreshStickerList(act, true)
        }
        binding.swipeRefresh.setOnRefreshListener {
            refreshStickerList(act)
        }
        // Clears the mark on the previous row and sets it on the tapped row, redrawing both,
        // before typeId is stamped and the host is told.
        adapterList.setOnItemClickListener { _, _, position ->
            val item = adapterList.getItemOrNull(position) ?: return@setOnItemClickListener
            adapterList.getItemOrNull(selectedPos)?.apply {
                selected = 0
                adapterList.setData(selectedPos, this)
            }
            item.selected = 1
            selectedId = item.id.orEmpty()
            adapterList.setData(position, item)
            selectedPos = position
            item.typeId = categoryId
            watermarkCallback?.invoke(item)
        }
        // A child click asks for confirmation in a popup, and only a positive answer deletes.
        adapterList.setOnItemChildClickListener { _, _, position ->
            val item = adapterList.getItemOrNull(position) ?: return@setOnItemChildClickListener
            XPopup.Builder(act).asCustom(CustomConfirmPop(act, "温馨提示", "确定要删除这个LOGO吗？",
                callback = {
                    if (it) {
                        deleteSticker(item.id.orEmpty(), position)
                    }
                }
            )).show()
        }
        refreshStickerList(act)
    }

    /**
     * Blank ids are ignored. On success selectedPos is shifted so it still points at the same row:
     * with selectedPos 3, deleting position 1 gives 2; deleting the selected row clears the
     * selection.
     */
    private fun deleteSticker(id: String, position: Int) {
        if (id.trim().isEmpty()) return
        val act = activity as? BaseActivity ?: return
        act.progressDialog.show()
        HttpIxtenix.postString(act, ParamsString("app/brandLogo/del").add("id", id), {
            act.progressDialog.dismiss()
            act.toast("删除成功！")
            if (selectedId == id) {
                selectedId = ""
                selectedPos = -1
            } else if (position < selectedPos) {
                selectedPos--
            }
            adapterList.removeAt(position)
            // The empty view appears once the last row is removed.
            if (adapterList.data.isEmpty()) {
                binding.emptyView.showEmptyView()
            }
        }, {
            act.progressDialog.dismiss()
            act.toast("删除失败：${isEmptyOrElse(it.message, "Unknown")}")
        })
    }

    fun setItemSelectedCallback(callback: (CustomStickerBean) -> Unit) {
        this.watermarkCallback = callback
    }

    /**
     * Syncs the selection from outside, matching itemId against either an item's id or its picUrl.
     * It returns early when that id is already selected, and a blank id only clears the current
     * mark. If no row matches, targetPos stays -1, so the selection is cleared but selectedId
     * keeps the unmatched id for later page loads.
     */
    fun refreshList(itemId: String) {
        if (selectedId == itemId && selectedPos >= 0) {
            return
        }
        selectedId = itemId
        if (itemId.isBlank()) {
            if (selectedPos >= 0) {
                adapterList.getItemOrNull(selectedPos)?.let {
                    it.selected = 0
                    adapterList.setData(selectedPos, it)
                }
                selectedPos = -1
            }
            return
        }
        var targetPos = -1
        adapterList.data.forEachIndexed { index, item ->
            if (itemId == item.id || (itemId.isNotBlank() && itemId == item.picUrl)) {
                item.selected = 1
                targetPos = index
            } else {
                item.selected = 0
            }
        }
        // Flags are rewritten on every row, but the adapter is redrawn only when the selected
        // index changes.
        if (targetPos != selectedPos) {
            selectedPos = targetPos
            adapterList.notifyDataSetChanged()
        }
    }

    private fun uploadPhoto() {
        val act: BaseActivity = activity as? BaseActivity ?: return
        act.progressDialog.show()
        // The progress dialog stays up through uploadSticker and is dismissed there or here on
        // failure.
        OssUtil.getInstance().uploadFile(act, selectedPhotoPath, 2) { status, value ->
            if (status) {
                imgUrl = Preferences.getOssRoot(act) + value
                uploadSticker()
            } else {
                // Only this failure branch is posted to the UI thread.
                act.runOnUiThread {
                    act.progressDialog.dismiss()
                    binding.uploadTv.isEnabled = true
                    toast(value)
                }
            }
        }
    }

    /**
     * Registers the uploaded picture with its size; on success the list reloads from page 1 so the
     * new sticker shows.
     */
    private fun uploadSticker() {
        val act: BaseActivity = activity as? BaseActivity ?: return
        HttpIxtenix.postString(
            act, ParamsString("app/brandLogo/add")
                .add("picUrl", imgUrl)
                .add("picWidth", selectedPhotoWidth.toString())
                .add("picHeight", selectedPhotoHeight.toString()), { res ->
                act.progressDialog.dismiss()
                act.toast("上传成功！")
                binding.uploadTv.isEnabled = true
                refreshStickerList(act)
            }, {
                binding.uploadTv.isEnabled = true
                act.progressDialog.dismiss()
                act.toast("上传失败：${isEmptyOrElse(it.message, "Unknown")}")
            }
        )
    }

    private fun refreshStickerList(act: BaseActivity, increase: Boolean = false) {
        // page captures the number this request asked for. Example: a load-more for page 3 is in
        // flight when the user pulls to refresh; pageNo becomes 1, and the late page 3 reply sees
        // 3 != 1 and is dropped.
        pageNo = if (increase) (pageNo + 1) else 1
        val page = pageNo
        if (isFirstIn) {
            act.progressDialog.show()
            isFirstIn = false
        }
        val params: ParamsString = ParamsString("app/brandLogo/list")
            .add("typeId", categoryId)
            .add("pageNo", "$pageNo")
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableListBean(CustomStickerBean::class.java)
            .lifeOnMain(act)
            .subscribe({ value: ListBean<CustomStickerBean> ->
                if (page != pageNo) return@subscribe
                act.progressDialog.dismiss()
                binding.swipeRefresh.isRefreshing = false
                // An empty first page shows the empty view and clears the adapter; empty later
                // pages go on to setListData.
                if (pageNo == 1 && value.list.isNullOrEmpty()) {
                    binding.emptyView.showEmptyView()
                    adapterList.setList(null)
                    return@subscribe
                }
                binding.emptyView.dismiss()
                // Reapplies the selection mark to rows from the server whose id equals selectedId.
                value.list?.forEach { item ->
                    if (selectedId == item.id) {
                        item.selected = 1
                    }
                }
                adapterList.setListData(pageNo, value)
            }, { err: Throwable? ->
                binding.swipeRefresh.isRefreshing = false
                act.progressDialog.dismiss()
                // A failed load-more that is still current rolls pageNo back, so the next attempt
                // asks for the same page again: pageNo 4 becomes 3 and the retry requests 4.
                if (increase && page == pageNo) {
                    pageNo--
                    adapterList.loadMoreModule.loadMoreFail()
                }
                // The toast shows for every failure, stale requests included.
                toast("获取贴图列表失败，请重试！")
            })
    }

    /**
     * Every registered instance of this fragment gets each event on the main thread, so only the
     * "99999" category goes on to upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoCropEvent(event: CropPhotoEvent) {
        Logger.t("frag").i("onPhotoCropEvent------>" + this + "------>" + categoryId + "----->" + event.photoPath)
        if (categoryId != "99999") {
            return
        }
        selectedPhotoPath = event.photoPath
        uploadPhoto()
    }

    /**
     * Registration happens in onStart, but removal only in onDestroy, so a stopped fragment still
     * receives crop events.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
