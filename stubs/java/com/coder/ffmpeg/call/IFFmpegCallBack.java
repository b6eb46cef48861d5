// Stand-in for FFmpegCommand's com.coder.ffmpeg.call.IFFmpegCallBack (AnJoiner/FFmpegCommand, not
// served here).
package com.coder.ffmpeg.call;

public interface IFFmpegCallBack {
    void onStart();

    /** progress: 0..100 of the first input's duration; pts: the output time reached, in ms. */
    void onProgress(int progress, long pts);

    void onCancel();

    void onComplete();

    void onError(int errorCode, String errorMsg);
}
