package com.obteren.resource.util;

import android.os.Environment;

/**
 * Where downloads are stored: DOWNLOAD_DIR on external storage, m3u8 episodes in its SUB_DIR.
 */
public class DownloadUtil {

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Obteren/Download/";
    public static final String DOWNLOAD_SUB_DIR = "m3u8/";
}
