/*
 * Shows a swipeable full-screen pager over a caller-supplied media list, starting at the index
 * passed through newInstance, with back, delete, share and save-to-album actions for the current
 * page. The list is shared with the inner adapter, so deletions edit it in place and then notify
 * the adapter. Page changes redraw a two-line date and time title. Callers set mediaList and the
 * optional callbacks before the view is created, and each callback replaces the default back-stack
 * pop when present.
 */
package com.ixtenix.qzsyxj.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixtenix.qzsyxj.base.BaseFragment
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.databinding.FragmentPreviewListBinding
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.view.CustomConfirmPop
import com.lxj.xpopup.XPopup
import java.io.File
import java.text.SimpleDateFormat
import kotlin.concurrent.thread

private const val ARG_MEDIA_INDEX = "media_index"

class PreviewListFragment : BaseFragment<FragmentPreviewListBinding>() {

    /**
     * Read live by the adapter and the page callback, so it must be filled before onViewCreated;
     * an empty list makes the fragment pop itself.
     */
    var mediaList = ArrayList<MediaBean>()
    private val fragmentAdapter by lazy { SimpleFragmentAdapter(this) }
    /**
     * Receives the index the item held before it was removed.
     */
    var onMediaDeleted: ((deletedIndex: Int, deletedMedia: MediaBean) -> Unit)? = null
    var onBackPressed: (() -> Unit)? = null
    var onAllMediaDeleted: (() -> Unit)? = null

    companion object {
        fun newInstance(currentIndex: Int): PreviewListFragment {
            val fragment = PreviewListFragment()
            val args = Bundle()
            args.putInt(ARG_MEDIA_INDEX, currentIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentPreviewListBinding =
        FragmentPreviewListBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips wiring listeners and the adapter, so nothing touches an empty list.
        if (mediaList.isEmpty()) {
            parentFragmentManager.popBackStack()
            return
        }
        val currentIndex = arguments?.getInt(ARG_MEDIA_INDEX, 0) ?: 0

        binding.previewBackIv.setOnClickListener {
            if (onBackPressed != null) onBackPressed?.invoke()
            else parentFragmentManager.popBackStack()
        }
        binding.mediaDeleteIv.setOnClickListener {
            XPopup.Builder(requireContext()).asCustom(
                CustomConfirmPop(
                    requireContext(), "删除素材", "确定要删除这个素材？"
                ) {
                    // A false result means the dialog was dismissed without confirming.
                    if (it.not()) return@CustomConfirmPop
                    val position = binding.mediaPager.currentItem
                    val deletedMedia = mediaList.getOrNull(position)
                    if (deletedMedia == null) return@CustomConfirmPop
                    thread {
                        // The file is deleted off the main thread, but the list and pager update
                        // right away without waiting for it.
                        deletedMedia.mediaPath?.let { path -> File(path).delete() }
                    }
                    mediaList.remove(deletedMedia)
                    onMediaDeleted?.invoke(position, deletedMedia)
                    if (mediaList.isEmpty()) {
                        if (onAllMediaDeleted != null) onAllMediaDeleted?.invoke()
                        else parentFragmentManager.popBackStack()
                    } else {
                        fragmentAdapter.notifyItemRemoved(position)
                        // Pages after the removed one shift down an index, and
                        // PreviewMediaFragment is created from a position, so they are rebound as
                        // well.
                        fragmentAdapter.notifyItemRangeChanged(position, mediaList.size - position)
                        // This keeps the selection in range: with 3 items, deleting position 2
                        // leaves size 2, so 2 < 2 fails and the pager moves to index 1.
                        if (position < mediaList.size) binding.mediaPager.setCurrentItem(position, false)
                        else if (mediaList.isNotEmpty()) binding.mediaPager.setCurrentItem(mediaList.size - 1, false)
                    }
                }).show()
        }
        binding.previewShareIv.setOnClickListener {
            val item = mediaList.getOrNull(binding.mediaPager.currentItem)
            if (item?.mediaPath.isNullOrEmpty()) {
                showToast("文件地址为空！")
                return@setOnClickListener
            }
            CommonUtil.shareSingleFile(
                requireContext(),
                item?.mediaPath!!,
                item.mediaType != 1
            )
        }
        binding.previewDownloadIv.setOnClickListener {
            saveMediaToAlbum()
        }
        initPager()
        // Posting defers the jump until the pager has taken the adapter's items, so the start
        // index is applied to a populated pager.
        binding.mediaPager.post {
            binding.mediaPager.setCurrentItem(currentIndex, false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initPager() {
        binding.mediaPager.adapter = fragmentAdapter
        // Keeps one page on each side of the current page alive.
        binding.mediaPager.offscreenPageLimit = 1
        binding.mediaPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val item = mediaList[position]
                // A missing createTime falls back to the current time, so a title is always shown.
                val dates = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(
                    item.createTime ?: System.currentTimeMillis()
                )
                val date = dates?.split(" ")?.getOrNull(0) ?: "2026年01月01日"
                val time = dates?.split(" ")?.getOrNull(1) ?: "14:00"
                val spannable = SpannableString("$date\n$time")
                // The smaller span covers the newline and the time. For "yyyy年MM月dd日" (11 chars)
                // and "HH:mm" (5 chars) it covers 11 to 17, which is the whole second line.
                spannable.setSpan(
                    RelativeSizeSpan(0.7f), date.length, date.length + time.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.mediaTitleTv.text = spannable
            }
        })
    }

    private fun saveMediaToAlbum() {
        val currentMedia = mediaList.getOrNull(binding.mediaPager.currentItem)
        val path = currentMedia?.mediaPath
        if (path.isNullOrEmpty()) {
            showToast("文件地址为空！")
            return
        }
        val createTime = currentMedia.createTime ?: System.currentTimeMillis()
        // mediaType 1 goes to the video scanner and every other type goes to the file scanner.
        // Both report back through saveSuccess.
        if (currentMedia.mediaType != 1) CommonUtil.scanFile(
            requireContext(), path, createTime
        ) { state -> saveSuccess(state) }
        else CommonUtil.scanVideoFile(
            requireContext(), path, createTime
        ) { state -> saveSuccess(state) }
    }

    private fun saveSuccess(state: Boolean) {
        // The scanner callback is routed onto the main thread because a Toast must be shown from
        // there.
        activity?.runOnUiThread {
            if (state.not()) showToast("保存失败：请重试！")
            else showToast("已保存到相册")
        }
    }

    /**
     * requireActivity throws if the fragment is already detached when this runs.
     */
    private fun showToast(msg: String) = Toast.makeText(
        requireActivity(), msg, Toast.LENGTH_LONG
    ).show()

    private inner class SimpleFragmentAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        // Cleared whenever the adapter attaches to a RecyclerView.
        private val fragments = ArrayList<PreviewMediaFragment>()
        override fun getItemCount(): Int = mediaList.size
        override fun createFragment(position: Int): Fragment {
            return PreviewMediaFragment.newInstance(position)
        }
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            fragments.clear()
        }

        // Ids come from MediaBean.hashCode and the position, so deleted or shifted pages drop their
        // fragments. containsItem must use the same id rule.
        override fun getItemId(position: Int): Long {
            return itemIdAt(position)
        }

        // The MediaBean hash fills the high 32 bits and the position fills the low 32. For
        // example, hash 5 at position 2 gives (5 shl 32) or 2.
        private fun itemIdAt(position: Int): Long =
            (mediaList[position].hashCode().toLong() shl 32) or position.toLong()

        override fun containsItem(itemId: Long): Boolean {
            // This is a linear scan over the current list, recomputing each id with the same rule
            // as getItemId.
            return mediaList.indices.any { itemIdAt(it) == itemId }
        }

        fun getChildFragment(pos: Int): PreviewMediaFragment? {
            return fragments.getOrNull(pos)
        }
    }

}
