/*
 * Supplies the activity-group values of a reporting profile as one shared choice source.
 * queryItems takes the first connection argument as DoubleClickOptions and resolves its profile
 * id. It then lists the activity-group dimension's values without filters through the client and
 * turns each one into a choice with ReportRequestBuilder.toRestDimension.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionValue;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 
 * Choice source that loads Activity Group choices for a user defined profileId.
 *
 */
public class ActivityGroupSource extends DoubleClickChoiceSource {
	public static final String TYPE_NAME = "DoubleClickActivityGroup";
	public static final ActivityGroupSource INSTANCE;
	private static final String typeName;
	
	static {
		// Builds the name returned by getName by XORing each char with a key that cycles every
		// seven positions.
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 85;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 49;
					break;
				default:
					key = 35;
					break;
			}
			chars[index] = (char)(chars[index] ^ (45 ^ key));
			index++;
		} while (index < chars.length);
		typeName = new String(chars).intern();
		INSTANCE = new ActivityGroupSource();
	}
	
	private ActivityGroupSource() {
	}
	
	@Override
	public String getName() {
		return ActivityGroupSource.typeName;
	}
	
	@Override
	protected List<com.quarelia.bean.restapi.ChoiceMeta> queryItems(final List<com.quarelia.bean.restapi.ReflectiveBean> argsFromConnection, final DfaReportingClient client, final Locale langCode) throws Exception {
		// The first argument must be DoubleClickOptions: any other type fails with
		// ClassCastException, and an empty list fails with IndexOutOfBoundsException.
		final DoubleClickOptions options = (DoubleClickOptions)argsFromConnection.get(0);
		final long profileId = getProfileId(options);
		// A null filter list is passed, so no filtering is requested.
		final List<DimensionValue> dimensionValues = client.listDimensionValues(profileId, ParamNames.ACTIVITY_GROUP.name, null);
		return dimensionValues.stream().map(dv -> ReportRequestBuilder.toRestDimension(dv)).collect(Collectors.toList());
	}
}
