/*
 * Static logging facade: each level method formats its message with String.format, sends it to
 * Android logcat when debug is on and, when logFile is on, hands it to a new CFileThread that
 * appends it to a dated file under logFilePath. The overloads without a Throwable forward to the
 * Throwable overloads with null. Settings live in static fields changed through setters or
 * initLogger and affect only later calls. When logSplit is on, long logcat messages are printed in
 * 4000-character pieces.
 */
package com.ixnodor.agent.app.log;

import android.os.Environment;
import android.util.Log;

public class CLog {

    public static void d(String format, Object... args) {
        d(format, null, args);
    }
    public static void e(String format, Object... args) {
        e(format, null, args);
    }
    public static void i(String format, Object... args) {
        i(format, null, args);
    }
    public static void v(String format, Object... args) {
        v(format, null, args);
    }
    public static void w(String format, Object... args) {
        w(format, null, args);
    }

    /**
     * The file write depends only on logFile and not on debug, so file logging works with logcat
     * output switched off.
     */
    public static void d(String format, Throwable tr, Object... args) {
        if (debug) {
            printParse(2, tr,  format(format, args));
        }
        if (logFile) {
            writeLog(TAG, format(format, args), tr, "DEBUG");
        }
    }
    public static void e(String format, Throwable tr, Object... args) {
        if (debug) {
            printParse(5, tr,  format(format, args));
        }
        if (logFile) {
            writeLog(TAG, format(format, args), tr, "ERROR");
        }
    }
    public static void i(String format, Throwable tr, Object... args) {
        if (debug) {
            printParse(3, tr,  format(format, args));
        }
        if (logFile) {
            writeLog(TAG, format(format, args), tr, "INFO");
        }
    }
    public static void v(String format, Throwable tr, Object... args) {
        if (debug) {
            printParse(1, tr,  format(format, args));
        }
        if (logFile) {
            writeLog(TAG, format(format, args), tr, "VERBOSE");
        }
    }
    public static void w(String format, Throwable tr, Object... args) {
        if (debug) {
            printParse(4, tr,  format(format, args));
        }
        if (logFile) {
            writeLog(TAG, format(format, args), tr, "WARN");
        }
    }

    /**
     * Off by default, so nothing reaches logcat until setDebug or initLogger turns it on.
     */
    private static boolean debug = false;
    public static boolean logFile = false;
    public static boolean logProfix = false;
    private static boolean logSplit = false;
    public static final String TAG = "[MONITOR]";
    /**
     * Default directory under external storage; initLogger overwrites it with the config's path
     * whatever that value is.
     */
    private static String logFilePath = Environment.getExternalStorageDirectory()+"/cwsdk/log/";

    public static void setDebug(boolean debug) {
        CLog.debug = debug;
    }

    public static void setLogSplit(boolean logSplit) {
        CLog.logSplit = logSplit;
    }

    private static String format(String format, Object... args) {
        String msg = "";
        // With no arguments the format is used as-is, so a literal percent sign in a plain message
        // is never parsed as a specifier.
        if (args == null || args.length == 0) {
            msg += format;
            return msg;
        }
        try {
            msg += String.format(format, args);
        } catch (Exception e) {
            msg += format;
        }

        return msg;

    }

    /**
     * A null config leaves every setting unchanged; otherwise debug, logFile and logFilePath are
     * replaced together, while logSplit and logProfix keep their values.
     */
    public static void initLogger(CLogConfig config) {
        if (config == null) {
            return;
        }
        debug = config.isDebug();
        logFile = config.isLogFile();
        logFilePath = config.getLogFilePath();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isLogSplit() {
        return logSplit;
    }

    private static String parseMethod() {
        StringBuffer retStr = new StringBuffer();
        try {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            StackTraceElement traceElement = stackTrace[4];
            String className = traceElement.getClassName();
            int lastIndex = className.lastIndexOf(".");
            if (lastIndex != -1) {
                className = className.substring(lastIndex+1);
            }
            retStr.append(className).append(".").append(traceElement.getMethodName()).append("(")
                    .append(traceElement.getLineNumber()).append(")")
                    .append(" - ");
        } catch (Exception e) {
            return "";
        }
        return retStr.toString();
    }

    // level: 1 verbose, 2 debug, 3 info, 4 warn, 5 error
    private static void print(int level, Throwable tr, String msg) {
        // A level outside 1 to 5 matches no case and prints nothing.
        switch (level) {
        case 1:
            if (tr == null) {
                Log.v(TAG, msg);
            } else {
                Log.v(TAG, msg, tr);
            }
            break;
        case 2:
            if (tr == null) {
                Log.d(TAG, msg);
            } else {
                Log.d(TAG, msg, tr);
            }
            break;
        case 3:
            if (tr == null) {
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, msg, tr);
            }
            break;
        case 4:
            if (tr == null) {
                Log.w(TAG, msg);
            } else {
                Log.w(TAG, msg, tr);
            }
            break;
        case 5:
            if (tr == null) {
                Log.e(TAG, msg);
            } else {
                Log.e(TAG, msg, tr);
            }
            break;
        }
    }

    private static void printParse(int level, Throwable tr, String msg) {
        try {
            // Null, empty or whitespace-only messages are dropped before they reach logcat.
            if (msg == null || msg.trim().equals("")) {
                return;
            }
            if (logSplit) {
                if (msg.length() > 4000) {
                    int blockSize = 4000;
                    // Adding one block size before dividing rounds the count up: 9000 characters
                    // give (9000+4000)/4000 = 3 pieces of 4000, 4000 and 1000.
                    int count = (msg.length() + blockSize) / blockSize;

                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            print(level, tr, msg.substring(blockSize * i));
                        } else {
                            print(level, tr, msg.substring(blockSize * i, blockSize * (i + 1)));
                        }

                    }
                    return;
                }
            }
            print(level, tr, msg);
        } catch (Exception e) {
        }
    }

    private static void writeLog(String tag, String msg, Throwable throwable, String priority) {
        // Constructing CFileThread is what queues the write, so this returns before the file is
        // written.
        CFileThread cFileThread = new CFileThread(logFilePath, tag, msg, throwable, priority);
    }

}
