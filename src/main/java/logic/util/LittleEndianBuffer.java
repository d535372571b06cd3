/*
 * Wraps a fixed-size byte array in a little-endian ByteBuffer and offers cursor-based reads and
 * writes of bytes, shorts, ints and fixed-width strings. Every read and write advances one shared
 * position, which seek moves directly. After clear2 the buffer is gone, and reads, writes and size
 * queries return null, 0 or do nothing; toByteArray reads the buffer directly.
 */
package logic.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**小端缓冲区类
 * */
public class LittleEndianBuffer
{
	/**内存缓冲
	 * */
	private ByteBuffer buffer = null;
	
	/**构造函数(容量)
	 * 
	 * @param capacity 容量
	 * */
	public LittleEndianBuffer(int capacity)
	{
		super();
		// A negative capacity leaves the buffer null, so the object behaves as if cleared.
		if (capacity >= 0)
		{
			byte[] data = new byte[capacity];
			buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
		}
	}
	
	/**构造函数(数组)
	 * */
	public LittleEndianBuffer(byte[] data)
	{
		super();
		// ByteBuffer.wrap shares the array, so writes show up in the caller's array and the
		// reverse.
		buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}
	
	/**去除空字节
	 * */
	private static byte[] trimNullBytes(byte[] data,
			int dataLen)
	{
		int num;
		// Stops at the first zero byte, so "ab\0cd" keeps only "ab".
		for (num = 0; (num < data.length) && (num < dataLen)
				&& (data[num] != 0); num++)
		{}
		byte[] rzt = new byte[num];
		System.arraycopy(data, 0, rzt, 0, num);
		return rzt;
	}
	
	/**读取字符串
	 * */
	public final String readString(int len,
			String enc)
	{
		if (buffer != null)
		{
			byte[] buf = new byte[len];
			try
			{
				System.arraycopy(buffer.array(),
						buffer.position(), buf, 0, len);
			}
			catch (Exception ex)
			{
			}
			// The cursor advances by the full len, so a fixed-width field is skipped whole
			// whatever its content.
			buffer.position(buffer.position() + len);
			String data = null;
			try
			{
				data = new String(trimNullBytes(buf, len), enc);
			}
			catch (UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
			return data.replaceAll("\0", "");
		}
		return null;
	}
	
	/**清除重置
	 * */
	public final void clear2()
	{
		if (buffer != null)
		{
			buffer.clear();
		}
		buffer = null;
	}

	/**写字节
	 * */
	public final void writeByte(byte src)
	{
		if (buffer != null)
		{
			buffer.put(src);
		}
	}
	
	/**写整数
	 * */
	public final void writeInt(int src)
	{
		if (buffer != null)
		{
			buffer.putInt(src);
		}
	}
	
	/**写字符串
	 * */
	public final void writeString(String src)
	{
		if (buffer != null)
		{
			// Uses the platform default charset and writes no length or terminator.
			byte[] dest = src.getBytes();
			buffer.put(dest);
		}
	}
	
	/**写入字节数组
	 * */
	public final void writeBytes(byte[] src,
			final int start, final int length)
	{
		if (buffer != null)
		{
			// Always moves to offset 4 first, so the first four bytes are left untouched and the
			// data overwrites from there regardless of earlier writes.
			buffer.position(4);
			if (src != null)
			{
				buffer.put(src, start, length);
			}
		}
	}
	
	/**读取整型
	 * */
	public final int readInt()
	{
		if (null != buffer)
		{
			return buffer.getInt();
		}
		return 0;
	}
	
	/**定位
	 * */
	public final void seek(int index)
	{
		if (buffer != null)
		{
			buffer.position(index);
		}
	}
	
	/**读取短整型
	 * */
	public final short readShort()
	{
		if (null != buffer)
		{
			return buffer.getShort();
		}
		return 0;
	}
	
	/**读取字节
	 * */
	public final byte readByte()
	{
		if (null != buffer)
		{
			return buffer.get();
		}
		return 0;
	}
	
	/**转字节数组
	 * */
	public final byte[] toByteArray()
	{
		return buffer.array();
	}
	
	/**剩余
	 * */
	public final int remaining()
	{
		// Measured against the array length rather than the limit; capacity 16 at position 10
		// gives 6.
		return (buffer != null) ? (buffer.array().length - buffer.position()) : 0;
	}
	
	/**容量
	 * */
	public final int capacity()
	{
		return (buffer != null) ? buffer.array().length : 0;
	}
	
	/**位置
	 * */
	public final int position2()
	{
		return (buffer != null) ? buffer.position() : 0;
	}
}
