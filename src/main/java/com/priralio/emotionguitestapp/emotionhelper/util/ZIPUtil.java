/*
 * Extracts a ZIP archive into a target folder entry by entry, and lets other code stop it through
 * a shared static cancel flag. unzip returns true only when every entry was handled; on a failure
 * or cancellation it passes the whole target folder to FileUtil.deleteFile. Entries whose files
 * already exist are left untouched.
 */
package com.priralio.emotionguitestapp.emotionhelper.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIPUtil {

    /**
     * Shared by all unzip calls and checked before each entry and each buffer read; unzip never
     * clears it, so after a cancel it stays true until setIsCanceled(false) is called.
     */
    private static boolean isCanceled = false;
    private static final int BUFFER_SIZE = 4069;
    
    public static void setIsCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public static boolean unzip(String source, String target) {
        boolean result = true;
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        
        File tmpFolder = new File(target);

        try {

            // Canonical paths resolve '..' segments; the trailing separator in basePrefix stops a
            // sibling such as /out/dataX from matching base /out/data.
            String basePath = new File(target + File.separator).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)));
            ZipEntry entry;
            
            while ((entry = zis.getNextEntry()) != null) {
                if (isCanceled) {
                    result = false;
                    break;
                }
                
				String name = entry.getName();
				// already extracted entries are skipped
				File file = new File(target + File.separator + name);
				String filePath = file.getCanonicalPath();
				// An entry resolving outside the target throws, which the catch turns into a false
				// result and cleanup.
				if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
					throw new IOException("Zip entry outside of target folder: " + name);
				}
                if (file.exists()) {
                	continue;
                }

                if (entry.isDirectory()) {
                    // A mkdirs failure counts as an error; existing paths were already skipped, so
                    // this fails only for a new directory that cannot be created.
                    if (!file.mkdirs()) {
                        result = false;
                        break;
                    }
                    continue;
                }

                // Parents are created because an archive may list a file before, or without, its
                // directory entry.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                int size;
                byte[] buffer = new byte[BUFFER_SIZE];

                bos = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
                // zis.read returns -1 at the end of the current entry, not of the whole archive.
                while ((size = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    if (isCanceled) {
                        result = false;
                        break;
                    }
                    bos.write(buffer, 0, size);
                }

                // A cancel mid-copy still closes the partly written file before the outer loop
                // stops.
                bos.flush();
                bos.close();
                if (!result) {
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        catch (Error err) {
            result = false;
            // Errors are rethrown, but result is set first so finally still cleans up the folder.
            throw err;
        }
        finally {

            if (!result) {
                FileUtil.deleteFile(tmpFolder);
            }
            
            try {
                // Closes the stream left open when an exception interrupted a copy.
                if (bos != null) {
                    bos.close();
                }
                
                if (zis != null) {
                    zis.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
