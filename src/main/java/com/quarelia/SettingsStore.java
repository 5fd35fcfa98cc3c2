package com.quarelia;

import java.util.Date;
import java.util.List;

import com.quarelia.util.CipherUtils;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.StartupCheck;
import com.quarelia.util.SystemInfo;

public class SettingsStore {
	public static final String EMPTY = "";

	/** The keys of the stored settings of the controls that stand for no field or variable (search, tabs...). */
	public static final List<ResourceKey> RESOURCE_KEYS = java.util.Arrays.asList(Messages.TABS, Messages.GLOBAL_SEARCH, Messages.CUSTOM_SEARCH, Messages.EXCLUSIONS, Messages.SAVED_QUERIES, Messages.YES_NO);

	/** The subject of the changes of the shared settings cache: the views that show its state (DocumentView) hear them. */
	public static final Object sharedCache = new Object();
	
	private static final String valueKey;
	private static final String flagKey;
	
	private final static int MAX_HISTORY = 30;

	/**
	 * Reads the setting that the target holds under the key: an option's value where the setting is an option of
	 * the nodes, else the value that the key resolves to; the default where there is none.
	 */
	public static Object read(final PanelSource target, final SettingKey setting, final Key2 key, final Object defaultValue) {
		final Object value = setting instanceof Property ? ((Property<?>) setting).lookup(target, key) : setting.resolve(target, key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Stores the value of an option of the nodes (or of a keyed setting) in the target under the key.
	 */
	@SuppressWarnings("unchecked")
	public static void write(final PanelSource target, final SettingKey setting, final Key2 key, final Object value) {
		if (!(setting instanceof ExactRestriction)) {
			throw new IllegalArgumentException(String.valueOf(setting));
		}
		((ExactRestriction<Object>) setting).store(target, key, value, true);
	}
	
	/**
	 * Saves the string value. A null value is ignored.
	 */
    public static void saveValue(final String value) {
    	if (value == null) {
    		return;
    	}
		final String encrypted = CipherUtils.encryptText(value, ReentrantGate.defaultKey);
		KeyValueStore.putValue(valueKey, encrypted);
		saveFlag(false);
		addToHistory();
    }

    public static String loadValue() {
    	try {
    		final String encrypted = KeyValueStore.getValue(strings[8], null);
    		if (encrypted == null) {
    			return null;
    		}
    		return CipherUtils.decryptText(encrypted, ReentrantGate.defaultKey);
    	}
    	catch (final Throwable x) {
    		if (x instanceof ThreadDeath) {
    			throw (ThreadDeath) x;
    		}
    		ErrorReporter3.handle(x);
    		ErrorReporter2.error(strings[6], x);
    		return null;
    	}
    }
	
    public static void saveFlag(final boolean value) {
    	final String encrypted = CipherUtils.encryptText(String.valueOf(value), ReentrantGate.defaultKey);
    	KeyValueStore.putValue(flagKey, encrypted);
    }

    public static boolean loadFlag() {
    	try {
    		final String encrypted = KeyValueStore.getValue(strings[4], null);
    		if (encrypted == null) {
    			return false;
    		}
    		final String value = CipherUtils.decryptText(encrypted, ReentrantGate.defaultKey);
    		if (value == null) {
    			return false;
    		}
    		return Boolean.valueOf(value);
    	}
    	catch (final Throwable x) {
    		if (x instanceof ThreadDeath) {
    			throw (ThreadDeath) x;
    		}
    		ErrorReporter3.handle(x);
    		ErrorReporter2.error(strings[0], x);
    		return false;
    	}
    }
    
    // Appends an entry to the stored save history, dropping the oldest one when it grows too long.
   @SuppressWarnings("unchecked")
private static void addToHistory() {
    	try {
    	   final String HISTORY = strings[2];
    	   final List<String> list = KeyValueStore.getList(HISTORY);
    	   final StringBuilder item = new StringBuilder();
    	   item.append(SystemInfo.getUserName());
    	   item.append(strings[7]);
    	   item.append(new Date().toString());
    	   item.append(strings[1]);
    	   item.append(StartupCheck.getSummary(false));
    	   if (!(list.size() <= MAX_HISTORY)) {
    	   list.remove(0);
    	   }
    	   list.add(item.toString());
    	   KeyValueStore.setList(strings[5], list);
    	} catch (final Exception x) {
    	   ErrorReporter3.handle(x);
    	   ErrorReporter2.report(x);
    	}
    }
   
    private static final String[] strings;

    // Decodes the lookup strings, which are stored in two parts.
    static {
        String[] decoded = new String[10];
        int index = 0;
        String data = "";
        int length = "".length();
        char chunk = '*';
        int pos = -1;
        int seed = 101;
        boolean secondPart = false;
        while (length > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = "".length();
            chunk = '\u0007';
            pos = -1;
            seed = 87;
            secondPart = true;
        }
        strings = decoded;
        valueKey = strings[3];
        flagKey = strings[9];
    }
}
