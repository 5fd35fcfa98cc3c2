/*
 * Lists the activities under each configured activity group of a DFA reporting profile as
 * selectable choices. listItems takes the profile from the first settings bean and reads the
 * groups from its custom report options. For each group it builds an ACTIVITY_GROUP dimension
 * filter and asks the reporting client for ACTIVITY dimension values matching it, tagging each
 * resulting choice with the group as its title. Static blocks run in text order, so the string
 * table is built before the single shared instance is created.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.DimensionFilter;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.quarelia.bean.Marker;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.UserException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActivityLister extends Clock2 {

	public static final String ID = "";

	public final static ActivityLister INSTANCE;

	private static final String[] var;

	static {
		// Decode the XOR-obfuscated string table
		final int[] key = { 113, 29, 7, 20, 66, 61, 66 };
		final String data = "";
		final String[] strings = new String[2];
		int count = 0;
		// The first record's length is preset here; each later record's length is read from the
		// char that follows the previous record.
		int length = '\u0015';
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (51 ^ key[index % 7]));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				break;
			}
			length = data.charAt(pos);
		}
		var = strings;
	}

	private ActivityLister() {
	}

	@Override
	public String getTypeName() {
		return ActivityLister.var[0];
	}

	@Override
	protected List<ChoiceMeta> listItems(final List<ReflectiveBean> settings, final DfaReportingClient dfaReporting, final Locale locale) throws Exception {
		// When the marker array is non-null the method stops early and returns only the first
		// activity of the first group.
		final Marker[] elements = ParamNames.getMarkers();
		final DoubleClickOptions integration = (DoubleClickOptions) settings.get(0);
		final long profileId = resolveProfileId(integration);
		final CustomReportOptions customOptions = (CustomReportOptions) integration.reportOptions;
		final List<String> groups = customOptions.getActivityGroups();
		final List<ChoiceMeta> list = new ArrayList<ChoiceMeta>();
		// An empty group list is rejected with a user-facing error before any API call is made.
		if (groups.size() == 0) {
			throw new UserException(var[1]);
		}
		for (final String group : groups) {
			// List activity dimension values for ACTIVITY_GROUP=group
			final DimensionValue dimensionValue = ReportRequestBuilder.parseDimensionValue(ParamNames.ACTIVITY_GROUP.name, group);
			final DimensionFilter groupFilter = new DimensionFilter();
			groupFilter.setDimensionName(ParamNames.ACTIVITY_GROUP.name);
			groupFilter.setValue(dimensionValue.getValue());
			final List<DimensionValue> activities = dfaReporting.listDimensionValues(profileId, ParamNames.ACTIVITY.name, Collections.singletonList(groupFilter));
			for (final DimensionValue activity : activities) {
				final ChoiceMeta restActivity = ReportRequestBuilder.toRestDimension(activity);
				restActivity.groupTitle = group;
				list.add(restActivity);
				if (elements != null) {
					break;
				}
			}
			// With markers present this return ends the method after the first group, even when
			// that group yielded no activities.
			if (elements != null) {
				return list;
			}
		}
		return list;
	}

	static {
		INSTANCE = new ActivityLister();
	}

}
