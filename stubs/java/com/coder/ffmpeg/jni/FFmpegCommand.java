// Stand-in for FFmpegCommand's com.coder.ffmpeg.jni.FFmpegCommand (AnJoiner/FFmpegCommand, not served
// here; the library bundles ffmpeg as a native library): runs the same arguments through the
// `ffmpeg` program on the PATH (Debian's ffmpeg). As in the library, runCmd blocks until ffmpeg
// ends, so the caller runs it on a worker thread. Progress is the "time=" ffmpeg reports against the
// first input's "Duration:"; an interrupted caller thread stops ffmpeg and gets onCancel.
package com.coder.ffmpeg.jni;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.coder.ffmpeg.call.IFFmpegCallBack;

public class FFmpegCommand {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void runCmd(String[] cmd, IFFmpegCallBack callBack) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) args.remove(0);
        args.add(0, "ffmpeg");
        callBack.onStart();
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            long durationMs = 0;
            StringBuilder tail = new StringBuilder();
            StringBuilder line = new StringBuilder();
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            for (int c = reader.read(); c != -1; c = reader.read()) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                if (text.isEmpty()) continue;
                tail.append(text).append('\n');
                if (tail.length() > 2000) tail.delete(0, tail.length() - 2000);
                Matcher d = DURATION.matcher(text);
                if (durationMs == 0 && d.find()) durationMs = millis(d);
                Matcher t = TIME.matcher(text);
                if (t.find() && durationMs > 0) {
                    long pts = millis(t);
                    callBack.onProgress((int) Math.min(100, pts * 100 / durationMs), pts);
                }
            }
            int code = process.waitFor();
            if (code == 0) {
                callBack.onComplete();
            } else {
                callBack.onError(code, tail.toString().trim());
            }
        } catch (InterruptedException e) {
            process.destroy();
            callBack.onCancel();
        } catch (Exception e) {
            if (process != null) process.destroy();
            callBack.onError(-1, String.valueOf(e.getMessage()));
        }
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
