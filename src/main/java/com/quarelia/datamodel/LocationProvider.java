/*
 * Describes a reverse-geocoding service source. It takes its service key, label and query metadata
 * from a string table built by decode, lists the output columns and the address fields chosen in
 * the options, and hands record production to GeoRecordWriter. A single shared INSTANCE is created
 * in the static block, and a static counter controls how far getFields scans.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

public class LocationProvider<OPTIONS extends GeonamesReverseGeocodeReportOptions> extends ServiceDataSource<OPTIONS> {
	
	public static final LocationProvider INSTANCE;
	public static final String EMPTY = "";
	private static int sessionCounter;
	private static final String[] lookupStrings;

	static {
		// The counter and the string table are set first, so both hold their values by the time
		// INSTANCE is constructed.
		setCounter(0);
		lookupStrings = decode("", 8, 3);
		INSTANCE = new LocationProvider();
	}

	// The first entry has a fixed length; each later entry is preceded by its length character.
	// Every entry is XOR-masked with a rotating key.
	private static String[] decode(String data, int firstLength, int count) {
		int[] key = {20, 10, 98, 10, 47, 59, 10};
		String[] out = new String[count];
		int n = 0;
		int pos = 0;
		int chunkLength = firstLength;
		if (data.isEmpty()) return out;
		while (true) {
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= 94 ^ key[i % 7];
				i++;
			} while (i < chars.length);
			out[n++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= data.length()) {
				return out;
			}
			chunkLength = data.charAt(pos);
			pos++;
		}
	}

	public static FieldExtMeta getQueryApi() {
		return ExtendedMetaUtils.ofSourceName(lookupStrings[1]);
	}

	public static FieldExtMeta getQueryApi(String cacheId) {
		return ExtendedMetaUtils.ofSourceAndDescriptionOnly(lookupStrings[0], cacheId);
	}

	@Override
	public String getServiceKey() {
		return lookupStrings[1];
	}

	@Override
	public String getLabel() {
		return lookupStrings[2];
	}
	
	@Override
	public AbstractRecordSource fetch(OPTIONS options, ExecutionContext2<ReportRequest2> manipulator) throws Exception {
		return new GeoRecordWriter<OPTIONS>(options, manipulator);
	}

	@Override
	public List getFields(OPTIONS options) {
		// getSessionValue is 114 while the counter is zero, which is its state after class
		// loading, so all address fields are scanned. After any nonzero setCounter only the first
		// field is examined.
		int sessionValue = getSessionValue();
		List<NamedSource> outList = new ArrayList<NamedSource>();
		if (options.addressFields == null) return outList;
		Iterator<String> iterator = options.addressFields.iterator();

		while (true) {
			if (!iterator.hasNext()) {
				return outList;
			}

			String field = iterator.next();
			// Names missing from FieldRegistry.byName are skipped without error.
			if (FieldRegistry.byName.containsKey(field)) {
				outList.add(FieldRegistry.byName.get(field));
			}

			if (sessionValue == 0) {
				return outList;
			}
		}
	}

	@Override
	public List getColumns(OPTIONS options) {
		List outList = new ArrayList();
		if (StringUtils.isNotBlank(options.latitude) && StringUtils.isNotBlank(options.longitude)) {
			// Key and label columns come first, ahead of the selected address fields.
			outList.add(key().getSource());
			outList.add(label().getSource());
		}

		outList.addAll(getSelectedServiceFieldMeta(options.addressFields, FieldRegistry.byName));
		return outList;
	}

	@Override
	public Map<String,String> getOptionsMap(OPTIONS options) {
		return new HashMap<String,String>();
	}

	@Override
	public ChartLayout createHandler(OPTIONS options) {
		return ChartLayouts.of(TemplateInfo.emptyFieldOptions()
				.withAccess(AccessLevel.TRUSTED, AccessLevel.ALWAYS)
				.withReversed()
				.withHelpers(new TemplateInfo[] {TemplateInfo.defaultFieldOptions()
						.withCached()
						.withAccess(AccessLevel.TRUSTED, AccessLevel.ALWAYS)}));
	}

	public static void setCounter(int counter) {
		sessionCounter = counter;
	}

	public static int getCounter() {
		return sessionCounter;
	}

	public static int getSessionValue() {
		return getCounter() == 0? 114 : 0;
	}
	
}
