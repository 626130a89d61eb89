/*
 * Writes Android log lines under one fixed tag at debug, error, info or verbose level through a
 * shared instance. It logs only while the static enabled flag is true, and that flag starts false.
 * Each message is prefixed with the calling thread and source position, found by walking the
 * current stack trace.
 */
package app.util;

import android.util.Log;

public class DebugLog {
    private String tag = "digi-backUp";

    private static boolean enabled = false;
    private static DebugLog INSTANCE = new DebugLog();

    private DebugLog() {

    }

    private String buildMessage(String msg) {
        String caller = callerInfo();
        // When no caller frame is found, the message is logged without a prefix.
        if (caller != null) {
            msg = caller + " - " + msg;
        }
        return msg;
    }

    private String callerInfo() {
        StackTraceElement[] traces
                = Thread.currentThread().getStackTrace();
        if (traces == null) {
            return null;
        }
        // Frames are scanned from the top down. Native frames, Thread frames such as getStackTrace
        // itself, and every DebugLog frame are skipped, so the first remaining frame is the code
        // that called a logging method.
        for (StackTraceElement trace : traces) {
            if (!trace.isNativeMethod()
                    && !trace.getClassName().equals(
                    Thread.class.getName())
                    && !trace.getClassName().equals(
                    DebugLog.class.getName())) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[");

                stringBuilder.append(Thread.currentThread()
                        .getName());
                stringBuilder.append("(");
                stringBuilder.append(Thread.currentThread().getId());
                stringBuilder.append(")");
                stringBuilder.append(": ");
                stringBuilder.append(trace
                        .getFileName());
                stringBuilder.append(":");
                stringBuilder.append(trace.getLineNumber());
                stringBuilder.append("]");
                // Gives a prefix such as "[worker(12): Player.java:80]", so the logged line reads
                // "[worker(12): Player.java:80] - msg".
                return stringBuilder.toString();
            }
        }
        return null;
    }

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    public void debug(String msg) {
        if(enabled) {
            msg = buildMessage(msg);
            Log.d(tag, msg);
        }
    }

    public void error(String msg) {
        if(enabled) {
            msg = buildMessage(msg);
            Log.e(tag, msg);
        }
    }

    public void info(String msg) {
        if(enabled) {
            msg = buildMessage(msg);
            Log.i(tag, msg);
        }
    }

    public void verbose(String msg) {
        if(enabled) {
            msg = buildMessage(msg);
            Log.v(tag, msg);
        }
    }
}
