/*
 * Static file helpers for the loader and the rest of the helper package. They cover recursive
 * deletion, counting a directory's entries, copying a file through FileChannel and a directory
 * tree recursively, moving and renaming, and checking a file against an expected CRC32 or length.
 * Failures are mostly caught inside and reported through a boolean, a RET_ code or a zero value
 * instead of being thrown, so callers must check what comes back.
 */
package com.priralio.emotionguitestapp.emotionhelper.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class FileUtil {
    public final static String TAG = "FileUtil"; //$NON-NLS-1$

    /**
     * Results of copyDirectory; RET_FILE_NOT_EXIST means the source directory had no entries.
     */
    public final static int RET_SUCCESS=0;
    public final static int RET_FAIL=-1;
    public final static int RET_FILE_NOT_EXIST=-2;

    /**
     * delete file(or directory)
     * @param file : deleted file(or directory)
     * @param isDelDirectory : 입력한 파일이 Directory인 경우 자기 자신을 지울 것인지 여부
     */
    public final static void deleteFile(File file, boolean isDelDirectory){
        if(file == null){
            return;
        }
        try{
            //입력 파일이 Directory인 경우 내부에 파일이 있으면 재귀호출로 파일을 삭제한다.
            if(file.isDirectory()){
                // Subdirectories are removed through the one-argument overload, which always
                // deletes them after emptying them; isDelDirectory governs only the top-level
                // file.
                File[] files=file.listFiles();

                // listFiles returns null when the directory cannot be listed; the directory is
                // then left as it is.
                if(files==null){
                    return;
                }

                for(int si=0, et=files.length; si<et; si++){
                    if(files[si]!=null){
                        if(files[si].isDirectory()){
                            deleteFile(files[si]);
                        }else{
                            files[si].delete();
                        }
                    }
                }

                if (isDelDirectory) {
                    file.delete();
                }
            }else{
                // A plain file is deleted only when isDelDirectory is true, so deleteFile(file,
                // false) on a plain file does nothing.
                if (isDelDirectory) {
                    file.delete();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * delete file(or directory)
     * @param file : deleted file(or directory)
     */
    public final static void deleteFile(File file){
        FileUtil.deleteFile(file, true);
    }
    //File파일의 내부를 확인하여 파일의 개수를 반환한다.
    //-1: 입력한 파일이 없는 경우 또는 파일이 없는 경우, 파일이 Directory가 아닌 경우
    // 0: 입력한 파일이 있지만 파일 수가 0개인 경우
    //1이상: 파일개수를 반환한다.
    final public static int numOfFiles(File file){
        if(file==null){
            return -1;
        }
        if(!file.exists()){
            return -1;
        }

        if(!file.isDirectory()){
            return -1;
        }

        // Counts direct entries only, files and subdirectories alike, without recursion.
        File[] files=file.listFiles();

        if(files==null){
            return -1;
        }
        return files.length;
    }

    /**
     * Returns false for an empty path or for any failure while opening or transferring;
     * FileOutputStream creates the destination or truncates an existing one.
     */
    public final static boolean copyFile(String srcPath, String dstPath) {
        boolean isSuccess = false;
        if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }

        File src = new File(srcPath);

        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dstPath);

            inChannel = is.getChannel();
            outChannel = os.getChannel();

            // A single transferTo call asks for the source's full size, from position 0, to go to
            // the output channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each channel and stream is closed in its own try, so an error closing one still lets
            // the others be closed.
            try {
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
            }
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
            } catch (IOException e) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return isSuccess;
    }

    /**
     * 디렉토리를 copy한다.
     * @param sourceFile	: 복사 원본 디렉토리(또는 파일명)
     * @param desFile		: 복사 대상 디렉토리(파일명)
     * @return				: 오류일 경우 음수 오류코드를 반환한다
     *						-1: 오류 또는 원본이 디렉토리가 아님
     *						-2: 원본 디렉토리가 비어 있음
     */
    public static int copyDirectory(File sourceFile, File desFile){
        if(sourceFile.isDirectory() == false){
            return RET_FAIL;
        }

        File[] files = sourceFile.listFiles();

        // An empty source returns RET_FILE_NOT_EXIST and creates no destination.
        if(files.length > 0){
            if(desFile.exists() == false){
                desFile.mkdirs();
            }

            try{
                int retCopy = 0;
                for(File file : files){

                    File temp = new File(desFile.getAbsolutePath() + File.separator + file.getName());
                    // An existing entry with the same name at the destination is deleted first, so
                    // each copied entry replaces rather than merges.
                    if(temp.exists() == true){
                        FileUtil.deleteFile(temp);
                    }

                    if(file.isDirectory()){
                        temp.mkdir();
                        // Only RET_FAIL stops the loop. retCopy keeps the result of the last
                        // subdirectory copied, because plain files leave it unchanged. For
                        // example, a source holding an empty folder and then a file returns
                        // RET_FILE_NOT_EXIST.
                        retCopy = FileUtil.copyDirectory(file, temp);
                        if(retCopy == RET_FAIL){
                            return retCopy;
                        }
                    }else{
                        boolean bCopy = copyFile(file.toString(),temp.toString());
                        if(bCopy == false){
                            return RET_FAIL;
                        }
                    }

                }
                return retCopy;
            }catch(Exception e){
                e.printStackTrace();
                return RET_FAIL;
            }

        }else{
            return RET_FILE_NOT_EXIST;
        }
    }

    /**
     * move file
     */
    public static boolean moveFile(File src, File dest) throws IOException{
        boolean result=false;
        try{
            if(dest.isFile()){
                File dirName = new File(dest.getParent());
                if(!dirName.exists()){
                    dirName.mkdir();
                }
            }
            // mkdirs creates dest and any missing parents. The delete below then removes dest
            // again when it is a file or an empty directory, leaving the parents in place for
            // renameTo.
            if(!dest.exists()){
                dest.mkdirs();
            }
            if(src.exists() && dest.exists()){
                if(!src.getAbsolutePath().equals(dest.getAbsolutePath()))
                    dest.delete();
            }
            result=src.renameTo(dest);
        }catch(Exception e){
            e.printStackTrace();

        }
        return result;
    }
    /**
     * rename file
     */
    public static boolean renameFile(File oldName, File newName) throws IOException{
        boolean result=false;
        try{
            if(oldName.exists()){
                result=oldName.renameTo(newName);
            }
        }catch(Exception e){
            e.printStackTrace();

        }
        return result;
    }


    public static boolean fileExists(String fileName) {

        //Check fileName ,if fileName is null, return false.
        if( TextUtils.isEmpty(fileName)){
            return false;
        }
        //Check file isExists, if isExists is false, return false.
        File check = new File(fileName);
        if (!check.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Feeds the file into a CRC32 in 32 KB blocks. After an I/O error it returns the checksum of
     * the bytes read so far, which is 0 if the file never opened.
     */
    public static long getCRC32Value(String filePath){
        BufferedInputStream inputStream;
        Checksum checksum = new CRC32();
        int length = 0;

        try{
            inputStream = new BufferedInputStream(new FileInputStream(filePath));
            byte[] buffer = new byte[32*1024];
            while(true) {
                length = inputStream.read(buffer);
                if(length < 0)
                    break;

                checksum.update(buffer, 0, length);
            }
            inputStream.close();

        } catch (final IOException e) {
            e.printStackTrace();
        }
        return  checksum.getValue();
    }

    /**
     * Equal CRC gives true; a mismatch is logged with the path and the expected value.
     */
    public static boolean isCheckFileCRC(String filePath, long validfileCrc){
        if(getCRC32Value(filePath) == validfileCrc){
            return true;
        }else{
            SBDebugLog.d(TAG, "isCheckFileCRC(filePath = " + filePath + ", validfileCrc = " + validfileCrc + ") - invalid file");
            return false;
        }
    }

    /**
     * File.length gives 0 for a missing file, so a missing file, an empty file and an empty path
     * all return 0.
     */
    public static long getFileSize(String filePath){
        long length = 0;
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            length = file.length();
        }
        return length;
    }

    /**
     * Matches the size from getFileSize exactly and logs a mismatch.
     */
    public static boolean isCheckFileLength(String filePath, long validfileLength){
        if(getFileSize(filePath) == validfileLength){
            return true;
        }else{
            SBDebugLog.d(TAG, "getFileSize(filePath = " + filePath + ", validfileLength = " + validfileLength + ") - invalid file");
            return false;
        }
    }
}
