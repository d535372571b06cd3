/*
 * Collects stateless Android helpers: reading the device id and version name, screen metrics,
 * hiding the soft keyboard, MD5 hex hashing, date and loose-number parsing, and reading a channel
 * tag from an entry name inside the installed APK. Each method stands alone. Most failures are
 * printed and turned into a default such as null, "" or 0 rather than thrown.
 */
package logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**应用工具类
 * */
public final class AppUtils
{
	/**创建单线程池
	 * */
	static
	{
		Executors.newSingleThreadExecutor();
	}

	/**
	 * Returns whatever TelephonyManager.getDeviceId reports, which requires the READ_PHONE_STATE
	 * permission at runtime.
	 */
	public static String getDeviceId2(Context context)
	{
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getDeviceId();
	}
	
	/**在apk的META-INF中查找指定前缀的条目，返回其名称中第一个下划线之后的部分
	 * */
	public static String getChannelFromApk(Context context, String channelPrefix)
	{
		// Entries are matched on their full path, so for prefix "ch" an entry "META-INF/ch_abc"
		// qualifies, and the scan stops at the first match.
		final String start = "META-INF/" + channelPrefix;
		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		
		String ret = "";
		ZipFile zipfile = null;
		try
		{
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements())
			{
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(start))
				{
					ret = entryName;
					break;
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		// The split only locates the first underscore: for "META-INF/ch_abc_x", split[0] is
		// "META-INF/ch", so the result is "abc_x" and later underscores are kept. With no match,
		// ret is empty, the split yields one part, and "" is returned.
		String[] split = ret.split("_");
		if ((split != null) && (split.length >= 2))
		{
			return ret.substring(split[0].length() + 1);
		}
		return "";
	}

	/**md5 小写十六进制
	 * */
	public static String md5Hex(String in)
	{
		String str = null;
		try
		{
			StringBuffer buf = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			md.update(in.getBytes());
			byte[] b = md.digest();
			for (int offset = 0; offset < b.length; offset++)
			{
				// Java bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a
				// leading zero, so each byte gives two hex digits and the result is 32 characters.
				int i = b[offset];
				if (i < 0)
				{
					i += 256;
				}
				if (i < 16)
				{
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			str = buf.toString();
		}
		catch (Exception ex)
		{
			// Any failure, including a null input, leaves str null.
			ex.printStackTrace();
		}
		return str;
	}
	
	/**解析日期
	 * */
	public static Date parseDate(String dateStr, String format)
	{
		// A new formatter is built per call, with an English locale so month and day names parse
		// the same on any device; unparsable input returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		Date date = null;
		synchronized (sdf)
		{
			try
			{
				date = sdf.parse(dateStr);
			}
			catch (ParseException ex)
			{
				ex.printStackTrace();
			}
		}
		return date;
	}
	
	/**隐藏输入法
	 * */
	public static void hideKeyboard(Activity activity)
	{
		try
		{
			if (activity != null)
			{
				// Acts only when the manager is active and some view in the activity holds focus,
				// because the window token comes from that focused view.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null
						&& activity != null
						&& imm.isActive()
						&& activity.getCurrentFocus() != null)
				{
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**隐藏软件盘
	 * */
	public static void hideKeyboardView(InputMethodManager inputMethodManager,
			View view)
	{
		// Either argument being null makes this a no-op.
		if ((inputMethodManager != null) && (view != null))
		{
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**ImageCache.getAvailableSpaceMb()的返回值是否不小于10
	 * */
	public static boolean isGingerbreadMr1OrLater()
	{
		return (10 <= ImageCache.getAvailableSpaceMb());
	}
	
	/**是否输入法激活?
	 * */
	public static boolean isKeyboardActive(Activity activity,
			View view)
	{
		// Asks whether the given view is the input method's current target; the activity must be
		// non-null.
		InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		return inputMethodManager.isActive(view);
	}
	
	/**解析出数值
	 * */
	public static float parseNumber(String fmt)
	{
		// Keeps every digit and only the first '.', dropping all other characters. So "$1,234.5.6"
		// becomes "1234.56" and "-3" becomes 3, while "" or "." fails to parse and gives 0.
		if (fmt != null)
		{
			String tmp = "";
			boolean dot = false;
			for (int c = 0; c < fmt.length(); c++)
			{
				char ch = fmt.charAt(c);
				if ((ch >= '0') && (ch <= '9'))
				{
					tmp = tmp + ch;
				}
				else if (!dot)
				{
					if (ch == '.')
					{
						// 第一次遇到小数点，放上，再遇到的丢弃
						dot = true;
						tmp = tmp + ch;
					}
				}
			}
			try
			{
				return Float.parseFloat(tmp);
			}
			catch (Exception e)
			{}
		}
		return 0;
	}

	/**获取Activity的显示对象
	 * */
	public static DisplayMetrics getActivityMetrics(Activity activity)
	{
		// The returned metrics keep their default-constructed values if any link in the chain is
		// null.
		DisplayMetrics metrics = new DisplayMetrics();
		if ((activity != null)
				&& (activity.getWindowManager() != null)
				&& (activity.getWindowManager().getDefaultDisplay() != null))
		{
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}
	
	/**获取屏幕的显示对象
	 * */
	public static DisplayMetrics getScreenMetrics(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wmService = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		if ((context != null)
				&& (wmService != null)
				&& (wmService.getDefaultDisplay() != null))
		{
			wmService.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}
	
	public static String getVersionName(Context context)
	{
		// Fallback returned if the package lookup throws; on success it is replaced by the
		// manifest versionName.
		String version = "0.5.01";
		try
		{
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return version;
	}
}
