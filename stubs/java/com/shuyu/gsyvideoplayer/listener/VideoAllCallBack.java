// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (CarGuo/
// GSYVideoPlayer, not served here). The app only ever clears it (passes null), and the stand-in
// player plays nothing, so it has no events.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
