package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** Stores proxy server settings.
*/
public class ProxySettings {
	private static final String[] STRINGS = decodeStrings();
	
	static final boolean enabled = RuntimeEnv.getBooleanProperty(STRINGS[3], false);
	
	static final String hostKey = STRINGS[19];
	static final String portKey = STRINGS[20];
	static final String secureHostKey = STRINGS[26];
	static final String securePortKey = STRINGS[23];
	
	static {
		proxyKeys = Arrays.asList(STRINGS[27], STRINGS[21], STRINGS[15], STRINGS[25], STRINGS[11]);
	}
	
	static ProxySettings primaryInstance, fallbackInstance;
	public static final List<String> proxyKeys;

	/** Decodes the encoded string table: two packed blocks of length-prefixed chunks, each XOR-masked with its own key.
	*/
	private static String[] decodeStrings() {
		String[] decoded = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 25;
		boolean lastBlock = false;
		if (packed.isEmpty()) return decoded;
		while (true) {
			String chunk = packed.substring(++pos, pos + chunkLength);
			decoded[count++] = decodeChunk(chunk, key);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				return decoded;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0016';
			pos = -1;
			key = 112;
			lastBlock = true;
		}
	}
	
	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 53; break;
				case 1: mask = 27; break;
				case 2: mask = 66; break;
				case 3: mask = 59; break;
				case 4: mask = 55; break;
				case 5: mask = 117; break;
				default: mask = 15; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static void start() {
		try {
			configure();
			ProxySelectorFilter.install();
		} catch (SecurityException ignored) {
			;
		} catch (Throwable error) {
			if (error instanceof ThreadDeath)
				throw (ThreadDeath) error;
			ErrorReporter2.report(error, Messages.get(STRINGS[16]));
		}
	}
	
	private static void configure() {
		Resource primaryHandle = null;
		if (Platform.isGui())
		  try {
			primaryHandle = Files2.getResource(STRINGS[4]);
		  } catch (Exception ignored) {;}
		primaryInstance = new ProxySettings(primaryHandle, STRINGS[18]);
		
		Resource installResource = null;
		  try {
		    installResource = Files2.resolve(Files2.getDirectory(STRINGS[8]), ResourceLoader3.getResource(STRINGS[13]), ResourceLoader3.getResource(STRINGS[22]));
		  } catch (Exception ignored) {;}
		
		fallbackInstance = new ProxySettings(installResource, STRINGS[6]);
		
		if (fallbackInstance.isUsable()) {
			if (fallbackInstance.loadProxy())			//1) if the fallback resource exists, try and load it
				return;									//GOTO success
			
			ErrorReporter2.showError((Object) Messages.get(STRINGS[5]));
			return;										//GOTO failure
		}
		
		if (!primaryInstance.isUsable())				//2) otherwise, if the primary resource exists, try and load it
			return;
		if (primaryInstance.loadProxy())
			return;										//GOTO success
		
		ErrorReporter2.showError((Object) Messages.get(STRINGS[7]));
	}
	
	/** Whether both the primary and the fallback settings resources exist.
	*/
	public static boolean isReady() {
		if (!primaryInstance.isUsable())
			return false;
		if (!fallbackInstance.isUsable())
			return false;
		return true;
	}
	
	/** The proxy settings in effect (the fallback resource's when it exists, else the primary one's), as text. */
	public static String proxyDetails() {
		final ProxySettings s = fallbackInstance != null && fallbackInstance.isUsable() ? fallbackInstance : primaryInstance;
		return String.valueOf(s);
	}
	
	final Resource handle;
	private final String label;
	
	private ProxySettings(Resource handle, String defaultLabel) {
		this.handle = handle;
		this.label = (this.handle == null? defaultLabel: this.handle.getName());
	}
	
	boolean isUsable() {
		if (handle == null)
			return false;
		return handle.exists();
	}
	
	boolean isWritable() {
		if (handle == null)
			return false;
		if (handle.exists()) {
		  try {
			handle.write(handle.readBytes());	//#### this isn't preserving the input stream (e.g. comments)
			return true;
		  } catch (Exception e) {
			return false;
		  }
		} else {
		  try {
			handle.write(new byte[0]);
			handle.delete();
			return true;
		  } catch (Exception e) {
			return false;
		  }
		}
	}
	
	void release() {
		if (handle == null)
			return;
		try {
			handle.delete();
		} catch (Exception ignored) {
			handle.getFile().deleteOnExit();
		}
	}
	
	private static boolean applyProxy(String host, int port, boolean useHttps) {
	  try {
		Properties sysprops;
		try {
			sysprops = System.getProperties();
		} catch (SecurityException ignored) {
			return false;
		}
	
		if (host == null) {
			sysprops.remove(STRINGS[19]);
			sysprops.remove(STRINGS[20]);
			sysprops.remove(STRINGS[26]);
			sysprops.remove(STRINGS[23]);
		} else {
			sysprops.setProperty(useHttps? STRINGS[26]: STRINGS[19], host);
			if (port >= 0)
				sysprops.setProperty(useHttps? STRINGS[23]: STRINGS[20], Integer.toString(port));
			else
				sysprops.remove(useHttps? STRINGS[23]: STRINGS[20]);
			sysprops.remove(!useHttps? STRINGS[26]: STRINGS[19]);						//clear the other protocol's settings
			sysprops.remove(!useHttps? STRINGS[23]: STRINGS[20]);
		}
		System.setProperties(sysprops);
		return true;
	  } catch (SecurityException ignored) {
		return false;
	  }
	}
	
	boolean loadProxy() {
	  try {
		if ((handle == null) || (!handle.exists()))
			return true;
		
		Properties sysprops = handle.loadProperties();
		
		String httpProxyHost = sysprops.getProperty(STRINGS[19], null);
		String httpProxyPort = sysprops.getProperty(STRINGS[20], null);
		boolean tryHttps = false;
		if (httpProxyHost == null) {
			httpProxyHost = sysprops.getProperty(STRINGS[26], null);
			if (httpProxyHost != null) {
				httpProxyPort = sysprops.getProperty(STRINGS[23], STRINGS[1]);
				tryHttps = true;
			}
		}
		if (httpProxyHost == null)
			return true;
		int port;
		if (tryHttps) {
			port = 443;
		} else {
			port = 80;
		}
	    if (httpProxyPort != null)
		  try {
			port = Integer.parseInt(httpProxyPort);
		  } catch (NumberFormatException ignored) {
			System.err.println((STRINGS[12]) + httpProxyPort);
			return true;
		  }
		
        return ProxySettings.applyProxy(httpProxyHost, port, tryHttps);
	  } catch (Exception e) {
		System.err.println((STRINGS[24]) + e.toString());	//this includes any potential access errors
		return true;
	  }
	}
	
	boolean saveProxy() {
		if (handle == null)
			throw new NullPointerException(STRINGS[9]);
		
	  try {
		Properties sysprops = new Properties();
		
		String httpProxyHost = System.getProperty(STRINGS[0], null);
		String httpProxyPort = System.getProperty(STRINGS[28], null);
		if (httpProxyHost != null) {
			sysprops.setProperty(STRINGS[19], httpProxyHost);
			if (httpProxyPort != null)
				sysprops.setProperty(STRINGS[20], httpProxyPort);
		}
		
		String httpsProxyHost = System.getProperty(STRINGS[14], null);
		String httpsProxyPort = System.getProperty(STRINGS[2], null);
		if (httpsProxyHost != null) {
			sysprops.setProperty(STRINGS[26], httpsProxyHost);
			if (httpsProxyPort != null)
				sysprops.setProperty(STRINGS[23], httpsProxyPort);
		}

	  try {
		handle.storeProperties(sysprops);
		return true;
	  } catch (Exception e) {
	  }
		return false;
	  } catch (Exception e) {
		ErrorReporter2.logError((Object) Messages.get(STRINGS[10]), (Throwable) e);
		return true;
	  }
	}
	
	@Override
	public String toString() {
		return (STRINGS[17]) + label + "";
	}
	
}
