/*
 * Top-level Kotlin extensions that the rest of the app uses for unit conversion, top-of-screen
 * Sneaker messages and error text. They also start activities with FLAG_ACTIVITY_NEW_TASK, show
 * XPopup dialogs and read login or VIP state from Preferences. Some read compound drawables or
 * replace a fallback for null, blank or non-positive values. Fragment variants delegate to their
 * host activity and do nothing or return false when it is null. Error helpers build their message
 * with isEmptyOrElse, and the drawable setters rely on getDrawableByRes having already set bounds.
 */
@file:JvmName("MyApplicationKt")

package com.ixtenix.qzsyxj

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ScreenUtils
import com.ixtenix.qzsyxj.view.CustomAgreementPop
import com.ixtenix.qzsyxj.view.CustomLoginPop
import com.ixtenix.qzsyxj.view.CustomSaveAlbumPop
import com.ixtenix.qzsyxj.view.PAGE_SCAN
import com.google.gson.Gson
import com.irozon.sneaker.Sneaker
import com.lxj.xpopup.XPopup
import java.util.Objects

/**
 * Uses the system display metrics rather than a context's, then truncates toward zero: 1.5f at
 * density 2.0 gives 3, and at density 1.5 gives 2 (2.25 truncated).
 */
val Float.dp get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()

/**
 * dp转换成px
 */
val Int.dp get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * 从dimens中px转换为像素
 */
val Int.px get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * Interprets size as dp rather than TextView's default sp, so the system font scale does not
 * change it.
 */
fun TextView.setTextSizeDp(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

/**
 * dp转换成px
 */
fun Context.dpToPx(value: Int): Int = ScreenUtils.dp2px(this, value)

/**
 * dp转换成px
 */
fun Context.dpToPx(value: Float): Int = ScreenUtils.dp2px(this, value)

/**
 * 自定义在顶部显示的提示bar
 */
fun String.toast(context: Activity) {
    // The sneaker's view is passed as parent only for layout params (attachToRoot false);
    // content_tv gets the receiver string and sneakCustom displays the layout.
    Sneaker.with(context).also { sneaker ->
        LayoutInflater.from(context).inflate(R.layout.custom_sneaker_layout, sneaker.view, false).also { viewLayout ->
            viewLayout.findViewById<TextView>(R.id.content_tv).apply {
                text = this@toast
            }
            sneaker.sneakCustom(viewLayout)
        }
    }
}

/**
 * 自定义在顶部显示的提示bar
 */
fun String.toast(context: Fragment) {
    // Same as the Activity variant; requireActivity throws if the fragment is not attached.
    Sneaker.with(context).also { sneaker ->
        LayoutInflater.from(context.requireActivity()).inflate(R.layout.custom_sneaker_layout, sneaker.view, false).also { viewLayout ->
            viewLayout.findViewById<TextView>(R.id.content_tv).apply {
                text = this@toast
            }
            sneaker.sneakCustom(viewLayout)
        }
    }
}

/**
 * 自定义在顶部显示的提示bar
 */
fun String.toast(context: ViewGroup) {
    // The inflater comes from the group's own context.
    Sneaker.with(context).also { sneaker ->
        LayoutInflater.from(context.context).inflate(R.layout.custom_sneaker_layout, sneaker.view, false).also { viewLayout ->
            viewLayout.findViewById<TextView>(R.id.content_tv).apply {
                text = this@toast
            }
            sneaker.sneakCustom(viewLayout)
        }
    }
}

/**
 * The text is preText, then the throwable message (error_unknown when it is null, blank or
 * "null"), then error_retry; a null throwable gives preText + error_unknown + error_retry.
 */
fun Activity.toastError(preText: String, throwable: Throwable?) {
    "${preText}${throwable?.message.isEmptyOrElse(getString(R.string.error_unknown))}${getString(R.string.error_retry)}".toast(this)
}


fun Fragment.toastError(preText: String, throwable: Throwable?) {
    this.requireActivity().toastError(preText, throwable)
}

/**
 * Builds the same string as toastError but returns it instead of showing it.
 */
fun Context.getErrorMsg(preText: String, throwable: Throwable?): String {
    return "${preText}${throwable?.message.isEmptyOrElse(getString(R.string.error_unknown))}${getString(R.string.error_retry)}"
}

/**
 * A new Gson instance is created on every call.
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun Activity.toast(text: String) {
    text.toast(this)
}

fun Fragment.toast(text: String) {
    text.toast(this)
}

fun ViewGroup.toast(text: String) {
    text.toast(this)
}


/**
 * Contexts that are not an Activity, such as the application context, show nothing.
 */
fun Context.toast(text: String) {
    if (this is Activity) {
        (this as Activity).apply {
            // Resolves to Activity.toast, not back to this function, because the receiver here is
            // typed Activity.
            toast(text)
        }
    }
}

fun Context.openAct(cls: Class<*>) {
    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context such as the application.
    startActivity(Intent(this, cls).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
}

fun Fragment.openAct(cls: Class<*>) {
    // Does nothing when the fragment is detached and activity is null.
    activity?.openAct(cls)
}

/**
 * API 33 and above use the typed overload; older versions use the untyped one with T inferred.
 * Both return null when the intent or extra is missing.
 */
fun <T : Parcelable> Activity.getIntentData(key: String, cls: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent?.getParcelableExtra(key, cls)
    } else {
        intent?.getParcelableExtra(key)
    }


fun Context.openActWithStr(cls: Class<*>, extraKey: String, extraValue: String) {
    startActivity(Intent(this, cls).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra(extraKey, extraValue)
    })
}

fun Context.openActWithData(cls: Class<*>, extraKey: String, extraValue: Parcelable) {
    startActivity(Intent(this, cls).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra(extraKey, extraValue)
    })
}

fun Context.showLoginPop() {
    // Navigation-bar handling is enabled only on API 30 and above.
    XPopup.Builder(this).hasNavigationBar(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        .asCustom(CustomLoginPop(this)).show()
}

fun Fragment.showLoginPop() {
    activity?.showLoginPop()
}

fun Context.showConfirmPop(backHome: Boolean=true, title: String="") {
    XPopup.Builder(this)
        .asCustom(CustomSaveAlbumPop(this, backHome, title)).show()
}
/**
 * A title-only call resolves here, because a String cannot fill the Boolean first parameter of the
 * other overload; backHome is always true.
 */
fun Context.showConfirmPop( title: String="") {
    this.showConfirmPop(true, title)
}

/**
 * The pop's callback initialises the SDK with the application before running the optional caller
 * callback, next to the first-launch skip in MyApplication.onCreate.
 */
fun Activity.showAgreementPop(callback: (()->Unit)?=null) {
    XPopup.Builder(this)
        .asCustom(CustomAgreementPop(this, PAGE_SCAN) {
            CommonUtil.initSDK(application)
            callback?.invoke()
        }).show()
}

/**
 * Any user level above 0 counts as VIP; 0 or negative does not.
 */
val Context.isVip get() =Preferences.getUserLevel(this) > 0

val Context.isLogin get() =Preferences.isLogin(this)

/**
 * A detached fragment reports false.
 */
val Fragment.isLogin get() =this.activity?.isLogin?:false

val Fragment.isVip get() =this.activity?.isVip?:false

val Objects.toJson: String
    get() = Gson().toJson(this)

fun Context.getDrawableByRes(res:Int): Drawable? {
    val drawable = ContextCompat.getDrawable(this, res)
    // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set here to
    // its minimum size.
    return drawable?.apply {
        setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    }
}

fun Context.getDrawableByRes(res:Int, width: Int, height: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(this, res)
    return drawable?.apply {
        setBounds(0, 0, width, height)
    }
}

/**
 * Clears the top, right and bottom drawables as well, since all four slots are replaced.
 */
fun TextView.setLeftDrawable(drawable: Drawable?){
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setRightDrawable(drawable: Drawable?){
    setCompoundDrawables(null, null, drawable, null)
}

fun TextView.setLeftDrawableRes(res:Int){
    setCompoundDrawables(context.getDrawableByRes(res), null, null, null)
}

fun TextView.setTopDrawable(res:Int){
    setCompoundDrawables(null, context.getDrawableByRes(res), null, null)
}

fun TextView.setLeftRightDrawable(drawableLeft: Drawable?,drawableRight: Drawable?){
    setCompoundDrawables(drawableLeft, null, drawableRight, null)
}


/**
 * Null, blank text such as "  " and the exact text "null" all fall back to other; anything else is
 * returned unchanged, untrimmed.
 */
fun String?.isEmptyOrElse(other: String): String {
    return if (this == null || this.isBlank()) {
        other;
    } else if (this == "null") {
        other;
    } else {
        this;
    }
}

/**
 * Negative values fall back too: (-3).isNullZeroOrElse(5) gives 5.
 */
fun Int?.isNullZeroOrElse(other: Int): Int {
    return if (this == null || this <=0) {
        other;
    } else {
        this;
    }
}

fun Int?.isNullOrZero():Boolean=this==null||this<=0

/**
 * NaN <= 0f is false, so NaN is returned unchanged instead of other.
 */
fun Float?.isNullZeroOrElse(other: Float): Float {
    return if (this == null || this <=0f) {
        other;
    } else {
        this;
    }
}

fun Long?.isNullZeroOrElse(other: Long): Long {
    return if (this == null || this <=0) {
        other;
    } else {
        this;
    }
}
