// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate (xuexiangjys/XUpdate, not served here): the
// global settings (http service, parser, request params, failure listener) every update check uses.
// debug, isWifiOnly, isAutoMode and supportSilentInstall are kept but change nothing here (the app
// turns them all off).
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public final class XUpdate {
    private static final XUpdate instance = new XUpdate();

    Application context;
    boolean isDebug;
    boolean isWifiOnly;
    boolean isGet;
    boolean isAutoMode;
    boolean isSilentInstall;
    Map<String, Object> params = new TreeMap<>();
    IUpdateHttpService updateHttpService;
    IUpdateParser updateParser;
    OnUpdateFailureListener onUpdateFailureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        return instance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public void init(Application application) {
        context = application;
    }

    public XUpdate debug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        this.isWifiOnly = isWifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
        return this;
    }

    public XUpdate params(Map<String, Object> params) {
        this.params = new TreeMap<>(params);
        return this;
    }

    public XUpdate supportSilentInstall(boolean isSilentInstall) {
        this.isSilentInstall = isSilentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        this.updateHttpService = updateHttpService;
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.onUpdateFailureListener = listener;
        return this;
    }

    void onUpdateError(UpdateError error) {
        if (onUpdateFailureListener != null) onUpdateFailureListener.onFailure(error);
    }
}
