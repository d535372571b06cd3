/*
 * Reads and writes whole text files, optionally passing the text through StringCipher with the
 * instance key. read and write pick that key from the encrypted flag and hand off to static
 * helpers. Writing goes through writeFile, which truncates and rewrites the file. Reading goes
 * through readFileBytes, which buffers the raw bytes, then readFileText, which decodes them as
 * UTF-8 and decrypts.
 */
package logic.session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import logic.util.AppUtils;
import logic.util.StringCipher;

public class FileStore
{
	private static int		bufferSize	= 4096;

	/**
	 * Null text or a null path writes nothing; empty text skips encryption and leaves an empty
	 * file.
	 */
	private static void writeFile(String text, final String filePathAndName, final String encryptKey)
	{
		if (text == null)
			return;
		if (encryptKey != null && text.length() > 0)
		{
			text = StringCipher.encrypt(text, encryptKey);
		}
		byte[] array = null;
		if (text != null)
			array = text.getBytes();
		if (array == null || filePathAndName == null)
			return;
		FileOutputStream fout = null;
		File file = null;
		try
		{
			file = new File(filePathAndName);
			if (!file.exists())
			{
				file.createNewFile();
			}
			fout = new FileOutputStream(file);
			fout.write(array);
			fout.flush();
			fout.close();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null for a null path, a missing path, a directory, or any failure opening or
	 * reading; otherwise it returns the whole content, copied in 4096-byte chunks.
	 */
	private static ByteArrayOutputStream readFileBytes(final String path)
	{
		if (path == null)
			return null;

		ByteArrayOutputStream buffer = null;
		byte[] p = null;
		FileInputStream fis = null;

		try
		{
			final File f = new File(path);
			if (!f.exists())
				return null;
			if (!f.isFile())
				return null;

			fis = new FileInputStream(f);
			buffer = new ByteArrayOutputStream();
			p = new byte[bufferSize];
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}

		try
		{
			for (;;)
			{
				int l;
				// read returns -1 only at end of file, which is the one successful exit.
				if ((l = fis.read(p)) == -1)
				{
					fis.close();
					return buffer;
				}
				buffer.write(p, 0, l);
			}
		}
		catch (final Exception e)
		{
			// a failed read yields no data
			e.printStackTrace();
			try
			{
				fis.close();
			}
			catch (final IOException ce)
			{
				ce.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Null when readFileBytes gives null or UTF-8 is unsupported; an empty file stays empty and
	 * skips decryption.
	 */
	private static String readFileText(final String path, final String decryptKey)
	{
		String text = null;
		final ByteArrayOutputStream buffer = readFileBytes(path);
		if (buffer != null)
		{
			try
			{
				text = new String(buffer.toByteArray(), "UTF-8");
				if (decryptKey != null)
				{
					if (text != null && text.length() > 0)
					{
						text = StringCipher.decrypt(text, decryptKey);
					}
				}
			}
			catch (final UnsupportedEncodingException e)
			{
				e.printStackTrace();
				text = null;
			}
		}
		return text;
	}

	/**
	 * 加密 key
	 */
	private String	key			= "YOUR_FILE_ENCRYPTION_KEY";
	/**
	 * 加密标志
	 */
	private boolean	encrypted	= true;

	public final String read(final String filePathAndName)
	{
		return encrypted ? readFileText(filePathAndName, key) : readFileText(filePathAndName, null);
	}

	public final void write(final String text, final String filePathAndName)
	{
		// On platforms where this check is false, write silently stores nothing.
		if (AppUtils.isGingerbreadMr1OrLater())
		{
			if (encrypted)
				writeFile(text, filePathAndName, key);
			else
				writeFile(text, filePathAndName, null);
		}
	}
}
