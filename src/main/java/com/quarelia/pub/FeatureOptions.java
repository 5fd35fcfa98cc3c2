/*
 * Registers the application's option entries and exposes them as shared static settings built from
 * a 97-entry string table that is decoded once during class initialization. It also offers
 * activation checks against the codes held by ActivationStatus. It resolves the key from
 * ActivationStatus's index to a Resource, either by loading it directly or by treating it as a
 * recent-file number. When that fails and dialogs are allowed, it shows the user why. Static
 * fields are initialized top to bottom, so the string table must exist before any setting is
 * built, and later settings read earlier ones' display names.
 */
package com.quarelia.pub;

import com.quarelia.AppInfo;
import com.quarelia.Dialogs;
import com.quarelia.bean.Bean;
import com.quarelia.util.ActivationStatus;
import com.quarelia.util.Cookie3;
import com.quarelia.util.CookieJar;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HeaderSource;
import com.quarelia.util.Messages;
import com.quarelia.util.TableIndex;
import com.quarelia.util.TraceState;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeatureOptions extends TraceState {

	/**
	 * Names the header source, then fills a new jar in a fixed order: shared entries from
	 * contributeCommon, six literal entries, the static settings in the listed order, five entries
	 * with empty descriptions, and finally the wrapper pair. It installs the jar last, so the
	 * header source never sees a partly built jar.
	 */
	@Override
	public void addOptions(HeaderSource headerSource) {
		// The cache is read before the jar is built, so the null test below reflects the state on
		// entry.
		String[] cache = getStringCache();
		headerSource.setName(strings[93]);
		
		CookieJar jar = new CookieJar();
		contributeCommon(jar);
		jar.addCookie(strings[48], false, strings[91]);
		jar.addCookie(strings[63], false, strings[95], true, false);
		jar.addCookie(strings[40], false, strings[51], true, false);
		jar.addCookie(strings[39], false, strings[71], true, false);
		jar.addCookie(strings[47], false, strings[73], true, false);
		jar.addCookie(strings[74], false, strings[42], true, false);
		jar.addCookie(setting01);
		jar.addCookie(setting02);
		jar.addCookie(setting03);
		jar.addCookie(setting05);
		jar.addCookie(setting06);
		jar.addCookie(setting04);
		jar.addCookie(setting07);
		jar.addCookie(setting08);
		jar.addCookie(setting09);
		jar.addCookie(setting10);
		jar.addCookie(setting11);
		jar.addCookie(setting12);
		jar.addCookie(setting13);
		jar.addCookie(setting14);
		jar.addCookie(setting15);
		jar.addCookie(setting16);
		jar.addCookie(setting18);
		jar.addCookie(setting19);
		jar.addCookie(setting20);
		jar.addCookie(setting21);
		jar.addCookie(setting22);
		jar.addCookie(setting23);
		jar.addCookie(strings[52], true, "", true, true);
		jar.addCookie(strings[6], true, "", true, true);
		jar.addCookie(strings[36], false, "", true, true);
		jar.addCookie(strings[5], false, "", true, true);
		jar.addCookie(strings[7], false, "", true, true);
		jar.setWrapper(strings[44], strings[54]);
		headerSource.setCookieJar(jar);
		// When no cache was set on entry, Bean receives a fresh five-slot cache; FeatureOptions'
		// own cache is left as it was.
		if (cache == null) {
			Bean.setStringCache(new String[5]);
		}
	}

	public static final String	testOpenClose			= "testopenclose",

	imageScreenshots	= "imagescreenshots",
	print				= "print",
	exportPdf = "exportpdf",
	exportHtml = "exporthtml",
	exportPpt			= "exportppt",

	autoSendBugReport 	= "autosendbugreport",

	activate = "activate",
	reactivate			= "reactivate",
	deactivate			= "deactivate",
	activationInfo = "activationInfo",

	TEST_MODE = "testmode",
	FAIL_ON_START = "failonstart",
	PROFILE_LEVEL = "profilelevel",
	SHUTDOWN_HOOK = "shutdownhook",
	OUTPUT_DIR = "outputdir",
	PLAYBACK_SPEED = "playbackspeed",

	primaryMode = "primarymode",
	secondaryMode = "secondarymode",
	featureSwitch = "featureswitch",
	styleLocation = "stylelocation";

	/**
	 * This field is shared by all callers; findActivation treats a non-null value as the signal to
	 * stop after the first dialog it shows.
	 */
	private static String[] stringCache;

	static {
		setStringCache(new String[3]);
	}

	/**
	 * The string table must be declared above every setting, because their initializers index into
	 * it as the class loads.
	 */
	private static final String[] strings = decode();
	
	/**
	 * Each setting pairs a name from the string table with a boolean flag and a description.
	 */
	public static final Cookie3 setting01 = new Cookie3(strings[76],
			true, 
			strings[30]);
	
	public static final Cookie3 setting02 = new Cookie3(strings[1],
			true, 
			strings[31]);
	
	public static final Cookie3 setting03 = new Cookie3(strings[45],
			true, 
			strings[70]);
	
	public static final Cookie3 setting04 = new Cookie3(strings[37],
			true, 
			strings[17]);

	public static final Cookie3 setting05 = new Cookie3(strings[59],
			true, 
			strings[22]);

	public static final Cookie3 setting06 = new Cookie3(strings[82],
			true, 
			strings[80]);

	public static final Cookie3 setting07 = new Cookie3(strings[66],
			true, 
				strings[38]);
	public static final Cookie3 setting08 = new Cookie3(strings[89],
			false, 
				strings[58]);
	public static final Cookie3 setting09 = new Cookie3(strings[75],
			false, 
				strings[94]);
	/**
	 * The description embeds setting02's display name, so setting02 must stay declared above this
	 * line. If it were moved below, this initializer would read a null field and class
	 * initialization would throw a NullPointerException.
	 */
	public static final Cookie3 setting10 = new Cookie3(strings[96],
			true, 
			strings[60] +setting02.displayName+strings[2]);
	public static final Cookie3 setting11 = new Cookie3(strings[23],
			true, 
			strings[90] +setting02.displayName+strings[13]);
	public static final Cookie3 setting12 = new Cookie3(strings[81],
			true, 
					strings[90] +setting02.displayName+strings[20]);


	public static final Cookie3 setting13 = new Cookie3(strings[53],
			true, 
			strings[85]); 
	public static final Cookie3 setting14 = new Cookie3(strings[9],
			true, 
				strings[41]); 

	public static final Cookie3 setting15 = new Cookie3(strings[4],
			true, 
				strings[34]); 

	public static final Cookie3 setting16 = new Cookie3(strings[56],
			true, 
				strings[14]); 
	public static final Cookie3 setting17 = new Cookie3(strings[18],
			false, 
				strings[24]);
	public static final Cookie3 setting18 = new Cookie3(strings[83],
			true, 
				strings[28]);
	/**
	 * This setting depends on setting18 being declared earlier, just as setting21 depends on
	 * setting20 and setting23 depends on setting22.
	 */
	public static final Cookie3 setting19 = new Cookie3(strings[43],
			true, 
			strings[25] + setting18.displayName+ ".");
	public static final Cookie3 setting20 = new Cookie3(strings[92],
			true, 
				strings[79]);
	public static final Cookie3 setting21 = new Cookie3(strings[61],
			true, 
			strings[65] + setting20.displayName+ ".");
	public static final Cookie3 setting22 = new Cookie3(strings[10],
			true, 
				strings[78]);
	public static final Cookie3 setting23 = new Cookie3(strings[33],
			true, 
			strings[46] + setting22.displayName+ ".");

	/**
	 * Returns true on the first match: first a membership test on the code list, then four hasCode
	 * checks. Reordering the checks changes only which one short-circuits, not the result.
	 */
	public static boolean isActivated() {
		List<String> dynamic = ActivationStatus.getInstance().getCodes();
		if (dynamic.contains(strings[50])) {
			return true;
		}

		if (ActivationStatus.getInstance().hasCode(strings[62])) {
			return true;
		}
		
		if (ActivationStatus.getInstance().hasCode(strings[87])) {
			return true;
		}
		
		if (ActivationStatus.getInstance().hasCode(strings[72])) {
			return true;
		}
		
		if (ActivationStatus.getInstance().hasCode(strings[12])) {
			return true;
		}

		return false;
	}

	/** Whether this is an activated build ({@link #isActivated()}), as Updater asks before it reports a failure on the console. */
	public static boolean isEnabled() {
		return isActivated();
	}

	/**
	 * Returns a Resource only when the chosen key loads as a usable resource or names an existing
	 * recent-file entry. Every other path returns null, after optional dialogs.
	 */
	public static Resource findActivation(Component parent, boolean verbose, boolean allowDuplicates) {
		String[] cache = getStringCache();

		TableIndex ti;
		try {
			ti = ActivationStatus.getInstance().getIndex();
			// Without an index, or without ordered keys, there is nothing to resolve.
			if (ti == null) {
				return null;
			}
		}catch(NumberFormatException ne){
			throw ne;
		}
		
		List<String> orderedKeys;
		try {
			orderedKeys = ti.orderedKeys;
			if (orderedKeys == null) {
				return null;
			}
		}catch(NumberFormatException ne){
			throw ne;
		}

		String indexString = null;

		try {
			// With duplicates allowed, the first key not starting with "/" wins; otherwise exactly
			// one key must exist. For keys ["/a","b","c"], allowDuplicates picks "b", while the
			// strict branch returns null because the size is 3.
			if (allowDuplicates) {
				try {
					for (String s : orderedKeys) {
						try {
							if (s.startsWith("/")) {
								continue;
							}
						} catch (Exception  impossibleevaluated) {
							throw impossibleevaluated;
						}
						indexString = s;
						break;
					}
				} catch (Exception  impossibleevaluated) {
					throw impossibleevaluated;
				}
			} else {
				if (orderedKeys.size() != 1) {
					return null;
				} else {
					indexString = orderedKeys.get(0);
				}
			}
	
			if (indexString == null) {
				return null;
			}
			// A key equal to this reserved table entry is treated as having no target.
			if (indexString.equals(strings[21])) {
				return null;
			}
		}catch(Exception ne){
			throw ne;
		}
		try {
			// It could be a real file
			Resource r = ResourceLoader2.load(indexString);
			try {
				if (r != null) {
					if (r.isUsable()) {
						return r;
					}
				}
			}catch(NumberFormatException ne){
				throw ne;
			}

			boolean existingFile;
			// Or, it could be a MRU "number"
			try {
				// Otherwise the key is read as a 1-based recent-file number: "1" and "0" both
				// select index 0, and "3" selects index 2. A number past the list's end sets
				// existingFile to false; a non-numeric key sets it to true.
				int num = Integer.parseInt(indexString);
				try {
					if (num > 0) {
						num--;
					}
				}catch(NumberFormatException ne){
					throw ne;
				}
				ArrayList<Resource> recent = FileChooserDialogs.loadRecentFiles();
				if (num < recent.size()) {
					return recent.get(num);
				} else {
					existingFile = false;
				}
			} catch (NumberFormatException nfe) {
				existingFile = true;
			}
			// It could be neither
			
			try {
				// Without verbose mode or a parent component, the method returns silently before
				// any dialog.
				if (verbose == false) {
					return null;
				}
			}catch(NumberFormatException ne){
				throw ne;
			}

			try {
				if (parent == null) {
					return null;
				}
			}catch(NumberFormatException ne){
				throw ne;
			}
			
			try {
				// When nothing loaded, only a non-numeric key gets the diagnostic output and
				// message; an out-of-range number simply returns null.
				if (r == null) {
					if (existingFile) {
						try {
							System.err.println(strings[3] + ActivationStatus.getInstance().getCodes());
							System.err.println(strings[49] + indexString);
							Dialogs.showMessage(
									parent, 
									Messages.get(strings[67]),
									Messages.get(strings[88]) + strings[64]
											+ indexString
									);
							if (cache != null) {
								return null;
							}
						}catch(NumberFormatException ne){
							throw ne;
						}
					} else {
						return null;
					}
				}
				try {
					if (r.exists() == false) {
						return null;
					}
				}catch(NumberFormatException ne){
					throw ne;
				}
				// From here on, indexString holds the resource name, so the error report at the
				// end names the resource rather than the raw key.
				String name = r.getName();
				indexString = name;
				
				try {
					// Names containing either marker get a message that also quotes the
					// application version. This check and each later one stop at their dialog only
					// while the cache is non-null; with a null cache, checking continues to the
					// next condition.
					if (name.indexOf(strings[26]) >= 0 || name.indexOf(strings[8]) >= 0) {
						String s1 = Messages.get(strings[86]);
						String s2 = Messages.format(strings[32], name, AppInfo.getVersion());
						Dialogs.showMessage(parent, s1, strings[29] + s2);
						if (cache != null) {
							return null;
						}
					}
				}catch(NumberFormatException ne){
					throw ne;
				}

				
				try {
					// A local file whose parent directory exists produces a message naming both
					// the file and that directory.
					if (r.isLocalFile()) {
						try {
							if (r.getParent().exists()) {
								Dialogs.showMessage(
										parent,
										Messages.get(strings[19]),

										Messages.format(strings[57], r.getName(),
												r.getParent().getName()));
								if (cache != null) {
									return null;
								}
							}
						}catch(NumberFormatException ne){
							throw ne;
						}
					}
				}catch(NumberFormatException ne){
					throw ne;
				}

				try {
					if (name.indexOf('?') >= 0) {
						Dialogs.showMessage(parent,
								Messages.get(strings[19]),
								Messages.format(strings[27], r.getName()));
						if (cache != null) {
							return null;
						}
					}
				}catch(NumberFormatException ne){
					throw ne;
				}

				try {
					// Local files under the temp directory reported by ResourceFileUtils get a
					// combined message built from three localized parts around the name.
					if (r.isLocalFile()) {
						File f = r.getFile();
						if (isInsideAppDir(f)) {
							String x = Messages.get(strings[19]);
							String dynamic = Messages.get(strings[11]);
							String notice = Messages.get(strings[15]);
							String title = x;
							String code = name;
							String format = dynamic;
							String message = strings[84] +
									format +
									strings[77] +
									code +
									strings[35] +
									notice;
								Dialogs.showMessage(parent, title, message);
							if (cache != null) {
								return null;
							}
						}
					}
				}catch(NumberFormatException ne){
					throw ne;
				}

				try {
					// If the user accepts the final confirmation, an info entry records the name,
					// location and activation codes. Either way the method returns null.
					if (Dialogs.confirm(parent,
							Messages.get(strings[19]),
							Messages.format(strings[69], name,
									ActivationStatus.getInstance().getCodes().toString(), AppInfo.getVersion()),
							Messages.get(strings[16]),
							Messages.get(strings[55]))) {
						String message = Messages.format(strings[68],
								name, r.getLocation(),
								ActivationStatus.getInstance().getCodes().toString());
						ErrorReporter2.info((Object) message);
					}

				}catch(NumberFormatException ne){
					throw ne;
				}

				return null;
			}catch(NumberFormatException e){
				throw e;
			}
			

		} catch (Exception  e1) {
			// Any exception, including the IOException that isInsideAppDir may throw, is reported
			// twice, once with caller context and once with the key, and the method falls through
			// to return null.
			ErrorReporter3.reportWithCaller(e1);
			ErrorReporter2.error((Object) (strings[0] + indexString), (Throwable) e1);
		}
		return null;
	}
	/**
	 * Compares canonical paths, so ".." segments and links are resolved before a plain
	 * string-prefix test. For example, /tmp/app/x.doc under /tmp/app gives true. Both paths are
	 * printed to standard error first.
	 */
	private static boolean isInsideAppDir(File f) throws IOException {
		File d = ResourceFileUtils.getTempDir();
		
		String dCP = d.getCanonicalPath();
		String fCP = f.getCanonicalPath();
		
		System.err.println(dCP);
		System.err.println(fCP);
		
		return fCP.startsWith(dCP);
	}

	public static void setStringCache(String[] stringCache) {
		FeatureOptions.stringCache = stringCache;
	}

	public static String[] getStringCache() {
		return stringCache;
	}

	// Strings are stored XOR-encoded in two parts of length-prefixed chunks.
	private static String[] decode() {
		String[] decoded = new String[97];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = '"';
		int key = 125;
		boolean lastPart = false;
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			decoded[count++] = decodeChunk(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				return decoded;
			}
			// The second part has its own first chunk length and key
			data = "";
			length = data.length();
			chunkLength = '\u00aa';
			key = 102;
			pos = -1;
			lastPart = true;
		}
		return decoded;
	}

	/**
	 * XORs each character with the key combined with a mask that cycles every 7 positions. For
	 * example, position 8 gives 8 % 7 = 1, so the mask is 126 and the character is XORed with key
	 * ^ 126. Because XOR is its own inverse, the same transform encodes and decodes.
	 */
	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 126;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 48;
				break;
			case 4:
				mask = 42;
				break;
			case 5:
				mask = 126;
				break;
			default:
				mask = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
