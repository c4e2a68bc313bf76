/*
 * Static helpers shared by the app. A private SharedPreferences file backs reading, writing and
 * clearing string settings. createRequestJsonObject builds request bodies from a map plus the
 * stored session code and mobile. The rest format values (seconds, order status), crop a bitmap to
 * a circle, read the package version, start dialing or an APK install, and copy asset files out.
 */
package com.garlerex.traffic.mobile.passenger.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.common.utils.LoggerUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utilities: config store (SharedPreferences "CONFIG"), request envelope, formatting and small
 * system actions. The Context-less methods take their Context from MyApplication.
 */
public class Tools {
    private static final String TAG = "Tools";

    /**
     * Looked up on each call, so MyApplication must already be created.
     */
    private static SharedPreferences getConfig() {
        return MyApplication.getInstance().getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or "" when the key is absent
     */
    public static String readFromConfig(String key) {
        return getConfig().getString(key, "");
    }

    public static void writeToConfig(Map<String, String> map) {
        SharedPreferences.Editor editor = getConfig().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes all entries in one step and returns only once they are stored, so a read
        // right after sees them.
        editor.commit();
    }

    public static void clearConfig() {
        // Removes every key, including the session code and mobile that request bodies read.
        getConfig().edit().clear().commit();
    }

    /**
     * Request body: the map's entries as strings plus sessionCode and mobile from the config
     * (a "mobile" in the map wins; a null value is left out).
     */
    public static JsonObject createRequestJsonObject(Map<String, ?> map) {
        JsonObject jsonObject = new JsonObject();
        // The config fields go in first so that a map entry with the same key replaces them;
        // non-null values go in as their string form, e.g. 5 becomes "5".
        jsonObject.addProperty("sessionCode", readFromConfig(Constants.SESSION_CODE));
        jsonObject.addProperty("mobile", readFromConfig(Constants.MOBILE));
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // A null value is skipped, so a config field of the same name keeps its stored value.
            if (entry.getValue() != null) {
                jsonObject.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return jsonObject;
    }

    /**
     * Puts type and data under the Constants.TYPE and Constants.DATA keys; either may be null.
     */
    public static Map<String, String> createBaseBroadcastMap(String type, String data) {
        Map<String, String> map = new HashMap<>();
        map.put(Constants.TYPE, type);
        map.put(Constants.DATA, data);
        return map;
    }

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on
     */
    public static String secToTime(int seconds) {
        // For 3725: hour 1, minute 2, second 5, giving "01:02:05"; 125 gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    public static String getCurrentVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // An unknown package yields "" rather than null.
        return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
    }

    public static String getCurrentVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields, which include the version code and
            // name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerUtils.e(TAG, "package info: " + e);
            return null;
        }
    }

    /**
     * Round crop: the centre square of the bitmap cut to a circle
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        // For a 200x100 bitmap, size is 100, left 50 and top 0, so the middle 100x100 square is
        // used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * Order status code as text; an unknown code is returned as it is
     */
    public static String convertOrderStatus(String status) {
        if (status == null) {
            return "";
        }
        int resId;
        // A switch on a String calls equals on it, so the null check above is required.
        switch (status) {
            case "100":
                resId = R.string.tools_order_status_100;
                break;
            case "200":
                resId = R.string.tools_order_status_200;
                break;
            case "300":
                resId = R.string.tools_order_status_300;
                break;
            case "400":
                resId = R.string.tools_order_status_400;
                break;
            case "500":
                resId = R.string.tools_order_status_500;
                break;
            case "600":
                resId = R.string.tools_order_status_600;
                break;
            case "700":
                resId = R.string.tools_order_status_700;
                break;
            // Every code from 801 to 813 shares one closed text.
            case "801": case "802": case "803": case "804": case "805": case "806": case "807":
            case "808": case "809": case "810": case "811": case "812": case "813":
                resId = R.string.tools_order_status_closed;
                break;
            default:
                // Unknown codes skip the string lookup below and return unchanged.
                return status;
        }
        return MyApplication.getInstance().getString(resId);
    }

    /**
     * Opens the dialer with the number
     */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 安装新版本
     */
    public static void installNewAPK(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }

    /**
     * Copies an assets file when the target is absent or overwrite is set; a missing asset is
     * logged.
     */
    public static void copyFromAssetsToSdcard(boolean overwrite, String assetName, String destPath) {
        File file = new File(destPath);
        if (file.exists() && !overwrite) {
            LoggerUtils.i(TAG, destPath + " exists, not copied");
            return;
        }
        // Both streams are closed by try-with-resources, also when the copy fails; the error is
        // logged, not thrown to the caller.
        try (InputStream is = MyApplication.getInstance().getAssets().open(assetName);
             OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end; only the len bytes just read are written, so a short
            // last block adds no stale bytes.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LoggerUtils.e(TAG, "copy " + assetName + " to " + destPath + " failed: " + e);
        }
    }
}
