/*
 * Shows the user agreement and privacy consent dialog in one of two flows chosen by pageFrom. In
 * the launch flow the first cancel swaps the dialog into a "disagree" state and sets shouldExit. A
 * second cancel turns on scan mode, opens MainActivity and finishes the host activity, while
 * confirm in that state restores the consent text. Agreeing clears the first-in flag and scan
 * mode, dismisses and then calls listener. In the scan flow cancel only dismisses and confirm
 * agrees at once. getTipContent builds the consent text with two clickable spans that open the
 * service and privacy pages.
 */
package com.ixtenix.qzsyxj.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.activity.CommonWebAct
import com.ixtenix.qzsyxj.activity.MainActivity
import com.ixtenix.qzsyxj.dp
import com.ixtenix.qzsyxj.openAct
import com.ixtenix.qzsyxj.util.Preferences
import com.lxj.xpopup.core.CenterPopupView

/**
 * 弹窗来源：一个是启动APP的时候展示，另外一个是扫码时展示
 */
const val PAGE_LAUNCH = 10
/**
 * pageFrom is only ever compared with PAGE_SCAN, so any other value, including PAGE_LAUNCH, takes
 * the launch flow.
 */
const val PAGE_SCAN   = 11

/**
 *
 * @param pageFrom 对应启动APP 或者 扫码，执行不同的初始化流程
 */
class CustomAgreementPop(context: Context, private val pageFrom : Int = PAGE_LAUNCH, private val listener : (() -> Unit)? = null) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_agreement_layout
    }

    /**
     * Tracks whether the dialog shows the disagree state; only the launch flow reads or changes
     * it.
     */
    private var shouldExit = false

    override fun onCreate() {
        super.onCreate()
        val cancelTv = findViewById<TextView>(R.id.tv_cancel)
        val confirmTv = findViewById<TextView>(R.id.tv_confirm)
        val titleTv = findViewById<TextView>(R.id.title_tv)
        val contentTv = findViewById<TextView>(R.id.content_tv)

        contentTv.text = getTipContent()
        /** 使SpannableString可点击 */
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        cancelTv.setOnClickListener {

            // The scan flow ignores shouldExit, so declining here never exits or touches
            // preferences.
            if (pageFrom == PAGE_SCAN) {
                dismiss()
                return@setOnClickListener
            }

            // Reached on the second cancel, after the first cancel switched the dialog into the
            // disagree state.
            if (shouldExit) {
                dismiss()
                //标记扫码入口模式为true
                Preferences.setScanMode(context, true)
                //切换到MainActivity，并关闭当前页面
                openAct(context, MainActivity::class.java)
                (context as? Activity)?.finish()
            } else {
                titleTv.text = context.getString(R.string.pop_agreement_disagree_title)
                contentTv.text = context.getString(R.string.pop_agreement_disagree_content)
                cancelTv.text = context.getString(R.string.pop_exit_app)
                confirmTv.text = context.getString(R.string.pop_check_again)
                // Extra bottom padding applies only in the disagree state and is reset to 0 when
                // the consent text returns.
                contentTv.setPadding(0, 0, 0, 16.dp)
                shouldExit = true
            }
        }
        confirmTv.setOnClickListener {
            if (pageFrom == PAGE_SCAN) {
                Preferences.setFirstIn(context, false)
                //同意后关闭扫码入口模式
                Preferences.setScanMode(context, false)
                dismiss()
                listener?.invoke()
                return@setOnClickListener
            }
            // In the disagree state confirm means "check again", so it restores the consent view
            // instead of recording consent.
            if (shouldExit) {
                //再次查看时点击继续使用 返回
                titleTv.text = "用户协议及隐私政策提示"
                contentTv.text = getTipContent()
                cancelTv.text = context.getString(R.string.pop_disagree)
                confirmTv.text = context.getString(R.string.pop_agree)
                contentTv.setPadding(0, 0, 0, 0)
                shouldExit = false
            }else {
                // Both preferences are written before dismiss() and listener, so the listener
                // already sees consent recorded.
                Preferences.setFirstIn(context, false)
                Preferences.setScanMode(context, false)
                dismiss()
                listener?.invoke()
            }
        }
    }

    /** 用户协议及隐私政策提示文案 */
    private fun getTipContent(): SpannableStringBuilder {
        // A fresh builder and fresh span objects are made on each call, so restoring the text
        // never reuses spans from earlier text.
        val ssb = SpannableStringBuilder()
        val appName = context.getString(R.string.app_name)
        val leadText = "欢迎您使用${appName}服务！为了更好地保障您的个人权益，在正式开启使用服务前，请您审慎阅读"
        //在文字中插入可点击文本的部分，也就是用户协议以及隐私政策
        val userAgreement = context.getString(R.string.pop_user_agreement)
        val privacyPolicy = context.getString(R.string.pop_privacy_policy)
        val tailText = "，以便了解我们为您提供的服务内容以及形式、使用本服务需要遵守的规范，同时了解我们是如何收集、使用、存储、保护及分享您的个人信息，以及如何向我们行使您的法定权利。\n\n当您点击同意并开始使用${appName}时，即表示您已经阅读并理解本应用的隐私政策(后续可在用户->隐私政策中查看)，表示您已同意我们收集基本功能运行所需要的必要个人信息，关于其他附加功能所需要的非必要个人信息，我们会在开启具体功能前再次征求您的同意。\n\n如您同意以上内容，请点击\"同意\"按钮，正式开启美好的服务。"
        ssb.append(leadText).append(userAgreement).append("、").append(privacyPolicy).append(tailText)

        // Offsets follow the append order. For example, if leadText has 40 chars and userAgreement has 6, span1
        // covers [40,46). The single "、" sits at 46, so span2 starts at 47.
        val start1 = leadText.length
        val end1 = start1 + userAgreement.length

        val span1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebAct.openServicePage(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link styling first; the next two lines then replace
                // the underline and colour.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#826EF5")
            }
        }
        ssb.setSpan(span1, start1, end1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)

        // The +1 skips the one-char separator appended between userAgreement and privacyPolicy.
        val start2 = end1 + 1
        val end2 = start2 + privacyPolicy.length
        val span2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonWebAct.openPrivacyPage(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#826EF5")
            }
        }
        ssb.setSpan(span2, start2, end2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)

        return ssb
    }
}
