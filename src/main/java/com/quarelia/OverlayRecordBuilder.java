/*
 * Collects one record's values into a ColumnSet and turns them into a ChangeSet with flags and a
 * record type. saveValues turns NaN numbers into null, puts the id and number fields first, then
 * adds caller values under keys that avoid reserved names and earlier keys regardless of case.
 * createRecord searches the store, finds known columns and applies refresh, update, name, parent
 * and default flags to them. The reserved names, the decoded keys and the bean cache are static
 * and are filled once by the static initializer.
 */
package com.quarelia;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TextUtil;

public class OverlayRecordBuilder implements ColumnKey2 {

	private static Set<String> reservedNames;

	private final ColumnSet store;
	protected final OverlayParseOptions overlay;
	private final Collection<GeometryType> pendingListeners;

	private static Bean[] beanCache;

	public static String sanitizeKey(String key) {
		// A reserved name is passed to makeUnique with a list holding only itself, so it gets a
		// variant that differs from that name.
		if (reservedNames.contains(key)) {
			key = TextUtil.makeUnique(key, java.util.Arrays.asList(key));
		}
		return key;
	}

	public static String uniqueKey(String key, Set<String> keys) {
		if (keys.contains(key)) {
			key = TextUtil.makeUnique(key, keys);
			// The new key is added so later duplicates are checked against it too.
			keys.add(key);
		}
		return key;
	}

	public OverlayRecordBuilder(FormatSettings formats, OverlayParseOptions overlay) {
		this.overlay = overlay;
		store = new ColumnSet(formats);
		pendingListeners = new HashSet<GeometryType>();
	}

	protected void addListener(GeometryType typeListener) {
		pendingListeners.add(typeListener);
	}

	protected void saveValues(Long ungeocodedId, Long geocodedId, Double toleranceMinutes, Double minLatitude, Double maxLatitude, LinkedHashMap<String, Object> values) {
		final Bean[] nloopCache = getBeanCache();
		// A NaN number is treated as missing, so it is never stored.
		if (toleranceMinutes != null && Double.isNaN(toleranceMinutes)) {
			toleranceMinutes = null;
		}
		if (minLatitude != null && Double.isNaN(minLatitude)) {
			minLatitude = null;
		}
		if (maxLatitude != null && Double.isNaN(maxLatitude)) {
			maxLatitude = null;
		}
		LinkedHashMap<String, Object> converted = new LinkedHashMap<String, Object>();
		// Case-insensitive ordering makes "Name" and "name" count as the same key.
		Set<String> seen = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		// The ungeocoded id is written only when the overlay action is CREATE_NEW.
		if (ungeocodedId != null && this.overlay.overlayIdAction == OverlayIdAction.CREATE_NEW) {
			putEntry(converted, seen, keys[3], ungeocodedId);
		}
		if (geocodedId != null) {
			putEntry(converted, seen, keys[2], geocodedId);
		}
		if (toleranceMinutes != null) {
			putEntry(converted, seen, "", toleranceMinutes);
		}
		if (minLatitude != null) {
			putEntry(converted, seen, "", minLatitude);
		}
		if (maxLatitude != null) {
			putEntry(converted, seen, "", maxLatitude);
		}
		if (values != null) {
			Iterator i = values.entrySet().iterator();
			for (;;) {
				if (!i.hasNext())
					break;
				Map.Entry entry = (Map.Entry) i.next();
				final String originalKey = (String) entry.getKey();
				Object value = entry.getValue();
				String key = sanitizeKey(originalKey);
				key = uniqueKey(key, seen);
				// The key is marked as taken even when it is excluded below, so later keys still
				// avoid it.
				seen.add(key);
				// Entries whose key the overlay excludes are skipped; when the shared bean cache
				// is null the loop stops after the first entry.
				if (!overlay.isMetaFieldIncluded(key)) {
					if (nloopCache == null)
						break;
					continue;
				}
				putEntry(converted, seen, key, value);
				if (nloopCache == null)
					break;
			}
		}
		store.setValues(converted);
		if (Bean.getRegistryInstance() == null) {
			setBeanCache(new Bean[5]);
		}
	}

	private String putEntry(LinkedHashMap<String, Object> target, Set<String> seen, String metaKey, Object value) {
		seen.add(metaKey);
		target.put(metaKey, value);
		return metaKey;
	}

	public ChangeSet createRecord(ActionOption op) {
		// Relies on the store also being a SearchEngine; otherwise the cast throws
		// ClassCastException.
		ChangeSet result = ((SearchEngine) store).search(op);
		int rightRegionFlag = -1;
		int displayFlag = result.findColumn(keys[0]);
		int defaultIndicatorFlag = result.findColumn("");
		final Bean[] loopCache = getBeanCache();
		int idFlag = result.findColumn("");
		// The id column depends on the overlay action: USE_EXISTING looks up the configured
		// overlayIdField and CREATE_NEW uses the second key; any other action leaves -1, so no
		// refresh flag is applied.
		if (this.overlay.overlayIdAction == OverlayIdAction.USE_EXISTING) {
			rightRegionFlag = result.findColumn(this.overlay.overlayIdField);
			if (loopCache == null) {
				Bean.setNames(new String[2]);
			}
		}
		if (this.overlay.overlayIdAction == OverlayIdAction.CREATE_NEW) {
			rightRegionFlag = result.findColumn(keys[1]);
		}
		if (rightRegionFlag >= 0) {
			FilterFlags.TableRefresher.refresh(result, rightRegionFlag, true);
		}
		if (displayFlag >= 0) {
			FilterFlags.TableUpdater.update(result, displayFlag, true);
		}
		final CoordinateSystem optionalBoolean = getOptionalFields();
		if (defaultIndicatorFlag >= 0) {
			FilterFlags.nameFlag.apply(result, "", true);
			if (optionalBoolean != null) {
				FilterFlags.defaultFlag.apply(result, "", optionalBoolean.isUnset());
			}
		}
		if (idFlag >= 0) {
			FilterFlags.parentFlag.apply(result, "", true);
			if (optionalBoolean != null) {
				FilterFlags.defaultFlag.apply(result, "", optionalBoolean.isUnset());
			}
		}
		// The record type is written only when exactly one geometry type was added; with none or
		// several it is left unset.
		if (pendingListeners.size() == 1) {
			GeometryType geometryTypeListener = pendingListeners.iterator().next();
			TypeRegistry2.recordType.writeEnum(result, geometryTypeListener);
		}
		return result;
	}

	public int getCount() {
		return store.size();
	}

	/**
	 * Returns null here, which skips the default flags; a subclass can return a coordinate system
	 * to set them.
	 */
	protected CoordinateSystem getOptionalFields() {
		return null;
	}

	public static void setBeanCache(Bean[] beanCache) {
		OverlayRecordBuilder.beanCache = beanCache;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}
	private static final String[] keys;

	static {
		String[] decoded = new String[4];
		int count = 0;
		// The bean cache is set before decoding, so getBeanCache returns a non-null array once the
		// class is loaded.
		setBeanCache(new Bean[3]);
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0013';
		int offset = -1;
		// the string table is stored in two blocks, each decoded with its own key
		int key = 10;
		boolean secondBlock = false;
		if (encodedLength > 0) for (;;) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 100;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// After the first block is done, the state is reset with key 28 for the second block,
			// and the loop ends after that block.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0013';
			offset = -1;
			key = 28;
		}
		keys = decoded;
		// Built after keys is assigned because it includes two of the decoded names; the
		// case-insensitive order makes reserved matches ignore case.
		OverlayRecordBuilder.reservedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		OverlayRecordBuilder.reservedNames.add("");
		OverlayRecordBuilder.reservedNames.add("");
		OverlayRecordBuilder.reservedNames.add("");
		OverlayRecordBuilder.reservedNames.add(keys[1]);
		OverlayRecordBuilder.reservedNames.add(keys[0]);
	}

}
