/*
 * Wraps android.util.Log so that each instance prefixes its messages with a class name and writes
 * them all under one fixed tag. Every level method ends in the private log method, which writes
 * only when the constant mIsLoggable is true. Stack traces are controlled by a separate flag, so
 * they can still print while ordinary logging is off.
 */
package cn.dm.download.util;

import android.util.Log;

/**
 * 
 * Log工具类
 */
public class Logger {
    /**
     * 是否显示log
     */
    private static final boolean mIsLoggable = false;
    /**
     * Controls printStackTrace on its own, apart from mIsLoggable; with it true, stack traces go
     * to standard error even though log() writes nothing.
     */
    private static final boolean mIsExceptionLoggable = true;

    /**
     * Messages from every Logger share this single tag, so the class name appears only inside the
     * message text.
     */
    public static final String LOG_TAG = "DMDownloadTool";

    private String mClassSimpleName;

    /**
     * 创建 新实例 Logger.
     * 
     * @param aClassSimpleName
     */
    public Logger(final String aClassSimpleName) {
        super();
        this.mClassSimpleName = aClassSimpleName;
    }

    /**
     * aTag is ignored, so output matches the one-argument form; every tagged overload below works
     * the same way.
     */
    public void debugLog(final Object aTag, final String aString) {
        debugLog(aString);
    }

    public void debugLog(final String aString) {
        log(aString, Log.DEBUG);
    }

    public void errorLog(final Object aTag, final String aString) {
        errorLog(aString);
    }

    public void errorLog(final String aString) {
        log(aString, Log.ERROR);
    }

    public void infoLog(final Object aTag, final String aString) {
        infoLog(aString);
    }

    public void infoLog(final String aString) {
        log(aString, Log.INFO);
    }

    /**
     * 描述：发布版本默认不输出日志信息，调试版本在运行控制台输出相应信息。
     * 
     * @param aStr
     */
    private void log(final String aStr, final int aLevel) {
        // mIsLoggable is false, so nothing below runs. If it were true, new
        // Logger("Task").debugLog("start") would write "====>>>> Task : start ::" at debug level.
        if (mIsLoggable) {
            StringBuilder s = new StringBuilder();
            s.append("====>>>> ");
            s.append(mClassSimpleName);
            s.append(" : ");
            s.append(aStr);
            s.append(" ::");

            switch (aLevel) {
            case Log.VERBOSE:
                Log.v(LOG_TAG, s.toString());
                break;
            case Log.INFO:
                Log.i(LOG_TAG, s.toString());
                break;
            case Log.DEBUG:
                Log.d(LOG_TAG, s.toString());
                break;
            case Log.ERROR:
                Log.e(LOG_TAG, s.toString());
                break;
            case Log.WARN:
                Log.w(LOG_TAG, s.toString());
                break;
            // A level outside these five is dropped without output.
            default:
                break;
            }
        }
    }

    /**
     * throwable must not be null, because its printStackTrace is called directly.
     */
    public void printStackTrace(final Throwable throwable) {
        if (mIsExceptionLoggable) {
            throwable.printStackTrace();
        }
    }

    public void verboseLog(final Object aTag, final String aString) {
        verboseLog(aString);
    }

    public void verboseLog(final String aString) {
        log(aString, Log.VERBOSE);
    }

    public void warnLog(final Object aTag, final String aString) {
        warnLog(aString);
    }

    public void warnLog(final String aString) {
        log(aString, Log.WARN);
    }

}
