/*
 * Lists the values of a dimension chosen by the caller for a profile, optionally narrowed by a
 * contains filter, as one shared choice source. queryItems needs exactly two connection arguments.
 * The first is DoubleClickOptions, whose profile string is parsed into the numeric profile id. The
 * second is DimensionFilterOptions, which names the dimension and sets the filter. The client's
 * results are mapped to choices with ReportRequestBuilder.toRestDimension. The name returned by
 * getName and the argument-count message come from a string table unpacked when the class is
 * initialised.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 
 * Choice source that returns a flat list of the values of a DoubleClick dimension,
 * optionally restricted to values containing a given text.
 *
 */
public class DimensionValuesSource extends DoubleClickChoiceSource {
	
	public static final String TYPE_NAME = "";
	public static final DimensionValuesSource INSTANCE;
	private static final String[] STRINGS;
	
	private DimensionValuesSource() {}
	
	@Override
	public String getName() {
		// The second unpacked entry is the source's name.
		return STRINGS[1];
	}
	
	@Override
	protected final List<com.quarelia.bean.restapi.ChoiceMeta> queryItems(List<com.quarelia.bean.restapi.ReflectiveBean> argsFromConnection, DfaReportingClient client, Locale langCode) throws Exception {
		com.quarelia.bean.Bean[] markers = ParamNames.getMarkers();
		try {
			// Any count other than two is rejected, and the actual count is appended to the
			// message; for example, one argument gives the message followed by 1.
			if (argsFromConnection.size() != 2) {
				final int size = argsFromConnection.size();
				throw new IllegalArgumentException(STRINGS[0] + size);
			}
		}
		catch (Exception e) {
			throw unwrapException(e);
		}
		
		final DoubleClickOptions options = (DoubleClickOptions)argsFromConnection.get(0);
		
		// The profile is parsed directly, so a non-numeric or null profile string throws
		// NumberFormatException.
		final long profileId = Long.parseLong(options.profile);
		
		// The second argument must be DimensionFilterOptions, or the cast throws
		// ClassCastException.
		final DimensionFilterOptions filterOptions = (DimensionFilterOptions)argsFromConnection.get(1);
		
		final List<DimensionFilter> filters = new ArrayList<DimensionFilter>();
		// Only the CONTAINS filter type adds a filter; for every other type an empty filter list
		// is sent.
		if (filterOptions.filterType == FilterType4.CONTAINS) {
			final DimensionFilter filter = new DimensionFilter();
			// The filter targets the same dimension that is listed, and its value is the contains
			// text.
			filter.setDimensionName(filterOptions.getItems());
			filter.setValue(filterOptions.contains);
			filters.add(filter);
		}
		try {
			// Each returned dimension value becomes one choice, in the order the client returns
			// them.
			final List<com.quarelia.bean.restapi.ChoiceMeta> resultList = client.listDimensionValues(profileId, filterOptions.getItems(), filters).stream().map(dv -> ReportRequestBuilder.toRestDimension(dv)).collect(Collectors.toList());
			if (markers != null) {
				com.quarelia.bean.Bean.setMarkers(new String[1]);
			}
			return resultList;
		}
		catch (Exception e) {
			throw unwrapException(e);
		}
	}
	
	static {
		// Unpacks two strings by XORing each char with a key that cycles every seven positions:
		// entry 0 is the argument-count message prefix and entry 1 is the name.
		final String[] strings = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\u001c';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 30;
						break;
					case 2:
						key = 54;
						break;
					case 3:
						key = 63;
						break;
					case 4:
						key = 20;
						break;
					case 5:
						key = 64;
						break;
					default:
						key = 32;
						break;
				}
				chars[index] = (char)(chars[index] ^ (81 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		STRINGS = strings;
		INSTANCE = new DimensionValuesSource();
	}
	
	/** Returns the exception unchanged. */
	private static Exception unwrapException(final Exception e) {
		return e;
	}
}
