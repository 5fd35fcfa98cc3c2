package com.quarelia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Loads resources first from a base directory (see
 * {@link #getBaseDirectory}), and then from the class path.
 * 
 *
 */
public class ResourceLoader5 {

	public static final String configFileName;

	private static boolean propertiesLoaded = false;
	private static final Properties properties = new Properties();

	private static void loadProperties() {
		if (propertiesLoaded)
			return;

		propertiesLoaded = true;

		try {
			byte[] data = readEncodedResource(strings[3]);
			if (data != null)
				properties.load(new ByteStream(data));
		} catch (SecurityException ex) {
			// ignore
		} catch (Exception ex) {
			System.err.println(strings[14]);
			ex.printStackTrace();
		}
	}

	protected static String getProperty(String key) {
		loadProperties();
		return properties.getProperty(key);
	}

	private static boolean directoryResolved = false;
	private static File baseDirectory;

	private static void resolveBaseDirectory() {
		if (directoryResolved)
			return;

		directoryResolved = true;

		try {
			// First get the parent directory from a system property
			File currentDir = new File(System.getProperty( strings[13] ));

			baseDirectory = new File(currentDir, configFileName);
			if (!baseDirectory.exists()) {
				baseDirectory = new File(configFileName);
			}

			// Is it valid ?
			if (!baseDirectory.exists())
				baseDirectory = null;
		} catch (SecurityException ex) {
			// ignore
		} catch (Exception ex) {
			System.err.println(strings[1]);
			ex.printStackTrace();
		}
	}

	protected static File getBaseDirectory() {
		resolveBaseDirectory();
		return baseDirectory;
	}

	private static byte[] readEncodedResource(String name) {
		try {
			return readResource(name);
		} catch (Exception ex) {
			System.err.println(strings[7] + name);
			ex.printStackTrace();
			return null;
		}
	}

	protected static BufferedImage loadImage(String name) {
		try {
			return decodeImage(readResource(name));
		} catch (Exception ex) {
			System.err.println(strings[10] + name);
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes an image.
	 * 
	 * @param data
	 *            the encoded image, or {@code null} for no image
	 * @return the decoded image, or {@code null} if {@code data} is
	 *         {@code null}
	 * @throws Exception
	 *             on failure to decode the image
	 */
	protected static BufferedImage decodeImage(byte[] data) throws Exception {
		if (data == null)
			return null;
		return ImageIO.read(new ByteStream(data));
	}

	protected static byte[] readResource(String name) throws Exception {
		File file = findFile(name);
		if (file != null)
			return readFile(file);

		URL url = findUrl(name);
		if (url != null)
			return readUrl(url);

		return null;
	}

	protected static byte[] readFile(File file) throws Exception {
		long fileLen = file.length();
		if (fileLen > Integer.MAX_VALUE) {
			throw new Exception(strings[5]);
		}

		return readAll(new FileInputStream(file), (int) fileLen);
	}

	protected static byte[] readUrl(URL url) throws Exception {
		URLConnection conn = url.openConnection();
		return readAll(conn.getInputStream(), conn.getContentLength());
	}

	protected static File findFile(String name) throws Exception {
		if (name == null || getBaseDirectory() == null)
			return null;

		File resFile = new File(getBaseDirectory(), name);
		if (resFile.exists())
			return resFile;

		return null;
	}

	protected static URL findUrl(String name) throws Exception {
		URL url;

		url = ClassLoader.getSystemClassLoader().getResource(strings[4] + name);
		if (url != null)
			return url;

		url = ClassLoader.getSystemClassLoader().getResource(strings[11] + name);
		if (url != null)
			return url;

		return null;
	}

	private static byte[] readAll(InputStream inStream, int length) throws Exception {
		int len;
		byte[] dataBuf;
		byte[] data;

		if (length < 0) {
			ChunkBuffer outBuf = new ChunkBuffer(10240);
			dataBuf = new byte[10240];

			len = 0;

			while (len >= 0) {
				outBuf.write(dataBuf, 0, len);
				len = inStream.read(dataBuf);
			}

			return outBuf.toByteArray();
		} else {
			data = new byte[length];

			int offset = 0, count;
			for (count = inStream.read(data, 0, length); count > 0; count = inStream.read(data, offset, length - offset))
				offset += count;

			inStream.close();

			return data;
		}
	}

	/**
	 * Get a boolean value from properties. Two accepted values, compared in
	 * any case combination, and the empty string are interpreted as true;
	 * any other value is false.
	 */
	protected static boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		if (value == null)
			return defaultValue;

		value = value.trim();
		if (value.equalsIgnoreCase(strings[8]) ||
			value.equalsIgnoreCase(strings[9])||
			value.equalsIgnoreCase(""))
			return true;

		return false;
	}

	public static BufferedImage getDefaultImage() {
		return loadImage(ComponentTools.isEnabled() ? strings[6] : strings[15]);
	}

	public static boolean isDebugEnabled() {
		return (getBooleanProperty(strings[2], false) || ComponentTools.isEnabled());
	}

	private static int logLevel = 0;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static int getDefaultLogCode() {
		if (getLogLevel() == 0) {
			return '8';
		} else {
			return '\0';
		}
	}
	private static final String[] strings;
	// Decodes the class's string table, stored in two parts with different keys.
	static
	{
		String[] result = new String[16];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int key = 48;
		boolean firstPart = true;
		int pos = -1;
		while (dataLength > 0)
		{
			pos++;
			char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
			int index = 0;
			if (dataLength > 0) do
			{
				char c2;
				switch (index % 7)
				{
					case 0 :
					{
						c2 = '&';
						break;
					}
					case 1 :
					{
						c2 = ';';
						break;
					}
					case 2 :
					{
						c2 = 'E';
						break;
					}
					case 3 :
					{
						c2 = '\t';
						break;
					}
					case 4 :
					{
						c2 = '\n';
						break;
					}
					case 5 :
					{
						c2 = '\u0006';
						break;
					}
					default :
					{
						c2 = '@';
					}
				}
				chars[index] = (char)( chars[index] ^ ( key ^ c2 ) );
				index++;
			}
			while (index < chars.length);
			result[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength)
			{
				chunkLength = data.charAt( pos );
				continue;
			}
			if (!firstPart)
				break;
			firstPart = false;
			data = "";
			dataLength = "".length();
			chunkLength = ')';
			key = 126;
			pos = -1;
		}
		strings = result;
		configFileName = System.getProperty(strings[12], strings[0]);
	}
}
