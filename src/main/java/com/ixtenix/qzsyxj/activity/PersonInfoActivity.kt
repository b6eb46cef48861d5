/*
 * Lets a signed-in user change their avatar and nickname, or delete their account. onCreate loads
 * the stored user and fills the name and avatar views. An avatar change runs pick, local preview,
 * uploadPhoto, updateInfo and then refreshUserInfo, which saves the returned user to Preferences
 * and posts RefreshUserInfoEvent(true). A nickname edit skips the upload and goes straight to
 * updateInfo. One progress dialog spans the upload chain and is dismissed by whichever step ends
 * it.
 */
package com.ixtenix.qzsyxj.activity

import android.os.Bundle
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BindActivity
import com.ixtenix.qzsyxj.base.HttpIxtenix
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.UserBean
import com.ixtenix.qzsyxj.databinding.ActivityPersonInfoBinding
import com.ixtenix.qzsyxj.event.RefreshUserInfoEvent
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.toastError
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.OssUtil
import com.ixtenix.qzsyxj.util.PickPhotoUtils
import com.ixtenix.qzsyxj.util.Preferences
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.lifeOnMain
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp

class PersonInfoActivity :BindActivity<ActivityPersonInfoBinding>() {

    /**
     * Remote avatar address from the last successful upload. It stays empty until then, and once
     * set it is sent as headImg on every later edit, including nickname-only ones.
     */
    private var imgUrl = ""

    var selectedPhotoPath = ""

    override fun getViewBinding(): ActivityPersonInfoBinding {
        return ActivityPersonInfoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userInfo = Preferences.getUserInfo(this)
        // Without a stored user there is nothing to show or edit, so the screen closes before any
        // listener is attached.
        if (userInfo == null) {
            finish()
            return
        }
        binding.backIv.setOnClickListener {
            finish()
        }
        binding.userNameTv.text = userInfo.nickName
        ImageLoader.showOriginImage(this, binding.userHeaderIv,userInfo.headImg)
        this.binding.userHeaderLl.setOnClickListener {
            // Disabled so repeated taps cannot open more pickers. It is turned back on for an
            // empty pick, a cancel or a failed upload.
            binding.userHeaderLl.isEnabled=false
            PickPhotoUtils.pickHeaderPhoto(this,object :OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first picked item is used. The blank check below catches a result
                    // with no usable path.
                    val photoPath = PickPhotoUtils.getPickPhotoPath(result?.firstOrNull())
                    if (photoPath.isNullOrBlank()){
                        binding.userHeaderLl.isEnabled=true
                        val toast=getString(R.string.photo_is_empty)
                        toast(this@PersonInfoActivity,toast)
                    }else{
                        // Kept in the field because uploadPhoto reads the path from here rather
                        // than taking it as an argument.
                        selectedPhotoPath=photoPath
                        ImageLoader.showLocalImage(this@PersonInfoActivity, binding.userHeaderIv,photoPath)
                        uploadPhoto()
                    }
                }

                override fun onCancel() {
                    binding.userHeaderLl.isEnabled=true
                }
            })
        }
        this.binding.userNameLl.setOnClickListener {
            XPopup.Builder(this)
                .asInputConfirm(
                    getString(R.string.input_nickname_please),
                    binding.userNameTv.text.toString(),
                    getString(R.string.input_nickname_please)
                ) { text ->
                    if (text.isNullOrBlank()) {
                        return@asInputConfirm
                    }
                    // nicknames are limited to 12 characters
                    if (text.length > 12) {
                        val toast = getString(R.string.nickname_too_long)
                        toast(this,toast)
                        return@asInputConfirm
                    }
                    // The length is checked before trimming. For example, 11 letters plus 2
                    // trailing spaces count as 13 and are rejected, although the trimmed name
                    // would be 11.
                    binding.userNameTv.text = text.trim()
                    // updateInfo reads the nickname back from the text view, so the view must be
                    // updated first.
                    updateInfo()
                }
                .show()
        }
        binding.userDestroyTv.setOnClickListener {
            showDestroyAccountPop()
        }
    }

    private fun showDestroyAccountPop() {
        XPopup.Builder(this).asConfirm(
            getString(R.string.kind_tips),
            getString(R.string.destroy_account_tip),
            getString(R.string.think_later),
            getString(R.string.destroy_now),
            {
                // Only the confirm button deletes the account; the cancel action does nothing.
                destroyAccount()
            },
            { },
            false,
        ).show()
    }

    private fun destroyAccount() {
        // On success every stored login value is cleared, listeners get the event with false, and
        // the screen closes. On failure the local login state is left as it was.
        HttpIxtenix.postString(this, "app/auth/logOff", {
            // clear the local login state after the account is gone
            Preferences.setIsLogin(this@PersonInfoActivity, false)
            Preferences.setUserLevel(this@PersonInfoActivity, 0)
            Preferences.setUserInfo(this@PersonInfoActivity, "")
            Preferences.setToken(this@PersonInfoActivity, "")
            Preferences.setShowLogo(this@PersonInfoActivity, true)
            Preferences.setDeviceId(this@PersonInfoActivity, "")
            EventBus.getDefault().post(RefreshUserInfoEvent(false))
            CommonHttpUtil.exitAccount()
            progressDialog.dismiss()
            val toast = getString(R.string.account_destroyed)
            toast(this@PersonInfoActivity, toast)
            finish()
        }, {
            progressDialog.dismiss()
            val toast = getString(R.string.destroy_account_fail)
            toastError(this, toast, it)
        })
    }

    private fun updateInfo(){
        hideSoftKeyboard()
        val params = ParamsString("app/user/edit")
            .add("nickName",binding.userNameTv.text.toString())
        // headImg is sent only after an upload has succeeded. Otherwise the server receives just
        // nickName.
        if (!imgUrl.isBlank()){
            params.add("headImg",imgUrl)
        }
        HttpIxtenix.postString(this,params,
            {
                // The dialog is not dismissed here because refreshUserInfo dismisses it in both of
                // its branches.
                refreshUserInfo()
            },{
                progressDialog.dismiss()
                val toast=getString(R.string.update_user_info_error)
                toastError(this,toast,it)
            })
    }


    private fun refreshUserInfo() {
        val params = ParamsString("app/user/refresh")
        // Posts the refresh params as JSON and parses the response into a UserBean. lifeOnMain
        // ties the request to this activity and delivers both callbacks on the main thread.
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponse<UserBean>(UserBean::class.java)
            .lifeOnMain(this)
            .subscribe({
                progressDialog.dismiss()
                val gson = Gson()
                // The new user is serialized back to JSON and stored, replacing the copy onCreate
                // loaded.
                val userInfo = gson.toJson(it)
                Preferences.setUserInfo(this, userInfo)
                val toast=getString(R.string.update_success)
                toast(this,toast)
                EventBus.getDefault().post(RefreshUserInfoEvent(true))
            }, {
                progressDialog.dismiss()
                val toast=getString(R.string.update_user_info_error)
                toastError(this,toast,it)
            })
    }

    fun uploadPhoto() {
        // Shown here and kept open through the upload, the edit and the refresh.
        progressDialog.show()
        OssUtil.getInstance().uploadFile(
            this,
            selectedPhotoPath,
            1
        ) { result, data ->
            if (result) {
                imgUrl = data
                updateInfo()
            } else {
                // The failure branch touches views, so it switches to the UI thread first.
                runOnUiThread {
                    progressDialog.dismiss()
                    binding.userHeaderLl.isEnabled=true
                    toast(this, data)
                }
            }
        }
    }
}
