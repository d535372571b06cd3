/*
 * Stores text values as files in one cache directory and keeps, per key, the time each was written
 * in a JSON index saved beside them. The singleton's constructor picks external storage when it is
 * mounted, otherwise an app-internal path, and loads the index. The static freshness checks read
 * that index, so getInstance must have run first. Writes update the value file, then the index in
 * memory and on disk.
 */
package logic.util;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import logic.session.FileStore;

public final class DataCache extends FileStore
{
	/**
	 * Maps each key to its write time in milliseconds; it is loaded in the constructor and
	 * rewritten whole after each put or remove.
	 */
	private static JSONObject jsonStore = null;
	private static String cacheDir = null;
	private static DataCache instance = null;
	
	private DataCache()
	{
		String path = "";
		String status = Environment.getExternalStorageState();
		if (!"mounted".equals(status))
		{
			path = "/data/data/com.brivitor.a9513.client/cache/datacache/";
		}
		else
		{
			path = Environment.getExternalStorageDirectory().getPath() + "/9513/.datacache/";
		}
		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}
		cacheDir = path;
		try
		{
			// Null content or invalid JSON starts an empty index instead of failing.
			String content = read(cacheDir + "datacache.dat");
			if (content != null)
			{
				jsonStore = new JSONObject(content);
			}
			else
			{
				jsonStore = new JSONObject();
			}
		}
		catch (JSONException e)
		{
			jsonStore = new JSONObject();
		}
	}
	
	public static synchronized DataCache getInstance()
	{
		if (instance == null)
		{
			instance = new DataCache();
		}
		return instance;
	}
	
	public static boolean isFresh(String key, long eps)
	{
		boolean flg = false;
		try
		{
			if (!jsonStore.isNull(key))
			{
				long s = jsonStore.getLong(key);
				// eps is in seconds, since the age in milliseconds is divided by 1000. An entry
				// written 90 s ago is fresh for eps 120 but not for 60, and a key with no entry is
				// never fresh.
				if ((System.currentTimeMillis() - s) / 1000 < eps)
				{
					flg = true;
				}
			}
		}
		catch (JSONException ex)
		{
			Logger.d("DataCache", "json: get value for " + key);
		}
		return flg;
	}
	
	public static boolean readFileBytes(String key)
	{
		// The limit is 157,680,000 seconds, five 365-day years, which still fits in an int.
		return isFresh(key, 365 * 24 * 60 * 60 * 5);
	}

	public static String md5Key(String str)
	{
		String strs = null;
		if (str != null)
		{
			try
			{
				StringBuffer buf = new StringBuffer();
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(str.getBytes());
				byte[] b = md.digest();
				for (int offset = 0; offset < b.length; offset++)
				{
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
				strs = buf.toString();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return strs;
	}
	
	public final void readFileText(String key, String value)
	{
		// The timestamp is taken before the write, then stored only after the value file has been
		// written.
		long s = System.currentTimeMillis();
		try
		{
			write(value, cacheDir + key);
			jsonStore.put(key, s);
			write(jsonStore.toString(), cacheDir + "datacache.dat");
		}
		catch (JSONException e)
		{
			Logger.d("DataCache", "json: put value for " + key);
		}
	}
	
	public final String get(String key)
	{
		String str = read(cacheDir + key);
		// An empty file is reported as null, the same as a missing one.
		if (str != null && str.length() > 0)
		{
			return str;
		}
		return null;
	}
	
	public final void remove(String key)
	{
		File f = new File(cacheDir + key);
		if (f.exists())
		{
			f.delete();
		}
		jsonStore.remove(key);
		write(jsonStore.toString(), cacheDir + "datacache.dat");
	}
}
