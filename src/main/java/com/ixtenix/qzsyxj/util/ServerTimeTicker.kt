/*
 * Estimates server time as the last synced server timestamp plus the monotonic time elapsed since
 * that sync. It also runs a coroutine loop that passes this estimate to onMinuteTick roughly once
 * a minute. Before any sync the estimate is 0, and the loop polls every 500 ms without calling
 * back.
 */
package com.ixtenix.qzsyxj.util

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ServerTimeTicker(
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val onMinuteTick: (Long) -> Unit
) {

    private val baseServerTimeMs = AtomicLong(0L)
    private val baseMonotonicMs = AtomicLong(0L)

    private var job: Job? = null

    // 以服务器时间为基准，记录对应的开机时钟
    fun syncServerTime(serverTimeMs: Long) {
        baseServerTimeMs.set(serverTimeMs)
        baseMonotonicMs.set(SystemClock.elapsedRealtime())
    }

    // 获取“当前服务器时间”，未同步时返回 0
    fun nowServerTimeMs(): Long {
        val base = baseServerTimeMs.get()
        val baseMono = baseMonotonicMs.get()
        // Example: base 1,000,000 synced at elapsed 5,000 and read at elapsed 8,000 gives
        // 1,003,000.
        if (base == 0L || baseMono == 0L) return 0L
        val deltaPassed = SystemClock.elapsedRealtime() - baseMono
        return base + deltaPassed.coerceAtLeast(0L)
    }

    fun start() {
        // Keeps a second loop from starting while one is active.
        if (job?.isActive == true) return

        job = scope.launch(Dispatchers.IO) {
            while (isActive) {
                val now = nowServerTimeMs()
                if (now == 0L) {
                    delay(500)
                    continue
                }

                // 回调给外部去做更新
                onMinuteTick(nowServerTimeMs())

                // 再等下一分钟
                delay(60_000)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    fun release() {
        stop()
        scope.cancel()
    }
}
