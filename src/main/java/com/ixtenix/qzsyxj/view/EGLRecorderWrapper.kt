/*
 * Wraps EGL14 to bring up a display and an OpenGL ES 2 context, which can share objects with a
 * caller-given context. It makes window surfaces over an android Surface such as an encoder input
 * and presents frames on them. init must run first, then createEGLSurface and makeCurrent, because
 * setPresentationTime and swapBuffers act on whichever surface makeCurrent last bound.
 * saveCurrentState and restorePreviousState let a caller swap the thread's EGL binding to this
 * context and back. release unbinds and destroys the current surface, then the context, then
 * terminates the display.
 */
package com.ixtenix.qzsyxj.view

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/** 简单 EGL 封装：管理 EGL 上下文与编码输入 Surface 对应的窗口 Surface。 */
class EGLRecorderWrapper {
    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY

    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglConfig: EGLConfig? = null
    /**
     * Set only by makeCurrent; it is the target of setPresentationTime, swapBuffers and release.
     */
    private var currentSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    /**
     * These stay null until saveCurrentState runs, and until then restorePreviousState does
     * nothing.
     */
    private var savedDisplay: EGLDisplay? = null
    private var savedDrawSurface: EGLSurface? = null
    private var savedReadSurface: EGLSurface? = null
    private var savedContext: EGLContext? = null


    fun init(sharedContext: EGLContext? = null) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("Unable to get EGL14 display")
        }
        // eglInitialize writes the major version at index 0 and the minor version at index 1.
        val version = IntArray(2)
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("Unable to initialize EGL14")
        }

        // 选择最适配的 EGLConfig
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // At most one config is requested: RGBA 8888 with ES 2 support. eglConfig takes the first
        // match.
        EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)
        eglConfig = configs[0]


        // 创建 EGLContext
        val contextAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        // sharedContext lets this context use textures and other objects of another context; null
        // means no sharing.
        eglContext = EGL14.eglCreateContext(
            eglDisplay, eglConfig,
            sharedContext ?: EGL14.EGL_NO_CONTEXT,
            contextAttribs, 0
        )
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw RuntimeException("Failed to create EGL context")
        }
    }

    fun getEGLContext(): EGLContext {
        return eglContext
    }

    fun getEGLDisplay(): EGLDisplay {
        return eglDisplay
    }

    fun createEGLSurface(surface: Surface): EGLSurface {
        val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
        // Both a null return and EGL_NO_SURFACE are treated as failure.
        val eglSurface = EGL14.eglCreateWindowSurface(
            eglDisplay, eglConfig, surface, surfaceAttribs, 0
        ) ?: throw RuntimeException("Failed to create EGL window surface")
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw RuntimeException("Failed to create EGL window surface")
        }
        return eglSurface
    }

    fun makeCurrent(eglSurface: Any) {
        // The parameter is Any, so an argument that is not an EGLSurface throws
        // ClassCastException. The surface is bound for both drawing and reading.
        val surface = eglSurface as EGLSurface
        val result = EGL14.eglMakeCurrent(eglDisplay, surface, surface, eglContext)
        if (!result) {
            throw RuntimeException("eglMakeCurrent failed")
        }
        currentSurface = surface // 记录当前绑定的 surface
    }

    fun setPresentationTime(nsecs: Long) {
        // Sets the timestamp in nanoseconds for the next swap on the current surface, so call it
        // before swapBuffers for the frame it stamps.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, currentSurface, nsecs)
    }

    fun swapBuffers() {
        EGL14.eglSwapBuffers(eglDisplay, currentSurface)
    }

    fun releaseSurface(eglSurface: EGLSurface) {
        EGL14.eglDestroySurface(eglDisplay, eglSurface)
    }

    /** 快照当前线程的 EGL 状态，便于切换后恢复。 */
    fun saveCurrentState() { // 记录旧状态，切换完要恢复
        // Captures the display, draw surface, read surface and context the calling thread has
        // bound before this wrapper rebinds it.
        savedDisplay = EGL14.eglGetCurrentDisplay()
        savedDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        savedReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        savedContext = EGL14.eglGetCurrentContext()
    }

    /** 恢复到 saveCurrentState 记录的状态（若存在）。 */
    fun restorePreviousState() {
        if (savedDisplay != null && savedDrawSurface != null && savedReadSurface != null && savedContext != null) {
            EGL14.eglMakeCurrent(
                savedDisplay, savedDrawSurface, savedReadSurface, savedContext
            )
        }
    }

    fun release() {
        // 释放当前 surface（如果有）
        if (currentSurface != EGL14.EGL_NO_SURFACE) {
            // Unbinds first so the surface is not current on this thread when it is destroyed.
            // Each handle is reset to its EGL_NO_* value, so a second release call skips that
            // handle.
            EGL14.eglMakeCurrent(
                eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT
            )
            EGL14.eglDestroySurface(eglDisplay, currentSurface)
            currentSurface = EGL14.EGL_NO_SURFACE
        }

        // 释放 context
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            eglContext = EGL14.EGL_NO_CONTEXT
        }

        // 释放 display
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(eglDisplay)
            eglDisplay = EGL14.EGL_NO_DISPLAY
        }
    }

}
