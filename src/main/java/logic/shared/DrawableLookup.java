/*
 * Turns a numeric id plus a one-letter prefix into a bitmap from the app's drawable resources by
 * finding the R.drawable field of that name through reflection. The first lookup scans the
 * declared fields once and caches those whose names contain either letter. Later calls read that
 * cache, and a missing or unreadable field yields null.
 */
package logic.shared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivitor.a9513.client.R;

import java.lang.reflect.Field;
import java.util.Dictionary;
import java.util.Hashtable;

/**图片资源查询类
 * */
public final class DrawableLookup
{
	private static Dictionary<String, Field> fieldCache;
	private static boolean cacheLoaded = false;
	
	/**加载名称以v为前缀的图像
	 * */
	public static Bitmap loadVDrawable(Resources resources,
			int drawableID)
	{
		return loadDrawableByName(resources, "v" + drawableID);
	}
	
	/**加载指定名称的图像
	 * */
	private static Bitmap loadDrawableByName(Resources resources,
			String name)
	{
		if (!cacheLoaded)
		{
			fieldCache = new Hashtable<String, Field>();
			Field[] fields = R.drawable.class.getDeclaredFields();
			for (Field field : fields)
			{
				// The filter uses contains, not a prefix test, so names like "avatar" are cached
				// too; lookups still need the exact name, such as "v12" for id 12.
				if (field.getName().contains("z")
						|| field.getName().contains("v"))
				{
					fieldCache.put(field.getName(), field);
				}
			}
			cacheLoaded = true;
		}
		Field field = fieldCache.get(name);
		if (field == null)
		{
			return null;
		}
		int resourceID;
		try
		{
			// R.drawable fields are static ints, so the object argument is ignored and the value
			// read is the resource id passed to the decoder.
			resourceID = field.getInt(R.drawable.class);
		}
		catch (IllegalArgumentException ex)
		{
			return null;
		}
		catch (IllegalAccessException ex)
		{
			return null;
		}
		return BitmapFactory.decodeResource(resources, resourceID);
	}
	
	/**加载名称以z为前缀的图像
	 * */
	public static Bitmap loadZDrawable(Resources resources,
			int drawableID)
	{
		return loadDrawableByName(resources, "z" + drawableID);
	}
}
