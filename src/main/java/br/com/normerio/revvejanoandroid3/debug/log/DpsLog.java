/*
 * Static logging front end. Each public method fixes a priority and forwards to log, which formats
 * the message, appends any throwable's stack trace and writes one entry. Tags are the enum
 * constant names, e.g. FOLIO_VIEW.
 */
package br.com.normerio.revvejanoandroid3.debug.log;

import android.util.Log;

/**
 * Formats messages with String.format and writes them to the Android log under the category's
 * name.
 */
public final class DpsLog {

    /**
     * Private, so no instance is ever made.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        log(Log.VERBOSE, category, null, format, args);
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        log(Log.DEBUG, category, null, format, args);
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        log(Log.WARN, category, null, format, args);
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        log(Log.WARN, category, throwable, format, args);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        log(Log.ERROR, category, null, format, args);
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // The empty format with no args gives an empty message, so the entry is a newline followed
        // by the stack trace.
        log(Log.ERROR, category, throwable, "");
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, category, throwable, format, args);
    }

    private static void log(int priority, DpsLogCategory category, Throwable throwable, String format,
            Object... args) {
        // With no args the format is used as is, so a lone % is safe. For example, d(MODEL,
        // "100%") logs 100%, while d(MODEL, "%d%%", 5) logs 5%.
        String message = args.length == 0 ? format : String.format(format, args);
        if (throwable != null) {
            message += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, category.name(), message);
    }
}
