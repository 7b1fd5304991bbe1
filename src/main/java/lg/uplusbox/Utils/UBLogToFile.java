/*
 * Opens a buffered, appending writer on a per-day text file named from a base path plus
 * "_yyyy_MM_dd.txt", creating the temp root and log folders first. UBLog creates one instance,
 * calls isExist before each line and close after it.
 */
package lg.uplusbox.Utils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UBLogToFile
{
    private static final SimpleDateFormat TIMESTAMP_FMT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS] ");
    public static final String LOG_FILE_ROOT = UBUtils.UPLUSBOX_TEMP_ROOT_PATH + File.separator + "Logs";
    public static final String LOG_FILE_PATH = LOG_FILE_ROOT + File.separator + "UBoxLog";

    private Writer	mWriter;
    private String mLogFileRoot = LOG_FILE_ROOT;
    private String mLogFilePath = LOG_FILE_PATH;
    private String  mPath;

    public UBLogToFile() throws IOException
    {
        // Folder 생성
        mLogFileRoot = LOG_FILE_ROOT;
        mLogFilePath = LOG_FILE_PATH;
        UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
        UBUtils.mkDir(mLogFileRoot);
        open(mLogFilePath);
    }

    /**
     * Null or empty arguments keep the default root and path.
     */
    public UBLogToFile(String root, String path) throws IOException
    {
        // Folder 생성
        mLogFileRoot = LOG_FILE_ROOT;
        mLogFilePath = LOG_FILE_PATH;

        if(!TextUtils.isEmpty(root)) mLogFileRoot = root;
        if(!TextUtils.isEmpty(path)) mLogFilePath = path;
        UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
        UBUtils.mkDir(mLogFileRoot);
        open(mLogFilePath);
    }

    /**
     * Checks the bare mLogFilePath, without the date suffix that open appends; when nothing exists
     * there it recreates the folders, closes the current writer and opens a new one. Exceptions
     * are printed, not thrown.
     */
    public void isExist() {
        try {
            File file = new File(mLogFilePath);
            if (!file.exists()) {
                UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
                UBUtils.mkDir(mLogFileRoot);
                if (mWriter != null) mWriter.close();
                open(mLogFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void open(String path) throws IOException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        // The date is read once per open, so a writer kept open past midnight keeps writing to the
        // earlier day's file.
        File file = new File(path + "_" + sdf.format(new Date()) + ".txt");
        // Appends rather than truncates, and buffers up to 2048 characters until a flush or close.
        mWriter = new BufferedWriter(new FileWriter(file, true), 2048);
    }

    public String getPath()
    {
        return mPath;
    }

    public void println(String str) throws IOException
    {
        if (TextUtils.isEmpty(str)) {
            return;
        }
    }

    public void close() throws IOException
    {
        mWriter.close();
    }
}
