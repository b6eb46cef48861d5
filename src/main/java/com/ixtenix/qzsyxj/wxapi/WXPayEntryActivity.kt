/*
 * Receives WeChat payment results from the SDK and turns them into a WxPayEvent on EventBus.
 * onCreate and onNewIntent hand the intent to api.handleIntent, which calls onResp. Only payment
 * replies finish the activity; other reply types leave it open.
 */
package com.ixtenix.qzsyxj.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.event.WxPayEvent
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    private lateinit var rootView:View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_result)
        rootView=findViewById(R.id.rootView)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this);
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls return the new payment reply.
        this.setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.i("tag", "onPayFinish, errCode = " + Gson().toJson(req));
    }

    /**
     * For payment replies, ERR_OK posts status 100 and a user cancel posts 0. Every other errCode
     * posts 500 with the SDK's errStr. Replies whose type is not COMMAND_PAY_BY_WX are only
     * logged.
     */
    override fun onResp(resp: BaseResp) {
        Log.i("tag", "onPayFinish, errCode = " + Gson().toJson(resp));
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(WxPayEvent(100))
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    EventBus.getDefault().post(WxPayEvent(0))
                }
                else -> EventBus.getDefault().post(WxPayEvent(500, resp.errStr))
            }
            finish()
        }

    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
