/*
 * Builds the device-state filter for the QUERIES reference type and is used through the single
 * shared INSTANCE. buildFilter walks the query state's items in order and passes each one to
 * getDeviceStateFilter, together with the configured refs. It keeps every non-null result and
 * combines them with andFilter. Items whose state flag is set add nothing. Items whose ref is not
 * among the configured refs are written to standard error and skipped.
 */
package com.quarelia.entity;

import com.quarelia.QueriesDeviceState;
import com.quarelia.QueriesDeviceUiOptions;
import com.quarelia.QueryItemState;
import com.quarelia.DeviceReference;
import com.quarelia.QueriesDeviceConfig;
import com.quarelia.QueryRef;
import com.quarelia.QueryDevice;
import com.quarelia.DeviceRefType;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;

final class DeviceStateQuery extends FilterBuilder<QueriesDeviceUiOptions,QueriesDeviceConfig,QueriesDeviceState,QueryDevice> {
	static final DeviceStateQuery INSTANCE;

	/**
	 * Message fragments for the standard-error log line in getDeviceStateFilter; entries 0 and 1
	 * go around the unmatched ref.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		decodeBlock("", '\u001f', 116, strings, 0);
		STRINGS = strings;
		// INSTANCE is created after STRINGS is assigned, so the table is ready before the instance
		// exists.
		INSTANCE = new DeviceStateQuery();
	}

	// Decodes a block of length-prefixed, XOR-encoded strings into target from index on; returns the next free index.
	private static int decodeBlock(String data, int firstLength, int key, String[] target, int index) {
		if (data.isEmpty()) return index;
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			target[index++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= data.length()) {
				return index;
			}
			chunkLength = data.charAt(pos);
		}
	}

	/**
	 * Each character is XORed with the key combined with a mask chosen by position modulo 7, so
	 * the mask pattern repeats every seven characters. An empty chunk would throw, because the
	 * do-while reads chars[0] before checking the length.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 38;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	protected DeviceStateQuery() {
		super(DeviceRefType.QUERIES);
	}

	@Override
	protected Filter2 buildFilter(DeviceReference deviceRef, QueriesDeviceConfig queryConfig, QueriesDeviceState queryState, SchemaFieldsQueryOutput schemaFields, FormatSettings formatSettings) {
		var filters = new ArrayList<Filter2>();

		// Filters are collected in the order of queryState.items, which also sets their order
		// inside the AND.
		queryState.items.stream().forEach((item) -> {

			var filter = getDeviceStateFilter(item, queryConfig.items);

			if (filter != null) {
				filters.add(filter);
			}
		});

		// When no item yields a filter, null is returned instead of an AND over zero filters.
		if (filters.isEmpty()) {
			return null;
		}

		Filter2[] andFilters = filters.toArray(new Filter2[filters.size()]);
		return andFilter(andFilters);

	}

	private Filter2 getDeviceStateFilter(QueryItemState state, ArrayList<QueryRef> configItems) {
		if (state.state) {
			return null;
		}

		// Linear search using equals; only the first matching configured ref is used.
		QueryRef queryRef = configItems.stream()
									   .filter(ref -> ref.equals(state.ref))
									   .findFirst()
									   .orElse(null);

		// An unmatched ref is logged together with a description of the whole config list and then
		// skipped, so one unknown item does not stop the rest of the build.
		if (queryRef == null) {
			System.err.println(STRINGS[0] + state.ref + STRINGS[1] + CollectionUtils2.describe(configItems));

			return null;
		}

		throw new UnsupportedOperationException();
	}
}
