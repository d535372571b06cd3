/*
 * Decompresses a zlib-wrapped byte array in memory and returns exactly the decompressed bytes. It
 * reads through InflaterInputStream in chunks of up to 1024 bytes into a growable buffer, then
 * copies out the filled part.
 */
package logic.util;

import java.util.zip.InflaterInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class InflateUtil
{
	// 解压用的码表
	static
	{
		int[] extraLBits =
		{
			0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4,
			4, 4, 5, 5, 5, 5, 0, 99, 99
		};
		int[] lBase =
		{
			3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51,
			59, 67, 83, 99, 115, 131, 163, 195, 227, 258, 0, 0
		};
		int[] extraDBits =
		{
			0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9,
			10, 10, 11, 11, 12, 12, 13, 13
		};
		int[] dBase =
		{
			1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385,
			513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385,
			24577
		};
		int[] blOrder =
		{
			16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15
		};
	}

	public static byte[] inflate(byte buf[])
			throws IOException
	{
		byte inflatebuff[];
		// Starts at 100 KiB; before each read the buffer doubles if fewer than 1024 bytes of room
		// remain, so a read never overruns it.
		inflatebuff = new byte[100 * 1024];
		ByteArrayInputStream in = new ByteArrayInputStream(buf);
		InflaterInputStream inflater = new InflaterInputStream(in);
		DataInputStream dataInputStream = new DataInputStream(inflater);
		try
		{
			int dao = 0;
			int ba = 0;
			do
			{
				if (dao + 1024 > inflatebuff.length)
				{
					inflatebuff = Arrays.copyOf(inflatebuff, inflatebuff.length * 2);
				}
				// read may return fewer than 1024 bytes; only -1 marks the end of the stream.
				if ((ba = dataInputStream.read(inflatebuff, dao, 1024)) == -1)
				{
					break;
				}
				dao += ba;
			}
			while (true);
			// Trims to the exact count: 150,000 inflated bytes come back in a 150,000-byte array,
			// copied from a buffer that grew to 204,800.
			byte mergeData[] = new byte[dao];
			System.arraycopy(inflatebuff, 0, mergeData, 0, dao);
			dataInputStream.close();
			inflater.close();
			in.close();
			return mergeData;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Errors such as corrupt input are printed and rethrown; the finally block closes the
			// inflater either way.
			throw e;
		}
		finally
		{
			inflater.close();
		}
	}
}
