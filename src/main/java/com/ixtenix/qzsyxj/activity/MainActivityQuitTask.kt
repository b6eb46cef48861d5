/*
 * Timer task that clears isQuit and ends the double-back exit window.
 */
package com.ixtenix.qzsyxj.activity

import java.util.TimerTask

class MainActivityQuitTask(private val activity: MainActivity) : TimerTask() {

    override fun run() {
        activity.isQuit = false
    }
}
