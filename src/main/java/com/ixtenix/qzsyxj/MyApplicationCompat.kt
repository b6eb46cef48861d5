/*
 * Plain functions that take the receiver as their first parameter, for callers that cannot use
 * extension syntax: dp conversion, text size, toasts, error text, JSON, opening screens, login
 * checks, drawables and fallback values. None of them keeps state or adds logic, so any change in
 * behavior belongs in the matching extension.
 */
package com.ixtenix.qzsyxj

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Receiver-first forms of the extensions in MyApplicationKt.kt, as many callers write them:
 * each one only hands over to its extension.
 */
fun dpToPx(context: Context, value: Int): Int = context.dpToPx(value)

/**
 * The Float overload still returns whole pixels as an Int, like the Int one.
 */
fun dpToPx(context: Context, value: Float): Int = context.dpToPx(value)

fun setTextSizeDp(tv: TextView, size: Float) = tv.setTextSizeDp(size)

fun toast(context: Context, text: String) = context.toast(text)

fun toast(context: Fragment, text: String) = context.toast(text)

fun toast(context: ViewGroup, text: String) = context.toast(text)

fun toastError(context: Activity, preText: String, throwable: Throwable?) = context.toastError(preText, throwable)

fun getErrorMsg(context: Context, preText: String, throwable: Throwable?): String = context.getErrorMsg(preText, throwable)

fun toJson(any: Any): String = any.toJson()

fun openAct(context: Context, cls: Class<*>) = context.openAct(cls)

fun showLoginPop(context: Context) = context.showLoginPop()

/**
 * isLogin is a property on Context, so it is read here rather than called.
 */
fun isLogin(context: Context): Boolean = context.isLogin

fun getDrawableByRes(context: Context, res: Int): Drawable? = context.getDrawableByRes(res)

fun setLeftDrawable(tv: TextView, drawable: Drawable?) = tv.setLeftDrawable(drawable)

fun setLeftDrawableRes(tv: TextView, res: Int) = tv.setLeftDrawableRes(res)

fun isEmptyOrElse(value: String?, other: String): String = value.isEmptyOrElse(other)

fun isNullZeroOrElse(value: Int?, other: Int): Int = value.isNullZeroOrElse(other)
