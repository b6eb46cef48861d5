/*
 * Sends JSON POST requests through RxHttp and returns the reply to optional callbacks, either as a
 * String, as one parsed object of type T, or as a List or ListBean of T. Each call builds its
 * request the same way: postJson to the target url, add every entry of a ParamsString's param,
 * choose a parser, then subscribe. Overloads that take a FragmentActivity or View add lifeOnMain,
 * so the subscription follows that owner's lifecycle and results arrive on the main thread.
 * Overloads without an owner subscribe with no lifecycle binding. Nothing is returned, so results
 * reach the caller only through the callbacks.
 */
package com.ixtenix.qzsyxj.base

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp

/**
 * Holds no state, so calls share nothing and each one builds and subscribes its own request.
 */
object HttpIxtenix {
    /**
     *  请求接口数据返回String
     *  act、view：FragmentActivity、View
     *  ps：ParamsString，一个url对应的string参数结合
     *  successCallback：成功回调
     *  failCallback：失败回调
     */
    fun postString(
        act: FragmentActivity,
        ps: ParamsString,
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((Throwable) -> Unit)? = null
    ) {
        if (successCallback == null) {
            // When successCallback is null the request is still sent and the result is dropped.
            // Any error goes to failCallback if one is given.
            postStringAsync(act, ps, {}, { failCallback?.invoke(it) })
        } else {
            // With a success callback but no fail callback, errors reach the empty handler and are
            // dropped, so the caller only hears about successes.
            if (failCallback == null) {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
                    .lifeOnMain(act)
                    .subscribe(
                        { successCallback.invoke(it) },
                        {}
                    )
            } else {
                // Both callbacks are set, so each one is forwarded. Success runs on the main
                // thread while act's lifecycle allows it.
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
                    .lifeOnMain(act)
                    .subscribe(
                        { successCallback.invoke(it) },
                        { failCallback.invoke(it) }
                    )
            }
        }
    }

    /**
     *  请求接口数据返回String
     *  ps：ParamsString，一个url对应的string参数结合
     *  successCallback：成功回调
     *  failCallback：失败回调
     */
    fun postString(
        ps: ParamsString,
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((Throwable) -> Unit)? = null
    ) {
        // There is no owner here, so no lifeOnMain is applied. The subscription outlives any
        // screen, and no switch to the main thread is added. Note that this overload and the View
        // one parse with toObservableResponse(String::class.java), while the activity overload
        // uses toObservableResponseString.
        if (successCallback == null) {
            if (failCallback == null) {
                // Neither callback is given, so the request is sent and subscribe() is called with
                // no handlers at all.
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).subscribe()
            } else {
                // Only failure matters here, so the success result is dropped.
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).subscribe({}, { failCallback.invoke(it) })
            }
        } else {
            if (failCallback == null) {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).subscribe(
                    { successCallback.invoke(it) },
                    {}
                )
            } else {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).subscribe(
                    { successCallback.invoke(it) },
                    { failCallback.invoke(it) }
                )
            }
        }
    }

    /**
     *  请求接口数据返回String
     *  act、view：FragmentActivity、View
     *  ps：ParamsString，一个url对应的string参数结合
     *  successCallback：成功回调
     *  failCallback：失败回调
     */
    fun postString(
        view: View,
        ps: ParamsString,
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((Throwable) -> Unit)? = null
    ) {
        // This mirrors the owner-less overload case for case, but lifeOnMain(view) ties the
        // subscription to view instead of an activity.
        if (successCallback == null) {
            if (failCallback == null) {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).lifeOnMain(view).subscribe()
            } else {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).lifeOnMain(view).subscribe({}, { failCallback.invoke(it) })
            }
        } else {
            if (failCallback == null) {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).lifeOnMain(view).subscribe(
                    { successCallback.invoke(it) },
                    {}
                )
            } else {
                RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponse(String::class.java).lifeOnMain(view).subscribe(
                    { successCallback.invoke(it) },
                    { failCallback.invoke(it) }
                )
            }
        }
    }

    /**
     *  请求接口数据返回String
     *  act、view：FragmentActivity、View
     *  url：接口
     *  successCallback：成功回调
     *  failCallback：失败回调
     */
    fun postString(
        act: FragmentActivity,
        url:String,
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((Throwable) -> Unit)? = null
    ) {
        // The url is wrapped in a fresh ParamsString and the call is handed to the activity
        // overload, so the same null-callback rules apply.
        val ps = ParamsString(url)
        postString(act, ps, successCallback, failCallback)
    }

    /**
     *  请求接口数据返回String
     *  act、view：FragmentActivity、View
     *  url：接口
     *  successCallback：成功回调
     *  failCallback：失败回调
     */
    fun postString(
        view: View,
        url:String,
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((Throwable) -> Unit)? = null
    ) {
        // The url is wrapped and the call is delegated to the View overload, with the same four
        // callback cases.
        val ps = ParamsString(url)
        postString(view, ps,successCallback, failCallback)
    }

    /**
     * This sends the request bound to view with no callbacks, and subscribe() gets no handlers.
     */
    private fun postString(view: View, ps: ParamsString) {
        RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
            .lifeOnMain(view)
            .subscribe()
    }

    /**
     * This is the helper the first postString calls when successCallback is null. It forwards both
     * outcomes unchanged.
     */
    private fun postStringAsync(
        act: FragmentActivity,
        ps: ParamsString,
        successCallback: (String) -> Unit,
        failCallback: (Throwable) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
            .lifeOnMain(act)
            .subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * Only success is forwarded. The error lambda is empty, so failures are discarded.
     */
    private fun postStringAsync(
        act: FragmentActivity,
        ps: ParamsString,
        successCallback: (String) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
            .lifeOnMain(act)
            .subscribe(
                {
                    successCallback.invoke(it)
                },
                {

                }
            )
    }

    /**
     * The request is sent bound to act's lifecycle, and both outcomes are ignored.
     */
    private fun postStringAsync(
        act: FragmentActivity,
        ps: ParamsString
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).toObservableResponseString()
            .lifeOnMain(act)
            .subscribe(
                {

                },
                {

                }
            )
    }

    /**
     *请求接口返回的是 要转换的实体类
     */
    inline fun <reified T : Any> postBean(act: FragmentActivity, ps: ParamsString) {
        // T::class.java compiles only because T is reified. Since this function is public and
        // inline, it calls RxHttp directly and could not call the private helpers above. Neither
        // callback is given, so subscribe() has no handlers.
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(act).subscribe()
    }

    /**
     * The callbacks are crossinline because they are invoked inside the subscribe lambdas, where a
     * non-local return is not allowed.
     */
    inline fun <reified T : Any> postBean(
        act: FragmentActivity,
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    inline fun <reified T : Any> postBean(
        view: View,
        url: String,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        // Here ps supplies only its param entries. The request itself goes to url as passed in,
        // not to ps.url.
        val ps = ParamsString(url)
        RxHttp.postJson(url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(view).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * This is a View-bound send that parses into T and then drops the result, with no handlers
     * given to subscribe().
     */
    inline fun <reified T : Any> postBean(
        view: View,
        ps: ParamsString
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(view).subscribe()
    }

    inline fun <reified T : Any> postBean(
        view: View,
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(view).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * Failures reach an empty handler, so the caller only hears about a successful parse into T.
     */
    inline fun <reified T : Any> postBean(
        view: View,
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(view).subscribe(
                {successCallback.invoke(it)},
                {}
            )
    }

    /**
     * This is the activity-bound form of the url overload. The request is built from ps.url, which
     * comes from the url argument.
     */
    inline fun <reified T : Any> postBean(
        act: FragmentActivity,
        url: String,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        val ps = ParamsString(url)
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }
    /**
     * Success only, with errors discarded. The url is wrapped the same way as in the overload
     * above.
     */
    inline fun <reified T : Any> postBean(
        act: FragmentActivity,
        url: String,
        crossinline successCallback: (T) -> Unit
    ) {
        val ps = ParamsString(url)
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {

                }
            )
    }

    /**
     * This is the ParamsString form of the success-only activity overload. Errors reach the empty
     * handler.
     */
    inline fun <reified T : Any> postBean(
        act: FragmentActivity,
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {

                }
            )
    }

    /**
     * There is no owner, so no lifecycle binding or main-thread delivery is added. The callback
     * fires whenever the observable emits, even after any screen is gone.
     */
    inline fun <reified T : Any> postBean(
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).subscribe(
            {
                successCallback.invoke(it)
            },
            {
            }
        )
    }

    /**
     * This is owner-less with both callbacks, so both run on whatever thread RxHttp delivers on,
     * since no scheduler is set here.
     */
    inline fun <reified T : Any> postBean(
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).subscribe(
                {successCallback.invoke(it)},
                {failCallback.invoke(it)}
            )
    }

    /**
     * Unlike postBean, syncRequest() is applied to the observable before subscribing. There is no
     * lifecycle binding.
     */
    inline fun <reified T : Any> postBeanSync(
        ps: ParamsString,
        crossinline successCallback: (T) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).syncRequest().subscribe(
                {successCallback.invoke(it)},
                {failCallback.invoke(it)}
            )
    }

    /**
     * This sends with no owner and no handlers. The parsed T is discarded.
     */
    inline fun <reified T : Any> postBean(ps: ParamsString) {
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponse(T::class.java).subscribe()
    }

    /**
     * The reply is parsed with toObservableResponseList into a List of T, and the callbacks run
     * bound to act.
     */
    inline fun <reified T : Any> postListBean(
        act: FragmentActivity,
        ps: ParamsString,
        crossinline successCallback: (List<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ){
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponseList(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    inline fun <reified T : Any> postListBean(
        act: FragmentActivity,
        url: String,
        crossinline successCallback: (List<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit) {
        val ps = ParamsString(url)
        // Only ps.param is taken from the ParamsString built from url. The request target is url
        // directly.
        RxHttp.postJson(url).addAll(ps.param).
            toObservableResponseList(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * This is the owner-less list variant, with no lifecycle binding or thread switch.
     */
    inline fun <reified T : Any> postListBean(
        ps: ParamsString,
        crossinline successCallback: (List<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ){
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponseList(T::class.java).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * This is the View-bound list variant. The subscription follows view through lifeOnMain.
     */
    inline fun <reified T : Any> postListBean(
        view: View,
        ps: ParamsString,
        crossinline successCallback: (List<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ){
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableResponseList(T::class.java).
            lifeOnMain(view).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    inline fun <reified T : Any> postListBean(
        view: View,
        url: String,
        crossinline successCallback: (List<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ) {
        // Here ps is built with no url and supplies only param. The request goes to the url
        // argument.
        val ps = ParamsString()
        RxHttp.postJson(url).addAll(ps.param).
            toObservableResponseList(T::class.java).
            lifeOnMain(view).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    /**
     * The reply is parsed with toObservableListBean, and a ListBean of T is handed to the callback
     * instead of a bare List.
     */
    inline fun <reified T : Any> postWrapBean(
        act: FragmentActivity,
        ps: ParamsString,
        crossinline successCallback: (ListBean<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ){
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableListBean(T::class.java).
            lifeOnMain(act).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }

    inline fun <reified T : Any> postWrapBean(
        view: View,
        ps: ParamsString,
        crossinline successCallback: (ListBean<T>) -> Unit,
        crossinline failCallback: (Throwable) -> Unit
    ){
        // This is the same ListBean parse, but bound to view's lifecycle instead of an activity's.
        RxHttp.postJson(ps.url).addAll(ps.param).
            toObservableListBean(T::class.java).
            lifeOnMain(view).subscribe(
                {
                    successCallback.invoke(it)
                },
                {
                    failCallback.invoke(it)
                }
            )
    }
}
