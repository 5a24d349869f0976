package com.obteren.resource.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.obteren.resource.App;
import com.obteren.resource.bean.User;
import com.obteren.resource.event.LogoutEvent;
import com.obteren.resource.manager.AppInfoSPManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import de.greenrobot.event.EventBus;

/**
 * App-wide helpers: the stored user, network state, device facts, storage and request signing.
 */
public class AppUtil {

    /**
     * Stores the user's profile, coins and VIP state as the logged-in user. A user that carries a
     * token (the login and register answers) also starts the session; without one (user info) the
     * stored token is kept.
     */
    public static void saveUserInfo(User user) {
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        if (user.getToken() != null && !user.getToken().isEmpty()) {
            sp.setUsertoken(user.getToken());
        }
        sp.setUserId("" + user.getUserid());
        sp.setUsername(user.getName());
        sp.setUserAvator(user.getAvatar());
        sp.setUserPhone(user.getPhone());
        sp.setUserIntroduction(user.getIntroduction());
        sp.setUserBalance(user.getBalance());
        sp.setCoin(user.getCoin());
        sp.setUserVip(user.getVip());
        sp.setUserVipStart(user.getVipStart());
        sp.setUserVipEnd(user.getVipEnd());
    }

    /**
     * Forgets the logged-in user and tells the screens (LogoutEvent).
     */
    public static void logoutClear() {
        AppInfoSPManager sp = AppInfoSPManager.getInstance();
        sp.setUsertoken("");
        sp.setUserId("");
        sp.setUsername("");
        sp.setUserAvator("");
        sp.setUserPhone("");
        sp.setUserIntroduction("");
        sp.setUserBalance(0);
        sp.setCoin(0);
        sp.setUserVip(0);
        sp.setUserVipStart("");
        sp.setUserVipEnd("");
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "http://" and this device's first non-loopback IPv4 address, on which the local services of
     * the app can be reached from the network.
     */
    public static String getLocalIpStr(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return "http://" + address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "http://127.0.0.1";
    }

    /**
     * The name of the Wi-Fi network the device is on, without quotes.
     */
    public static String getSSID() {
        WifiManager manager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The folder the download key files go in, with a trailing slash (made, with the episodes'
     * sub folder, if missing).
     */
    public static String getDownloadPath() {
        File dir = new File(DownloadUtil.DOWNLOAD_DIR);
        new File(dir, DownloadUtil.DOWNLOAD_SUB_DIR).mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Free space of the download storage in GB, one decimal.
     */
    public static String getAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return String.format(Locale.US, "%.1f", statFs.getAvailableBytes() / (1024.0 * 1024 * 1024));
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void deleteDirectory(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    /**
     * AES (ECB, PKCS5) of data under a 128-bit key made from the MD5 of key, as lowercase hex.
     */
    public static String Encrypt2Hex(String data, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return toHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The 32-character lowercase hex MD5 of the text.
     */
    public static String md5Decode32(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
