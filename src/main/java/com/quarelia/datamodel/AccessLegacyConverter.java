/*
 * Converts between Access connection options and the older MdbConnection data source, copying the
 * file path, username and password in both directions. Only the single shared instance exists,
 * since the constructor is private. createOptions builds options from a legacy connection;
 * createLegacy does the reverse and may show a notice naming the location's target. A static
 * legacy-mode flag is shared by every caller, and createLegacy can flip it, so the order of
 * conversions affects later ones.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessConnectionOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.MdbConnection;
import com.quarelia.util.MessageDialogs;

public class AccessLegacyConverter extends LegacyConverter<AccessConnectionOptions,MdbConnection> {
    
	public static final AccessLegacyConverter INSTANCE = new AccessLegacyConverter();
	private AccessLegacyConverter() {}

    /**
     * Only MdbConnection instances are accepted; every other data source kind reports false.
     */
    @Override public boolean supports(AbstractDataSource connection) {
        return connection instanceof MdbConnection;
    }
    
    @Override protected AccessConnectionOptions createOptions(MdbConnection c, Logger2 logger) {
        // The static mode is read once so the whole conversion uses one value even if the flag
        // changes meanwhile.
        final boolean legacy = isLegacyMode() ;
        AccessConnectionOptions o = new AccessConnectionOptions();
        FileLocationOptions loc = new FileLocationOptions();
        loc.setLocation(c.getFilePath());
        o.locationOptions = loc;
        o.passwordOptions.username = c.username;
        o.passwordOptions.password = c.password;
        // Logs the connection's file-path parameter name with the first entry of the static
        // message table.
        logger.log(strings[0], c.mdbFilePath_parameterName);
        if (legacy) Bean.register(new String[2]); 
        return o;
    }
    
    @Override protected MdbConnection createLegacy(AccessConnectionOptions options) {
        final boolean legacy = isLegacyMode() ;
        MdbConnection c = new MdbConnection();
        // Only a FileLocationOptions carries a path the MdbConnection can hold; any other location
        // kind leaves the connection's path unset.
        if (options.locationOptions instanceof FileLocationOptions) {
            c.setFilePath(((FileLocationOptions)options.locationOptions).getLocation());
        }
        // in legacy mode a file location still falls through to the notice
        if (legacy || !(options.locationOptions instanceof FileLocationOptions)) {
            // A null location skips the notice, because the message is built from the location's
            // target name.
            if (options.locationOptions != null) {
            	MessageDialogs.showNotice(AccessLegacyConverter.strings[3], AccessLegacyConverter.strings[1]+options.locationOptions.getTarget().getName()+AccessLegacyConverter.strings[2]);
            }
        }
        c.username = options.passwordOptions.username;
        c.password = options.passwordOptions.password;
        // With no current bean, the mode is set to the opposite of the value read at the start, so
        // repeated calls in that state alternate between legacy and standard.
        if (Bean.getCurrent()==null) {
        	setLegacyMode(!legacy);
        }
        return c;
    }
    
	static public void setLegacyMode(boolean legacyMode) {AccessLegacyConverter.legacyMode = legacyMode;}
	static public boolean isLegacyMode() {return legacyMode;}
    static public boolean isStandardMode() {return AccessLegacyConverter.isLegacyMode() == false;}
	
	/**
	 * Process-wide flag shared by all users of the class; false means standard mode.
	 */
	private static boolean legacyMode = false;
	/**
	 * Filled once at class load and then used as log and notice text by index.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[4];
		int count = decodeInto(decoded, 0, "", '\u0019', 8);
		decodeInto(decoded, count, "", '$', 64);
		strings = decoded;
	}

	/** Splits length-prefixed chunks out of {@code data} and decodes each into {@code target}; returns the next free index. */
	private static int decodeInto(String[] target, int index, String data, int firstLength, int mask) {
		int length = firstLength;
		int position = 0;
		if (data.isEmpty()) return index;
		while (true) {
			target[index++] = decode(data.substring(position, position + length), mask);
			position += length;
			if (position >= data.length()) return index;
			length = data.charAt(position);
			position++;
		}
	}

	/**
	 * Each char is XORed with the mask combined with a key picked by its position mod 7; with mask
	 * 8, positions 0, 7 and 14 use 8 ^ 34 = 42, and applying the same step again restores the
	 * input.
	 */
	private static String decode(String chunk, int mask) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 86;
					break;
				case 4:
					key = 81;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ (mask ^ key));
			i++;
		} while (i < chars.length);
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
