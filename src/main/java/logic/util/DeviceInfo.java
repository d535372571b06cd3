/*
 * Collects device properties into one "key=value&key=value" string for the update check. collect
 * starts a new buffer and adds each pair through appendPair in a fixed order: display size, model,
 * API level, OS release, device id, total memory, CPU ABI and core count. Total memory comes from
 * readMemTotal, which parses /proc/meminfo and formats the size for display.
 */
package logic.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 收集设备信息并格式化为字符串
 */

public final class DeviceInfo {
    /** 键值对字符串连接符 */
    private String keyValueSeparator = "=";
    /** 参数对字符串连接符 */
    private String pairSeparator = "&";
    /**
     * Set to a new buffer at the start of each collect call and null before the first, so
     * appendPair may only run from inside collect.
     */
    private StringBuffer buffer = null;
    private Activity activity = null;

    public DeviceInfo(Activity activity) {
        this.activity = activity;
    }

    /** 向字符串中添加键值对 */
    private void appendPair(String key, String value) {
        // The separator goes before every pair except the first, giving e.g.
        // "devide=1&display=1080x1920"; keys and values are appended as they are, with no URL
        // encoding.
        if (this.buffer.length() > 0) { // 参数对之间追加
            buffer.append(pairSeparator);
        }
        this.buffer.append(key);
        this.buffer.append(keyValueSeparator);
        this.buffer.append(value);
    }

    /**
     * 获取内存总量描述
     */
    private String readMemTotal() {
        long memTotal = 0;
        String path = "/proc/meminfo";
        String line = null;
        int i = 0;

        try {
            FileReader localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Only the first line of /proc/meminfo is read; a line like "MemTotal:  4096000 kB"
            // splits on whitespace into MemTotal:, 4096000 and kB, so token 1 is the size in kB.
            line = localBufferedReader.readLine();

            String pattern = "\\s+";

            String[] arrayOfString = line.split(pattern);

            for (String str : arrayOfString) {
                Log.i(line, str + "\t");
                i = Integer.valueOf(arrayOfString[1]).intValue();
                // Multiplying by 1024L widens to long before the product, so 4096000 kB gives
                // 4194304000 bytes without int overflow.
                memTotal = i * 1024L;
                localBufferedReader.close();

            }

        } catch (IOException e) {
        }
        // On an IOException memTotal is still 0, so a zero-size string is returned instead of an
        // error.
        String str = Formatter.formatFileSize(this.activity, memTotal);
        return str;
    }

    /**
     * 添加设备信息到字符串中，格式化为key1=val1&key2=val2&...
     * 
     * @return 返回设备信息字符串
     */
    public final String collect() {
        buffer = new StringBuffer();

        TelephonyManager tm = (TelephonyManager) this.activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        this.appendPair("devide", "1");
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the default display's pixel size, which is joined as width x
        // height, e.g. 1080x1920.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        appendPair("display", String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels));

        appendPair("model", android.os.Build.MODEL);
        appendPair("api level", android.os.Build.VERSION.SDK);
        appendPair("version", "android " + android.os.Build.VERSION.RELEASE);
        appendPair("deviceid", tm.getDeviceId());
        appendPair("memory", readMemTotal());
        appendPair("cpu_abi", Build.CPU_ABI);
        appendPair("cpu_cores", "" + DisplayUtil.getCpuCores());

        return buffer.toString();
    }
}
