/*
 * Copies one file to another through FileChannel.transferTo, first creating the target's parent
 * directory and removing any existing target. Returns true after the transfer, and false when the
 * source is null or missing or when opening or transferring throws.
 */
package com.obteren.resource.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {
    public static boolean copyFileByNio(File sourceFile, File targetFile) {
        String targetFilePath = targetFile.getAbsolutePath();
        if (!TextUtils.isEmpty(targetFilePath)) {
            // The parent is cut at the last "/": "/sdcard/dl/.movie.m3u8_0/k.key" gives
            // "/sdcard/dl/.movie.m3u8_0", which mkdirs creates along with any missing ancestors.
            int lastIndexOf = targetFilePath.lastIndexOf("/");
            String fileDirPath = targetFilePath.substring(0, lastIndexOf);
            File fileDir = new File(fileDirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
        // A missing source returns false, even though the target directory above has already been
        // created.
        if (null != sourceFile && sourceFile.exists()) {

            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }

            try {
                // A failed createNewFile is only printed; if the file still cannot be opened, the
                // FileNotFoundException below returns false.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileInputStream iStream;
            FileChannel inputChannel = null;
            FileOutputStream oStream;
            FileChannel outputChannel = null;
            try {
                iStream = new FileInputStream(sourceFile);
                inputChannel = iStream.getChannel();
                oStream = new FileOutputStream(targetFile);
                outputChannel = oStream.getChannel();
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Whatever was opened is closed, on failure too.
                try {
                    if (inputChannel != null) inputChannel.close();
                    if (outputChannel != null) outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }
}
