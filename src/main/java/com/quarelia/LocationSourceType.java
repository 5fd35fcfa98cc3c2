/*
 * Data-source type for SQLite connection options, whose fixed text comes from a string table
 * decoded once at class load. The static initializer fills that table before building the shared
 * INSTANCE, so the table is ready before any instance method runs. Validation, display text,
 * default paths and resource resolution are delegated to the target in options.locationOptions.
 * Name listing, clearing and the location tag go through EngineRegistry.current.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.SQLiteDialect;
import com.quarelia.util.DataException;
import com.quarelia.util.NotAvailableException;

public class LocationSourceType extends DataSourceType2<SQLiteConnectionOptions> {
	
	public static final LocationSourceType INSTANCE;

	public static final String emptyText = "";
	public static final String emptyValue = "";

	private static final String typeName;
	private static final String[] strings;

	// Decodes the masked string table, then creates the shared instance
	static {
		// This runs before the testMode field initializer further down, which sets the flag to
		// false again; either way the class starts in live mode.
		setTestMode(false);
		String[] decoded = new String[7];
		// The first call fills slots from index 0 and returns how many it wrote. The second call
		// appends after those slots with a different key.
		int count = decodeBlob("", 89, decoded, 0);
		decodeBlob("", 4, decoded, count);
		strings = decoded;
		typeName = strings[6];
		INSTANCE = new LocationSourceType();
	}

	private LocationSourceType() {
	}

	// Each segment is preceded by its length as a char; the first segment has length 6
	private static int decodeBlob(String blob, int key, String[] target, int count) {
		// Reads a segment, then takes the next char as the length of the following segment, until
		// pos reaches the end of the blob. A length that runs past the end makes substring throw.
		int length = 6;
		int pos = 0;
		if (blob.length() == 0) return count; else while (true) {
			target[count++] = decode(blob.substring(pos, pos + length), key);
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Each char is XORed with key ^ mask, where mask cycles through seven values by
			// position, so position 7 reuses the mask of position 0. The result is interned.
			switch (i % 7) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	@Override
	public String getDescription() {
		return strings[1];
	}

	@Override
	public String getCategory(SQLiteConnectionOptions context) {
		return null;
	}

	@Override
	public String getLabel(SQLiteConnectionOptions context) {
		return null;
	}

	@Override
	public String getTooltip(SQLiteConnectionOptions context) {
		return null;
	}

	@Override
	public String describeLocation(SQLiteConnectionOptions options) {
		// Assumes locationOptions is set, unlike apply and getDefaultValue, which check it for
		// null.
		return options.locationOptions.getTarget().toDisplayString(options.locationOptions);

	}

	@Override
	public List<NameFilter3> getSupportedTypes() {
		return Arrays.asList(ProductRegistry.lookup(strings[0]));
	}

	@Override
	public void apply(SQLiteConnectionOptions options) throws DataException {
		if (options.locationOptions!=null) {
			options.locationOptions.getTarget().validate(options.locationOptions);
		}
	}

	@Override
	public ComponentIcon getRenderer(SQLiteConnectionOptions context) {
		return ComponentIcons.DATA_SOURCE;
	}

	@Override
	public AbstractDialect getDialect(SQLiteConnectionOptions context) {
		return SQLiteDialect.INSTANCE;
	}

	@Override
	public String[] listNames(final SQLiteConnectionOptions context) throws ComponentMatcher, DataException {
		// Throws NotAvailableException when the engine registry returns no names. In test mode it
		// also registers a new four-element String array with BeanRegistry before returning.
		boolean live = isLive();
		List list = EngineRegistry.current.getNames();
		if (list == null || list.size() == 0) {
			throw new NotAvailableException();
		}
		String[] sheets = (String[]) list.toArray(new String[0]);
		if (!live) {
			BeanRegistry.register(new String[4]);
		}
		return sheets;
	}

	@Override
	public String getAlias(SQLiteConnectionOptions context) {
    	return strings[4];
	}

	@Override
	public String getPathForOptions(SQLiteConnectionOptions options) throws DataException {
		// The target must be a ResourceProvider; any other target raises ClassCastException.
		String resource = ((ResourceProvider) options.locationOptions.getTarget()).resolveResource(options.locationOptions).getPath();
    	return strings[2] + resource;
	}
	
	@Override
	public Set<String> getSupportedOptions() {
    	return Set.of(strings[3]);
	}
	
	@Override
	public boolean isReadOnly(SQLiteConnectionOptions options) {
		return false;
	}

	@Override
	public void reset(SQLiteConnectionOptions options) throws IOException {
		// The superclass reset runs first, then the shared engine registry is cleared.
		super.reset(options);
		EngineRegistry.current.clear();
	}

	@Override
	protected boolean isCompatible(SQLiteConnectionOptions newOptions) {
		// The options count as compatible only when no location is set or the target is not a
		// FileResolver.
		if (newOptions.locationOptions==null || !(newOptions.locationOptions.getTarget() instanceof FileResolver)) {
			return true;
		}
		return false;
	}

	@Override
	public String getDefaultValue(SQLiteConnectionOptions options) {
		if (options.locationOptions!=null) {
			String path = (options.locationOptions.getTarget().getDefaultPath(options.locationOptions));
			if (path!=null) {
				return path;
			}
		}
		// Falls back to a table string when there is no location or when the target gives no
		// default path.
		return strings[5];
	}
	
	@Override
	public SQLiteConnectionOptions createOptions() {
		return new SQLiteConnectionOptions();
	}

	@Override
	public String getLocationTag(SQLiteConnectionOptions options) {
		return EngineRegistry.current.tag;
	}

	@Override
	public com.quarelia.util.res.Resource resolveLocation(SQLiteConnectionOptions options, String tablename) {
		return options.locationOptions.getTarget().resolve(options.locationOptions);
	}

    private static boolean testMode = false;

    public static void setTestMode(boolean testMode) {
        LocationSourceType.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !isTestMode();
    }
}
