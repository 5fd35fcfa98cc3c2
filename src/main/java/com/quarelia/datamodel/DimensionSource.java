/*
 * Lists the values of one fixed DoubleClick dimension for a profile, with one shared instance per
 * dimension. Each instance pairs a label, which getName returns, with the dimension name that
 * queryItems passes to the client. queryItems reads the profile from the first connection
 * argument, requests the values without filters and maps each value to a choice. The labels of the
 * two static instances come from a string table unpacked when the class is initialised.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionValue;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 
 * Choice source that loads the values of one fixed dimension for a user defined profileId.
 *
 */
public class DimensionSource extends DoubleClickChoiceSource {
	public static final String RICH_MEDIA_EVENT_NAME = "DoubleClickRichMediaEvent";
	public static final DimensionSource RICH_MEDIA_EVENT;
	public static final String FLOODLIGHT_CONFIG_ID_NAME = "DoubleClickFloodlightConfigId";
	public static final DimensionSource FLOODLIGHT_CONFIG_ID;
	/**
	 * Name this source reports through getName; it is not sent to the service.
	 */
	private final String label;
	/**
	 * Dimension whose values are listed, for example the floodlight configuration id for
	 * FLOODLIGHT_CONFIG_ID.
	 */
	private final String dimensionName;
	
	static {
		// Unpacks two labels: chunk lengths come from the char before each chunk, and every char
		// is XORed with a key that cycles every seven positions.
		final String[] strings = new String[2];
		int index = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\u0019';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 7) {
					case 0:
						key = 28;
						break;
					case 1:
						key = 71;
						break;
					case 2:
						key = 14;
						break;
					case 3:
						key = 17;
						break;
					case 4:
						key = 65;
						break;
					case 5:
						key = 25;
						break;
					default:
						key = 54;
						break;
				}
				chars[position] = (char)(chars[position] ^ (87 ^ key));
				position++;
			} while (position < chars.length);
			strings[index++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		// The first unpacked entry labels the rich-media-event source and the second labels the
		// floodlight-config source.
		String stringTypeName = strings[0];
		String stringDimName = strings[1];
		RICH_MEDIA_EVENT = new DimensionSource(stringTypeName, ParamNames.RICH_MEDIA_EVENT_TYPE_ID_AND_NAME.name);
		FLOODLIGHT_CONFIG_ID = new DimensionSource(stringDimName, ParamNames.FLOODLIGHT_CONFIG_ID.name);
	}
	
	/**
	 * Public, so further fixed dimensions can be wrapped besides the two shared instances.
	 */
	public DimensionSource(final String label, final String dimensionName) {
		this.label = label;
		this.dimensionName = dimensionName;
	}
	
	@Override
	public String getName() {
		return this.label;
	}
	
	@Override
	protected List<com.quarelia.bean.restapi.ChoiceMeta> queryItems(final List<com.quarelia.bean.restapi.ReflectiveBean> argsFromConnection, final DfaReportingClient client, final Locale langCode) throws Exception {
		// Expects DoubleClickOptions first in the argument list; a different type throws
		// ClassCastException.
		final DoubleClickOptions options = (DoubleClickOptions)argsFromConnection.get(0);
		final long profileId = getProfileId(options);
		// Passing null for the filters lists every value of the dimension that the service
		// returns.
		final List<DimensionValue> dimensionValues = client.listDimensionValues(profileId, this.dimensionName, null);
		return dimensionValues.stream().map(dv -> ReportRequestBuilder.toRestDimension(dv)).collect(Collectors.toList());
	}
}
