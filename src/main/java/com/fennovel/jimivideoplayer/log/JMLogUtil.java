package com.fennovel.jimivideoplayer.log;

import android.os.Environment;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log工具，类似android.util.Log。
 * 可选择写入log4j日志文件。
 */
public class JMLogUtil {
    static {
        // A failure here stops loading the rest of this group and is ignored. The player library
        // below is loaded separately so that its failure is logged.
        try {
            System.loadLibrary("avformat");
            System.loadLibrary("avfilter");
            System.loadLibrary("postproc");
            System.loadLibrary("avcodec");
            System.loadLibrary("swscale");
            System.loadLibrary("swresample");
            System.loadLibrary("avutil");
            System.loadLibrary("avdevice");
        } catch (UnsatisfiedLinkError e) {
            // 忽略加载失败
        }

        try {
            System.loadLibrary("JimiVideoPlayer");
        } catch (UnsatisfiedLinkError e) {
            Log.e("JMVideo", "loadLibrary libJimiVideoPusher failed!");
        }
    }

    private static String TAG = "JMVideo";
    private static Logger gLogger = null;
    /**
     * Debug output is on by default. When false, every level is suppressed, including errors.
     */
    private static boolean isDebug = true;
    /**
     * When true, messages go through log4j instead of directly to android.util.Log; verbose
     * messages never do.
     */
    private static boolean m_bIsSave = false;
    private static boolean isFirstRun = true;
    private static String mImei = null;
    private static String mPathDic = null;

    public static void setTAG(String sTag) {
        TAG = sTag;
    }

    public static void setIsDebug(boolean bIsDebug) {
        isDebug = bIsDebug;
    }

    public static void save(boolean bIsSave) {
        m_bIsSave = bIsSave;
    }

    public static void setIMEI(String strIMEI) {
        mImei = strIMEI;
        // Resetting the flag makes the next file write reconfigure log4j with a file name that
        // includes the IMEI.
        isFirstRun = true;
    }

    public static void setSavePathDic(String strPathDic) {
        mPathDic = strPathDic;
    }

    private static Logger getLoger(String TAG) {

        // The first file write, and the first after setIMEI, initialises the JNI side and creates
        // the directory and file. It then configures log4j with root DEBUG, org.apache at ERROR,
        // and 5 backups of at most 10 MB (10485760 bytes) each.
        if (isFirstRun) {
            JMLogUtilJni.Init();
            final LogConfigurator logConfigurator = new LogConfigurator();

            File file = new File(getLogFilePath());
            if (!file.exists()) {
                file.mkdirs();
            }

            String strLogPath = getLogFilePath() + "JMVideoPlayer.log";
            if (mImei != null) {
                strLogPath = getLogFilePath() + "JMVideoPlayer_" + mImei + ".log";
            }
            file = new File(strLogPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            logConfigurator.setFileName(strLogPath);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.setMaxFileSize(1024 * 1024 * 10);
            logConfigurator.setMaxBackupSize(5);
            logConfigurator.configure();

            isFirstRun = false;
        }

        if (gLogger == null) {
            gLogger = Logger.getLogger(TAG);
        }

        if (gLogger != null) {
            // Only one logger is cached, so alternating tags fetch a new logger on every call.
            if (!TAG.equals(gLogger.getName())) {
                gLogger = Logger.getLogger(TAG);
            }
        }

        return gLogger;
    }

    private static final String getLogFilePath() {
        if (mPathDic != null) {
            if (!mPathDic.endsWith("/")) {
                // The separator is stored back into mPathDic, so later calls find it already
                // present.
                mPathDic = mPathDic + File.separator;
            }

            return mPathDic;
        }

        // Without a set directory, logs go to JMVideoPlayer/ on external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "JMVideoPlayer" + File.separator;
    }

    private static boolean isStrEmpty(String sText) {
        // Only null and "" count as empty; a tag made of spaces is used as given.
        if (sText == null) {
            return true;
        } else if (sText.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (isDebug && msg != null) {
            tag = isStrEmpty(tag) ? TAG : tag;
            Log.v(tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (isDebug && msg != null) {
            if (isStrEmpty(tag)) {
                tag = TAG;
            }
            if (m_bIsSave) {
                getLoger(tag).debug(msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (isDebug && msg != null) {
            if (isStrEmpty(tag)) {
                tag = TAG;
            }
            if (m_bIsSave) {
                getLoger(tag).info(msg);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * Send a WARN log message
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (isDebug && msg != null) {
            if (isStrEmpty(tag)) {
                tag = TAG;
            }
            if (m_bIsSave) {
                getLoger(tag).warn(msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * Send a ERROR log message
     *
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (isDebug && msg != null) {
            if (isStrEmpty(tag)) {
                tag = TAG;
            }
            if (m_bIsSave) {
                getLoger(tag).error(msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Messages without a level are logged as errors.
     */
    public static void log(String msg) {
        e(TAG, msg);
    }

    public static void log(int iType, String msg) {
        if (iType == Log.VERBOSE) {
            v(msg);
        } else if (iType == Log.DEBUG) {
            d(msg);
        } else if (iType == Log.INFO) {
            i(msg);
        } else if (iType == Log.WARN) {
            w(msg);
        } else if (iType == Log.ERROR) {
            e(msg);
        } else {
            // Unknown level values fall back to DEBUG.
            d(msg);
        }
    }

    /**
     * string is a prefix, and each byte follows as two hex digits after a space. For example,
     * prefix "p" with {0x0A, (byte) 0xFF} gives "p 0a ff"; the & 0xFF turns -1 into "ff". A null
     * prefix starts the output directly with the first byte.
     */
    public static void printBytes(String string, byte[] bArray) {
        for (int i = 0; i < bArray.length; i++) {
            String strHex = "";
            // 整数转换成十六进制表示
            strHex = Integer.toHexString(bArray[i] & 0xFF);
            // 转换结果如果是个位数，前面补0
            if (strHex.length() == 1) {
                strHex = '0' + strHex;
            }
            if (string == null) {
                string = strHex;
            } else {
                string = string + " " + strHex;
            }
        }
        d(string);
    }
}
