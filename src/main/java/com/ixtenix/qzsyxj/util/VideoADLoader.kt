/*
 * Manages one SDK reward video ad through a loadStatus field that both the public calls and the
 * listener callbacks update. If showAdsView finds the ad unloaded, still loading or already shown,
 * it sets LOAD_AND_PLAY so that onADLoad plays the ad once loading ends. Events go to the optional
 * OnRewardCallback, and a reward or close resets the state to UNLOAD.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import com.orhanobut.logger.Logger
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class VideoADLoader: RewardVideoADListener {
    private var rewardVideoAD: RewardVideoAD? = null
    private var rewardCallback:OnRewardCallback ?=null
    /**
     * showAdsView never reloads from LOAD_FAIL; loadAD, reLoad or loadAndShow move it out of that
     * state.
     */
    private var loadStatus = ADStatus.UNLOAD
    private var   errorMsg = ""
    private var   errorCode = -1

    /**
     * Creates the ad without loading it; the callback is stored even when context is null.
     */
    fun initAd(context: Context?,onRewardCallback:OnRewardCallback?=null) {
        if( onRewardCallback!=null){
            this.rewardCallback = onRewardCallback
        }
        if (context == null) return
        if (loadStatus == ADStatus.LOADING||loadStatus == ADStatus.LOADED){
            return
        }
        try {
            if (rewardVideoAD==null){
                //激励广告id
                rewardVideoAD = RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", this)
            }
        }catch (e:Exception){
            Logger.t("frag").i("init------error--------->${e.message}")
        }

    }

    fun loadAD(context: Context?,onRewardCallback:OnRewardCallback?=null){
        if( onRewardCallback!=null){
            this.rewardCallback = onRewardCallback
        }
        if (context == null) return
        // LOAD_AND_PLAY and LOAD_FAIL fall through here and trigger a fresh load.
        if (loadStatus == ADStatus.LOADING||loadStatus == ADStatus.LOADED){
            return
        }
        try {
            if (rewardVideoAD==null){
                //激励广告id
                rewardVideoAD = RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", this)
            }
            loadStatus = ADStatus.LOADING
            rewardVideoAD?.loadAD()
        }catch (e:Exception){
            Logger.t("frag").i("init------error--------->${e.message}")
        }

    }
    /**
     * Sets LOADING even if no ad object exists, in which case nothing loads.
     */
    fun reLoad(){
        loadStatus = ADStatus.LOADING
        rewardVideoAD?.loadAD()
    }
    fun loadAndShow(){
        // Keeps onLoadStart to one call per pending load-and-play request.
        if (loadStatus==ADStatus.LOAD_AND_PLAY) return
        loadStatus = ADStatus.LOAD_AND_PLAY
        rewardCallback?.onLoadStart()
        rewardVideoAD?.loadAD()
    }

    fun showAdsView(){
       if ( rewardVideoAD==null){
            rewardCallback?.onError(AdError(-444,"加载失败：未知"))
            return
       }
        // Error codes in these branches are loadStatus.ordinal, read after the switch to
        // LOAD_AND_PLAY; the ad still plays on the next onADLoad.
        if (loadStatus==ADStatus.UNLOAD){
            loadStatus = ADStatus.LOAD_AND_PLAY
            rewardVideoAD?.loadAD()
            rewardCallback?.onError(AdError(loadStatus.ordinal,"未加载..."))
            return
        }
        // A load is already pending, so only the flag changes.
        if (loadStatus==ADStatus.LOADING){
            loadStatus = ADStatus.LOAD_AND_PLAY
            rewardCallback?.onError(AdError(loadStatus.ordinal,"加载中..."))
            return
        }
        if (loadStatus==ADStatus.LOAD_FAIL){
            rewardCallback?.onError(AdError(errorCode,"加载失败：$errorMsg"))
            return
        }
       // A shown ad is not replayed; a fresh load is requested instead.
       if (rewardVideoAD?.hasShown() == true){
           loadStatus = ADStatus.LOAD_AND_PLAY
           rewardVideoAD?.loadAD()
           rewardCallback?.onError(AdError(loadStatus.ordinal,"播放过了..."))
           return
       }

        if (rewardVideoAD?.isValid==true){
            rewardVideoAD?.showAD()
        }else{
            loadStatus = ADStatus.LOAD_AND_PLAY
            rewardVideoAD?.loadAD()
            rewardCallback?.onError(AdError(loadStatus.ordinal,"加载中..."))
        }
    }
    override fun onADLoad() {
      // Shows the ad at once for a pending request, then marks LOADED either way.
      if (loadStatus==ADStatus.LOAD_AND_PLAY){
          rewardVideoAD?.showAD()
      }
        loadStatus = ADStatus.LOADED
   }

    override fun onVideoCached() {
    }

    override fun onADShow() {
        rewardCallback?.onVideoShow()
    }

    override fun onADExpose() {
    }

    /**
     * A missing transId becomes an empty string.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        loadStatus = ADStatus.UNLOAD
        val transId = map?.get("transId")?:""
        val  rewardTranId = transId.toString()
        rewardCallback?.onReward(rewardTranId)
    }

    override fun onADClick() {
        rewardCallback?.onADClick()
    }

    override fun onVideoComplete() {
    }

    override fun onADClose() {
        loadStatus = ADStatus.UNLOAD
        rewardCallback?.onADClose()
    }

    /**
     * Kept so showAdsView can report this failure later without reloading.
     */
    override fun onError(adError: AdError?) {
        Logger.t("frag").i("Ad---onError-------------->${adError?.errorMsg}--->${adError?.errorCode}")
        loadStatus = ADStatus.LOAD_FAIL
        errorMsg = adError?.errorMsg?:"unKnow"
        errorCode = adError?.errorCode?:-1
        rewardCallback?.onError(adError)
    }

    /**
     * Afterwards showAdsView reports -444 until initAd or loadAD recreates the ad.
     */
    fun release(){
        rewardVideoAD = null
        loadStatus = ADStatus.UNLOAD
        rewardCallback = null
    }

    abstract  class OnRewardCallback{
        open fun onError(adError: AdError?){}
        open fun onADClick(){}
        open fun onReward(str: String){}
        open fun onLoadStart(){}
        open fun onADClose(){}
        open fun onVideoShow(){}
    }

}
