/*
 * Shows one media item inside a preview pager. The item is looked up by an index kept in the
 * fragment arguments, from the mediaList of the parent PreviewListFragment. The mediaType decides
 * the layout: videos get a resized layout, a thumbnail and a prepared player that starts when the
 * play icon is tapped, and other items load the mediaPath into an image view. onPause pauses video
 * playback and onDestroyView releases the player.
 */
package com.ixtenix.qzsyxj.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.ixtenix.qzsyxj.base.BaseFragment
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.databinding.FragmentMediaPreviewBinding
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.util.ImageLoader

class PreviewMediaFragment : BaseFragment<FragmentMediaPreviewBinding>() {

    companion object {
        private const val PARAM_INDEX = "params_index"


        @JvmStatic
        fun newInstance(index: Int): PreviewMediaFragment {
            return PreviewMediaFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_INDEX, index)
                }
            }
        }
    }

    private fun getMediaIndex(): Int {
        // With no arguments, or no stored index, this falls back to 0, the first item.
        return arguments?.getInt(PARAM_INDEX, 0) ?: 0
    }

    private fun getMediaBean(): MediaBean? {
        // This is null when the parent is not a PreviewListFragment or the index is outside the
        // list, and every caller then does nothing.
        return (parentFragment as? PreviewListFragment)?.mediaList?.getOrNull(getMediaIndex())
    }


    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMediaPreviewBinding {
        return FragmentMediaPreviewBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no item, no click listener is set and no views are set up.
        if (getMediaBean() == null) {
            return
        }
        // Playback starts only on this tap, and the icon is hidden so it cannot start playback
        // twice.
        binding.videoPlayIv.setOnClickListener {
            binding.previewPlayView.startPlayLogic()
            binding.videoPlayIv.visibility = View.GONE
        }
        initViews()
    }

    private fun initViews() {
        val media = getMediaBean() ?: return
        // Only mediaType 1 takes the video branch, and any other value, including null, shows the
        // image view.
        if (media.mediaType != null && media.mediaType == 1) {
            binding.previewVideoLayout.visibility = View.VISIBLE
            binding.previewPicIv.visibility = View.GONE

            // The posted block runs after layout, when the container's measured size is available.
            binding.previewContainer.post {
                // Fit the video layout into the container while keeping the media's aspect ratio
                val containerW = binding.previewContainer.measuredWidth.isNullZeroOrElse(1080)
                val containerH = binding.previewContainer.measuredHeight.isNullZeroOrElse(1080)
                val ratioWH = media.ratioWH.isNullZeroOrElse(1f)

                // For a 1080x1920 container with ratio 1.778, h is 607, which fits, giving
                // 1080x607. For ratio 0.5, h is 2160, which is taller than 1920, so the size
                // becomes 960x1920.
                val h = (containerW / ratioWH).toInt()
                val lp = binding.previewVideoLayout.layoutParams
                when {
                    h <= containerH -> {
                        lp.width = containerW
                        lp.height = h
                    }

                    else -> {
                        lp.height = containerH
                        lp.width = (containerH * ratioWH).toInt()
                    }
                }
                binding.previewVideoLayout.layoutParams = lp
            }
            // This runs right away and does not wait for the posted resize.
            initializePlayer()
        } else {
            binding.previewVideoLayout.visibility = View.GONE
            binding.previewPicIv.visibility = View.VISIBLE
            if (!media.mediaPath.isNullOrEmpty()) {
                binding.previewPicIv.setImage(ImageSource.uri(media.mediaPath!!))
            }
        }

    }


    private fun initializePlayer() {
        getMediaBean()?.let { media ->
            if (media.mediaType != null && media.mediaType == 1) {
                if (!media.mediaPath.isNullOrEmpty()) {
                    // The thumbnail view is built in code, and FIT_XY stretches the loaded image
                    // to fill the player's thumbnail area.
                    val imageView = ImageView(requireContext())
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    media.mediaPath?.let { url ->
                        ImageLoader.showOriginImage(imageView, url)
                    }
                    binding.previewPlayView.setThumbImageView(imageView)

                    binding.previewPlayView.setIsTouchWiget(true)
                    binding.previewPlayView.backButton.visibility = View.GONE
                    binding.previewPlayView.fullscreenButton.visibility = View.GONE

                    // This only prepares the player with the path, and playback begins in the
                    // play-icon listener.
                    binding.previewPlayView.setUp(media.mediaPath, true, "")
                }
            }
        }
    }

    private fun releasePlayer() {
        getMediaBean()?.let { media ->
            if (media.mediaType != null && media.mediaType == 1) {
                // The binding is only touched while a view exists, and any exception from the
                // player is swallowed.
                view?.apply {
                    try {
                        // Callbacks are cleared before release.
                        binding.previewPlayView.setVideoAllCallBack(null)
                        binding.previewPlayView.release()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }


    override fun onPause() {
        getMediaBean()?.let { media ->
            if (media.mediaType != null && media.mediaType == 1) {
                view?.apply {
                    try {
                        // Pausing applies only to video items, and image items skip it.
                        binding.previewPlayView.onVideoPause()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The player is released before super.onDestroyView, while the binding still refers to the
        // live views.
        releasePlayer()
        super.onDestroyView()
    }

}
