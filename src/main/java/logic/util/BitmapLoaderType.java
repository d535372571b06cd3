/*
 * Enumerates three bitmap loader kinds by name, with no fields or behaviour.
 */
package logic.util;

/**图像载入器类型
 * */
public enum BitmapLoaderType
{
	DEF_BITMAPLOADER, 
	MIN_BITMAPLOADER, 
	FITXY_BITMAPLOADER;
}
