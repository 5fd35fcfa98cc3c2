/*
 * Lazily locates one shared default resource and serves path lookups from it through
 * ResourceLoader2. The first getInstance call loads under the class lock by trying a system
 * property location, then an environment variable location when allowed, then the default
 * location. Each failed attempt appends to a shared error text, which isReady, printErrors and
 * showErrors consult.
 */
package com.quarelia.util.res;

import com.quarelia.AppEnvironment;
import com.quarelia.Dialogs;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.Platform;

import java.awt.Component;

public class ResourceLoader3 {

	private static volatile boolean initialized;
	private static Resource resource;
	private static String loadError;
	private static String[] args;

	/**
	 * The volatile flag skips locking once loading is done, and ensureLoaded rechecks it under the
	 * lock so only one thread loads.
	 */
	public static Resource getInstance() {
		if(!initialized) {
			ensureLoaded();
		}
		return resource;
	}

	private static synchronized void ensureLoaded() {
		if(initialized) return;
		loadDefault();
		
		// This is set even when every attempt failed, so loading is not retried and getInstance
		// may keep returning null.
		initialized = true;
	}

	private static synchronized void loadDefault() {

		if(resource==null) {
			try {
				loadFromLocation(strings[11], System.getProperty(strings[0]));	
			} catch(SecurityException e) {
				appendError(strings[3]);
			}
		}

		if(resource==null && AppEnvironment.isEnvLookupAllowed()) {
			try {
				loadFromLocation(strings[9], System.getenv(strings[10]));	
			} catch(SecurityException e) {
				appendError(strings[2]);
			}
			// When the environment fallback succeeds, the earlier failures are logged and then
			// cleared, so isReady can still return true.
			if (resource!=null) {
				ErrorReporter2.log(strings[15], strings[4]+loadError);
				loadError=null;
			}
		}

		if(resource==null) {
			ErrorReporter2.log(strings[5], strings[8]+loadError);
			try {
				// If opening or init throws, the collected errors are reported, and resource is
				// left either null or set but not initialized.
				resource = ResourceLoader2.openPath(ResourceFileUtils.getDefaultLocation(), strings[7], false);
				resource.init();
			} catch (Exception e) {
				ErrorReporter3.handle(e);
				ErrorReporter2.report(e, strings[16]+ loadError + strings[20], false);
			}
		}
		
	}


	private static synchronized void loadFromLocation(String type, String resLocation) {
		try {
			ErrorReporter2.log(type, resLocation);
			resource = ResourceLoader2.open(resLocation, false);
			// A location that opens but does not exist counts as a failure and leaves resource
			// null for the next fallback.
			if (resource == null || !resource.exists()) {
				resource = null;
				appendError(strings[6]+type+strings[12]+resLocation);
			}
		} catch (Exception e) {
			ErrorReporter3.handle(e);
			e.printStackTrace();
			appendError(strings[21]+type+strings[18]+resLocation);
		}
	}
	
	private static synchronized void appendError(String string) {
		// Errors accumulate one per line, and null means none were recorded.
		if(loadError==null) {
			loadError = string;
		} else {
			loadError += "\n"+string;
		}
	}

	public static boolean isReady() {
		Resource res = getInstance();
		if(res==null || res.hasErrors() || loadError!=null) {
			return false;
		}
		return true;
	}

	public static void printErrors() {
		getInstance();
		if(loadError!=null) {
			System.err.println(strings[14]+getTitle()+strings[13]+loadError);
		}
	}

	public static void showErrors(Component parent) {
		getInstance();
		if(loadError!=null) {
			// Outside GUI mode nothing is shown.
			if (!Platform.isGui()) return;
			Dialogs.showMessage(parent, Messages.getText(strings[19]), Messages.format(getTitle())+strings[1]+loadError);
		}
	}

	private static String getTitle() {
		return Messages.getLabel(strings[17]);
	}

	public static Resource getResource(String path) {
		return getResource(path,null);
	}
	
	public static Resource getResource(String path, Boolean isBinary) {
		return ResourceLoader2.load(getInstance(), path, isBinary);
	}

	public static void setArgs(String[] args) {
		ResourceLoader3.args = args;
	}

	public static String[] getArgs() {
		return args;
	}

	private static final String[] strings;

	// Decodes the string table: length-prefixed segments, each XOR-masked
	static {
		String[] decoded = new String[22];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\t';
		// During class initialization, args starts as a four-element array of nulls.
		setArgs(new String[4]);
		int[] mask = {65, 107, 122, 9, 121, 92, 107};
		int key = 60;
		boolean lastBlock = false;
		int pos = -1;
		while (!data.isEmpty()) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// When the first block is used up, the loop switches once to a second block with its
			// own length and key, and lastBlock ends the loop after that.
			data = "";
			dataLength = data.length();
			segmentLength = '5';
			pos = -1;
			key = 30;
			lastBlock = true;
		}
		strings = decoded;
		// Initialized is left false so that the first getInstance call still performs the load.
		initialized = false;
	}
}
